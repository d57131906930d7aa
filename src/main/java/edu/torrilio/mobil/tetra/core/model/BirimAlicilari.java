/*
 * Pairs a list of message recipients with a program label; getAliciList returns the same list it
 * was given, so changes made by a caller show up here too.
 */
package edu.torrilio.mobil.tetra.core.model;

import java.util.List;

public class BirimAlicilari {
    private List<MesajAlicisi> aliciList;
    private LabelViewModel programAdi;

    public BirimAlicilari(List<MesajAlicisi> aliciList, LabelViewModel programAdi) {
        this.aliciList = aliciList;
        this.programAdi = programAdi;
    }

    public LabelViewModel getProgramAdi() {
        return programAdi;
    }

    public void setProgramAdi(LabelViewModel programAdi) {
        this.programAdi = programAdi;
    }

    public List<MesajAlicisi> getAliciList() {
        return aliciList;
    }

}
