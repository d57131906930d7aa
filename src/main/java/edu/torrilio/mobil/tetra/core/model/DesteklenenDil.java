/*
 * Lists two language codes, tr and en, each paired with a Locale built from that code.
 */
package edu.torrilio.mobil.tetra.core.model;

import java.util.Locale;

public enum DesteklenenDil {

    TR("tr", new Locale("tr")),
    EN("en", new Locale("en"));

    private final Locale locale;
    private String dilKodu;

    DesteklenenDil(String dilKodu, Locale locale) {
        this.dilKodu = dilKodu;
        this.locale = locale;
    }
}
