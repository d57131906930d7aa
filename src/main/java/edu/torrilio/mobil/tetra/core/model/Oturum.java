/*
 * Describes one exam session assignment: session numbers, the hall seat order and the number of
 * courses taken, with nested objects for the booklet, building, hall and date. All members are
 * plain get and set pairs with no validation, so each value is whatever a caller or mapper stores.
 * The nested classes are inner, not static, so each instance belongs to an Oturum and is created
 * through one, for example oturum.new Kitapcik(). Most numeric identifiers and counts are held as
 * float.
 */
package edu.torrilio.mobil.tetra.core.model;

import java.util.ArrayList;

public class Oturum {
    /**
     * A float holds whole numbers exactly only up to 16,777,216, so 16,777,217 stored here reads
     * back as 16,777,216. The same limit applies to every float id in the nested classes.
     */
    private float ID;
    private float No;
    /**
     * The only int counter in the session itself; the other numbers here are float.
     */
    private int SalonSiraNo;
    /**
     * Kept apart from Kitapcik's own AldigiDersSayisi. Nothing here keeps the two equal or derives
     * either from the size of the course list.
     */
    private float AldigiDersSayisi;

    /**
     * Each field shares its name with its type. In expressions the bare name means the field,
     * since Java prefers a variable over a type of the same name. All four are null until their
     * setter is called.
     */
    Kitapcik Kitapcik;
    AtandigiBina AtandigiBina;
    AtandigiSalon AtandigiSalon;
    Tarih Tarih;

    public float getID() {
        return ID;
    }

    public float getNo() {
        return No;
    }

    public int getSalonSiraNo() {
        return SalonSiraNo;
    }

    public float getAldigiDersSayisi() {
        return AldigiDersSayisi;
    }

    public Kitapcik getKitapcik() {
        return Kitapcik;
    }

    public AtandigiBina getAtandigiBina() {
        return AtandigiBina;
    }

    public AtandigiSalon getAtandigiSalon() {
        return AtandigiSalon;
    }

    public Tarih getTarih() {
        return Tarih;
    }

    public void setID(float iD) {
        this.ID = iD;
    }

    public void setNo(float no) {
        this.No = no;
    }

    public void setSalonSiraNo(int salonSiraNo) {
        this.SalonSiraNo = salonSiraNo;
    }

    public void setAldigiDersSayisi(float aldigiDersSayisi) {
        this.AldigiDersSayisi = aldigiDersSayisi;
    }

    public void setKitapcik(Kitapcik kitapcik) {
        this.Kitapcik = kitapcik;
    }

    public void setAtandigiBina(AtandigiBina atandigiBina) {
        this.AtandigiBina = atandigiBina;
    }

    public void setAtandigiSalon(AtandigiSalon atandigiSalon) {
        this.AtandigiSalon = atandigiSalon;
    }

    public void setTarih(Tarih tarih) {
        this.Tarih = tarih;
    }


    /**
     * Inner class, so an instance needs an enclosing Oturum and keeps a reference to it.
     */
    public class Kitapcik {
        private float KitapcikID;
        private String KitapcikKodu;
        private float AldigiDersSayisi;

        /**
         * Starts empty, so the getter returns an empty list rather than null until it is replaced.
         * The list holds inner AldigiDersler objects, each tied to an Oturum instance.
         */
        ArrayList<AldigiDersler> AldigiDersler = new ArrayList<>();

        public float getKitapcikID() {
            return KitapcikID;
        }

        public String getKitapcikKodu() {
            return KitapcikKodu;
        }

        public float getAldigiDersSayisi() {
            return AldigiDersSayisi;
        }

        public ArrayList<Oturum.AldigiDersler> getAldigiDersler() {
            return AldigiDersler;
        }

        public void setKitapcikID(float kitapcikID) {
            this.KitapcikID = kitapcikID;
        }

        public void setKitapcikKodu(String kitapcikKodu) {
            this.KitapcikKodu = kitapcikKodu;
        }

        public void setAldigiDersSayisi(float aldigiDersSayisi) {
            this.AldigiDersSayisi = aldigiDersSayisi;
        }

