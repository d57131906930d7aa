/*
 * Holds a record with an id, a code, two text names, a level and a deleted flag; only the code is
 * set by the constructor and the rest by setters.
 */
package edu.torrilio.mobil.tetra.core.model;

public class IkinciUniversiteBolum {

    /**
     * Fields start with capital letters, so the setters assign them without this.
     */
    private int Id;
    private int Kod;
    private String Fakülte;
    private String Bölüm;
    private int Seviye;
    private boolean IsDeleted;

    public IkinciUniversiteBolum(int Kod) {
        this.Kod = Kod;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getKod() {
        return Kod;
    }

    public void setKod(int kod) {
        Kod = kod;
    }

    public String getFakülte() {
        return Fakülte;
    }

    public void setFakülte(String fakulte) {
        Fakülte = fakulte;
    }

    public String getBölüm() {
        return Bölüm;
    }

    public void setBölüm(String bolum) {
        Bölüm = bolum;
    }

    public int getSeviye() {
        return Seviye;
    }

    public void setSeviye(int seviye) {
        Seviye = seviye;
    }

    public boolean isDeleted() {
        return IsDeleted;
    }

    public void setDeleted(boolean deleted) {
        IsDeleted = deleted;
    }

    /**
     * Returns the Bölüm value, which is null until setBölüm is called.
     */
    @Override
    public String toString() {
        return Bölüm;
    }
}
