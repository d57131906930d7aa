/*
 * Holds eleven values, six strings and five LabelViewModel objects, which are set only through the
 * nested DersBilgiBuilder. Each chained setter on the builder stores one value and returns the
 * builder. build passes the builder to the constructor, which copies every field across. The class
 * has no database mapping, and adi is the only value with a getter.
 */
package edu.torrilio.mobil.tetra.core.model;

public class DersBilgi {
    private String grubu;
    private String kodu;
    private String aciklama;
    private String kredi;
    private String birimkod;
    private String derslisankod;

    private LabelViewModel adi;
    private LabelViewModel dersLisani;
    private LabelViewModel birim;
    private LabelViewModel yariyil;

    private LabelViewModel statu;

    /**
     * The constructor is public, so it can also be called with a builder directly. It copies the
     * builder's references at that moment, so reassigning a builder field afterwards does not
     * change this object.
     */
    public DersBilgi(DersBilgiBuilder dersBilgiBuilder) {
        adi = dersBilgiBuilder.adi;
        kodu = dersBilgiBuilder.kodu;
        this.grubu = dersBilgiBuilder.grubu;
        this.dersLisani = dersBilgiBuilder.dersLisani;
        this.birim = dersBilgiBuilder.birim;
        this.yariyil = dersBilgiBuilder.yariyil;
        this.aciklama = dersBilgiBuilder.aciklama;
        this.birimkod = dersBilgiBuilder.birimkod;
        this.derslisankod = dersBilgiBuilder.derslisankod;
        this.kredi = dersBilgiBuilder.kredi;
        this.statu = dersBilgiBuilder.statu;
    }
    public LabelViewModel getAdi() {
        return adi;
    }

    /**
     * Every field starts null and none is required, so build can be called with nothing set.
     */
    public static class DersBilgiBuilder {
        private String grubu;
        private String kodu;
        private String aciklama;
        private String kredi;
        private String birimkod;
        private String derslisankod;

        private LabelViewModel adi;
        private LabelViewModel dersLisani;
        private LabelViewModel birim;
        private LabelViewModel yariyil;

        private LabelViewModel statu;

        public DersBilgiBuilder adi(LabelViewModel adi) {
            this.adi = adi;
            return this;
        }

        public DersBilgiBuilder kodu(String kodu) {
            this.kodu = kodu;
            return this;
        }

        public DersBilgiBuilder grubu(String grubu) {
            this.grubu = grubu;
            return this;
        }

        /**
         * The parameter is named logo but is stored as dersLisani.
         */
        public DersBilgiBuilder dersLisani(LabelViewModel logo) {
            this.dersLisani = logo;
            return this;
        }

        public DersBilgiBuilder birim(LabelViewModel birim) {
            this.birim = birim;
            return this;
        }

        public DersBilgiBuilder yariyil(LabelViewModel yariyil) {
            this.yariyil = yariyil;
            return this;
        }

        public DersBilgiBuilder aciklama(String aciklama) {
            this.aciklama = aciklama;
            return this;
        }

        public DersBilgiBuilder birimkod(String birimkod) {
            this.birimkod = birimkod;
            return this;
        }

        public DersBilgiBuilder derslisankod(String derslisankod) {
            this.derslisankod = derslisankod;
            return this;
        }

        public DersBilgiBuilder kredi(String kredi) {
            this.kredi = kredi;
            return this;
        }

        public DersBilgiBuilder statu(LabelViewModel statu) {
            this.statu = statu;
            return this;
        }

        /**
         * Each call returns a new DersBilgi that shares the same LabelViewModel objects held by
         * the builder.
         */
        public DersBilgi build() {
            return new DersBilgi(this);
        }
    }
}