        public void setAldigiDersler(ArrayList<AldigiDersler> aldigiDersler) {
            // Stores the given list as is, without copying, so later changes to that list show
            // here. A null argument makes the getter return null.
            AldigiDersler = aldigiDersler;
        }
    }

    public class AldigiDersler {
        /**
         * Five float fields share one declaration and all start at 0. DersKod is numeric, while
         * DersGosterimKodu keeps a separate string code.
         */
        private float DersID, DersKod, SoruSayisi, Sure, Sira;

        private String DersGosterimKodu, DersAd;

        public float getDersID() {
            return DersID;
        }

        public float getDersKod() {
            return DersKod;
        }

        public String getDersGosterimKodu() {
            return DersGosterimKodu;
        }

        public String getDersAd() {
            return DersAd;
        }

        public float getSoruSayisi() {
            return SoruSayisi;
        }

        public float getSure() {
            return Sure;
        }

        public float getSira() {
            return Sira;
        }

        public void setDersID(float dersID) {
            this.DersID = dersID;
        }

        public void setDersKod(float dersKod) {
            this.DersKod = dersKod;
        }

        public void setDersGosterimKodu(String dersGosterimKodu) {
            this.DersGosterimKodu = dersGosterimKodu;
        }

        public void setDersAd(String dersAd) {
            this.DersAd = dersAd;
        }

        public void setSoruSayisi(float soruSayisi) {
            this.SoruSayisi = soruSayisi;
        }

        public void setSure(float sure) {
            this.Sure = sure;
        }

        public void setSira(float sira) {
            this.Sira = sira;
        }
    }

    /**
     * Hall details with a float id, type and priority, a code and two name strings. None of these
     * values are range-checked.
     */
    public class AtandigiSalon {
        private float SalonId;
        private String SalonKod;
        private String SalonAd;
        private String SalonAd2;
        private float SalonTur;
        private float Oncelik;

        public float getSalonId() {
            return SalonId;
        }

        public String getSalonKod() {
            return SalonKod;
        }

        public String getSalonAd() {
            return SalonAd;
        }

        public String getSalonAd2() {
            return SalonAd2;
        }

        public float getSalonTur() {
            return SalonTur;
        }

        public float getOncelik() {
            return Oncelik;
        }

        public void setSalonId(float salonId) {
            this.SalonId = salonId;
        }

        public void setSalonKod(String salonKod) {
            this.SalonKod = salonKod;
        }

        public void setSalonAd(String salonAd) {
            this.SalonAd = salonAd;
        }

        public void setSalonAd2(String salonAd2) {
            this.SalonAd2 = salonAd2;
        }

        public void setSalonTur(float salonTur) {
            this.SalonTur = salonTur;
        }

        public void setOncelik(float oncelik) {
            this.Oncelik = oncelik;
        }
    }

    /**
     * Building details with a float id and priority, plus code, name and address strings.
     */
    public class AtandigiBina {
        private float BinaID;
        private String Kod;
        private String Ad;
        private float Oncelik;
        private String Adres;

        public float getBinaID() {
            return BinaID;
        }

        public String getKod() {
            return Kod;
        }

        public String getAd() {
            return Ad;
        }

        public float getOncelik() {
            return Oncelik;
        }

        public String getAdres() {
            return Adres;
        }

        public void setBinaID(float binaID) {
            this.BinaID = binaID;
        }

        public void setKod(String kod) {
            this.Kod = kod;
        }

        public void setAd(String ad) {
            this.Ad = ad;
        }

        public void setOncelik(float oncelik) {
            this.Oncelik = oncelik;
        }

        public void setAdres(String adres) {
            this.Adres = adres;
        }
    }

    /**
     * Date, day and time are kept as separate strings. Nothing here parses them or checks that the
     * day matches the date.
     */
    public class Tarih {
        private String Tarih;
        private String Gun;
        private String Saat;

        public String getSaat() {
            return Saat;
        }

        public String getTarih() {
            return Tarih;
        }

        public String getGun() {
            return Gun;
        }

        public void setSaat(String saat) {
            this.Saat = saat;
        }

        public void setTarih(String tarih) {
            this.Tarih = tarih;
        }

        public void setGun(String gun) {
            this.Gun = gun;
        }
    }
}
