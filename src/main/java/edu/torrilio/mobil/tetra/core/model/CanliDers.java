/*
 * Holds one live lesson: course code and name, instructor, a combined time-range text, a day
 * number and day name, separate start and end texts, and an optional CanliDersDetail with a return
 * code, URL and attendee password. The outer constructor is package-private, so only classes in
 * this package create instances directly, while every field has public accessors. CanliDersDetail
 * is a non-static inner class, so creating one needs an existing CanliDers.
 */
package edu.torrilio.mobil.tetra.core.model;

public class CanliDers {

    private String DersKodu;
    private String DersAdi;
    private String HocaAdi;
    /**
     * Kept alongside Baslangic and Bitis; the constructor takes all three and does not derive any
     * one from the others.
     */
    private String BaslangicBitis;
    /**
     * The day number is stored next to its name in GunAdi, and nothing here checks that the two
     * agree.
     */
    private short Gun;
    private String GunAdi;

    private String Baslangic;
    private String Bitis;


    /**
     * Stays null until setCanliDers is called, because the constructor does not set it.
     */
    private CanliDersDetail CanliDers;

    CanliDers(String dersKodu, String dersAdi, String hocaAdi, String baslangicBitis, short gun, String gunAdi, String baslangic, String bitis) {
        this.DersKodu = dersKodu;
        this.DersAdi = dersAdi;
        this.HocaAdi = hocaAdi;
        this.BaslangicBitis = baslangicBitis;
        this.Gun = gun;
        this.GunAdi = gunAdi;
        this.Baslangic = baslangic;
        this.Bitis = bitis;
    }

    public String getBaslangic() {
        return Baslangic;
    }

    public String getBitis() {
        return Bitis;
    }

    public void setBaslangic(String baslangic) {
        Baslangic = baslangic;
    }

    public void setBitis(String bitis) {
        Bitis = bitis;
    }

    public CanliDersDetail getCanliDers() {
        return CanliDers;
    }

    public void setCanliDers(CanliDersDetail canliDers) {
        CanliDers = canliDers;
    }

    public String getDersKodu() {
        return DersKodu;
    }

    public void setDersKodu(String dersKodu) {
        DersKodu = dersKodu;
    }

    public String getDersAdi() {
        return DersAdi;
    }

    public void setDersAdi(String dersAdi) {
        DersAdi = dersAdi;
    }

    public String getHocaAdi() {
        return HocaAdi;
    }

    public void setHocaAdi(String hocaAdi) {
        HocaAdi = hocaAdi;
    }

    public String getBaslangicBitis() {
        return BaslangicBitis;
    }

    public void setBaslangicBitis(String baslangicBitis) {
        BaslangicBitis = baslangicBitis;
    }

    public short getGun() {
        return Gun;
    }

    public void setGun(short gun) {
        Gun = gun;
    }

    public String getGunAdi() {
        return GunAdi;
    }

    public void setGunAdi(String gunAdi) {
        GunAdi = gunAdi;
    }

    /**
     * Needs an outer instance to create, for example ders.new CanliDersDetail(), and its fields
     * start as null until the setters run.
     */
    public class CanliDersDetail {
        private String Returncode;
        private String Url;
        private String AttendeePW;

        public String getReturncode() {
            return Returncode;
        }

        public void setReturncode(String returncode) {
            Returncode = returncode;
        }

        public String getUrl() {
            return Url;
        }

        public void setUrl(String url) {
            Url = url;
        }

        public String getAttendeePW() {
            return AttendeePW;
        }

        public void setAttendeePW(String attendeePW) {
            AttendeePW = attendeePW;
        }
    }

}
