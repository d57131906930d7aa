/*
 * Holds one message recipient's identity, unit and course codes plus two flags, and is put
 * together through the nested builder. The builder collects values one chained call at a time, and
 * build() copies them all into a new recipient. Of the built fields, mesajAlacak is the one with a
 * setter, so selection can change after construction.
 */
package edu.torrilio.mobil.tetra.core.model;

public class MesajAlicisi {
    private long id;
    private String tcno;
    private String ad;
    private String soyad;
    private String birimtad;
    private String birimkod;
    private String derskod;
    private String adSoyad;
    /**
     * Whether this recipient is selected to receive the message. It can be toggled after build
     * through setMesajAlacak.
     */
    private boolean mesajAlacak;
    private boolean okudu;

    /**
     * Copies every builder field. Values never set on the builder arrive as null strings or false
     * flags, and id always comes from the builder constructor.
     */
    public MesajAlicisi(MesajAlicisiBuilder builder) {
        this.id = builder.id;
        this.tcno = builder.tcno;
        this.ad = builder.ad;
        this.soyad = builder.soyad;
        this.birimtad = builder.birimtad;
        this.birimkod = builder.birimkod;
        this.derskod = builder.derskod;
        this.adSoyad = builder.adSoyad;
        this.mesajAlacak = builder.mesajAlacak;
        this.okudu = builder.okudu;
    }

    public String getAd() {
        return ad;
    }

    public String getSoyad() {
        return soyad;
    }


    public void setMesajAlacak(boolean mesajAlacak) {
        this.mesajAlacak = mesajAlacak;
    }

    /**
     * Boxes the primitive id, so the result is never null.
     */
    public Long getId() {
        return id;
    }

    public boolean getMesajAlacak() {
        return this.mesajAlacak;
    }


    /**
     * Each chained setter returns this, so calls can come in any order. A repeated call to the
     * same setter overwrites the earlier value.
     */
    public static class MesajAlicisiBuilder {
        private long id;
        private String tcno;
        private String ad;
        private String soyad;
        private String birimtad;
        private String birimkod;
        private String derskod;
        private String adSoyad;
        private boolean mesajAlacak;
        private boolean okudu;

        /**
         * id is the only value the builder requires up front.
         */
        public MesajAlicisiBuilder(long id) {
            this.id = id;
        }

        public MesajAlicisiBuilder tcNo(String tcNo) {
            this.tcno = tcNo;
            return this;
        }

        public MesajAlicisiBuilder ad(String ad) {
            this.ad = ad;
            return this;
        }

        public MesajAlicisiBuilder soyad(String soyad) {
            this.soyad = soyad;
            return this;
        }

        public MesajAlicisiBuilder birimtad(String birimtad) {
            this.birimtad = birimtad;
            return this;
        }

        public MesajAlicisiBuilder birimkod(String birimkod) {
            this.birimkod = birimkod;
            return this;
        }

        public MesajAlicisiBuilder derskod(String derskod) {
            this.derskod = derskod;
            return this;
        }

        public MesajAlicisiBuilder adSoyad(String adSoyad) {
            this.adSoyad = adSoyad;
            return this;
        }

        public MesajAlicisiBuilder mesajAlacak(boolean mesajAlacak) {
            this.mesajAlacak = mesajAlacak;
            return this;
        }

        public MesajAlicisiBuilder okudu(boolean okudu) {
            this.okudu = okudu;
            return this;
        }

        /**
         * Each call yields a new recipient from the builder's current values, so one builder can
         * produce several.
         */
        public MesajAlicisi build() {
            return new MesajAlicisi(this);
        }

    }

}
