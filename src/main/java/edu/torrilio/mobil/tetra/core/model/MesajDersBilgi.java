/*
 * Pairs a course record with year, term and half-year codes and a receive flag. The values are
 * assembled through a nested builder whose chained setters feed one constructor.
 */
package edu.torrilio.mobil.tetra.core.model;

public class MesajDersBilgi {

    private DersBilgi dersBilgi;
    private String ogretyil;
    private String donemkod;
    /**
     * Selection flag for messaging this course. It stays mutable after build through
     * setMesajAlacak.
     */
    private boolean mesajAlacak;
    private String yariyilKodu;

    /**
     * Fields never set on the builder stay null, or false for the flag, so dersBilgi may be null.
     */
    public MesajDersBilgi(MesajDersBilgiBuilder builder) {
        this.dersBilgi = builder.dersBilgi;
        this.ogretyil = builder.ogretyil;
        this.donemkod = builder.donemkod;
        this.mesajAlacak = builder.mesajAlacak;
        this.yariyilKodu = builder.yariyilKodu;
    }


    public void setMesajAlacak(boolean mesajAlacak) {
        this.mesajAlacak = mesajAlacak;
    }

    public DersBilgi getDersBilgi() {
        return dersBilgi;
    }

    /**
     * Has no required arguments, so every value is optional. Each setter returns the builder for
     * chaining, and build() returns a new instance each time.
     */
    public static class MesajDersBilgiBuilder {
        private DersBilgi dersBilgi;
        private String ogretyil;
        private String donemkod;
        private boolean mesajAlacak;
        private String yariyilKodu;

        public MesajDersBilgiBuilder dersBilgi(DersBilgi dersBilgi) {
            this.dersBilgi = dersBilgi;
            return this;
        }

        public MesajDersBilgiBuilder ogretyil(String ogretyil) {
            this.ogretyil = ogretyil;
            return this;
        }

        public MesajDersBilgiBuilder donemkod(String donemkod) {
            this.donemkod = donemkod;
            return this;
        }

        public MesajDersBilgiBuilder mesajAlacak(boolean mesajAlacak) {
            this.mesajAlacak = mesajAlacak;
            return this;
        }

        public MesajDersBilgiBuilder yariyilKodu(String yariyilKodu) {
            this.yariyilKodu = yariyilKodu;
            return this;
        }

        public MesajDersBilgi build() {
            return new MesajDersBilgi(this);
        }

    }
}
