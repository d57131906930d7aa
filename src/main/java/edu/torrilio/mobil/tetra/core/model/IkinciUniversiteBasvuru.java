package edu.torrilio.mobil.tetra.core.model;

import java.util.ArrayList;

/**
 * A second-university pre-application. It is sent as Gson JSON to ikinciuniversite/onkayit, so the
 * field names are the JSON keys, written like IkinciUniversiteBolum's; each chosen department
 * carries only its Kod.
 */
public class IkinciUniversiteBasvuru {

    /**
     * Renaming a field renames its JSON key.
     */
    private String Ad;
    private String Soyad;
    private String Email;
    /**
     * The LearningStatus code the user chose.
     */
    private int OgrenimDurumu;
    private String Telefon;
    private ArrayList<IkinciUniversiteBolum> Bolumler;

    /**
     * The department list is kept as passed, not copied, so later changes to it appear in what is
     * sent.
     */
    public IkinciUniversiteBasvuru(String ad, String soyad, String email, int ogrenimDurumu, String telefon, ArrayList<IkinciUniversiteBolum> bolumler) {
        Ad = ad;
        Soyad = soyad;
        Email = email;
        OgrenimDurumu = ogrenimDurumu;
        Telefon = telefon;
        Bolumler = bolumler;
    }
}
