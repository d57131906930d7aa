/*
 * Stores one record of personnel fields in the personelsabitbilgi table through ORMLite. Instances
 * are made either by ORMLite, through the public no-argument constructor, or by the nested
 * builder. The builder's setters can be chained in any order, and build copies every field into a
 * new object. The class has no getters; ORMLite fills and reads its fields.
 */
package edu.torrilio.mobil.tetra.core.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "personelsabitbilgi")
public class PersonelSabitBilgi implements Serializable {
    /**
     * The database generates this on insert. The builder has no setter for it, so built objects
     * carry 0 until they are stored.
     */
    @DatabaseField(generatedId = true)
    int id;

    @DatabaseField
    private String tckimlik;
    @DatabaseField
    private String ad;
    @DatabaseField
    private String soyad;
    @DatabaseField
    private String uyruk;
    @DatabaseField
    private String sicil;
    @DatabaseField
    private String tur;
    @DatabaseField
    private String sinif;
    @DatabaseField
    private String kadrodepartmani;
    @DatabaseField
    private String gorevdepartmaniisim;
    @DatabaseField
    private String dogumtarihi;

    /**
     * Each setter stores its value and returns this builder. A field never set stays null in the
     * built object, and calling a setter twice keeps the last value.
     */
    public static class PersonelSabitBilgiBuilder {
        private String tckimlik;
        private String ad;
        private String soyad;
        private String uyruk;
        private String sicil;
        private String tur;
        private String sinif;
        private String kadrodepartmani;
        private String gorevdepartmaniisim;
        private String dogumtarihi;

        public PersonelSabitBilgiBuilder tckimlik(String tckimlik){
            this.tckimlik = tckimlik;
            return this;
        }

        public PersonelSabitBilgiBuilder ad(String ad){
            this.ad = ad;
            return this;
        }

        public PersonelSabitBilgiBuilder soyad(String soyad){
            this.soyad = soyad;
            return this;
        }

        public PersonelSabitBilgiBuilder uyruk(String uyruk){
            this.uyruk = uyruk;
            return this;
        }

        public PersonelSabitBilgiBuilder sicil(String sicil){
            this.sicil = sicil;
            return this;
        }

        public PersonelSabitBilgiBuilder tur(String tur){
            this.tur = tur;
            return this;
        }

        public PersonelSabitBilgiBuilder sinif(String sinif){
            this.sinif = sinif;
            return this;
        }

        public PersonelSabitBilgiBuilder kadrodepartmani(String kadrodepartmani){
            this.kadrodepartmani = kadrodepartmani;
            return this;
        }

        public PersonelSabitBilgiBuilder gorevdepartmaniisim(String gorevdepartmaniisim){
            this.gorevdepartmaniisim = gorevdepartmaniisim;
            return this;
        }

        public PersonelSabitBilgiBuilder dogumtarihi(String dogumtarihi){
            this.dogumtarihi = dogumtarihi;
            return this;
        }

        /**
         * Can be called more than once; each call makes a separate object holding the builder's
         * current values.
         */
        public PersonelSabitBilgi build(){
            return new PersonelSabitBilgi(this);
        }
    }

    /**
     * ORMLite needs this constructor: it creates an empty object and then fills its fields when
     * reading a row.
     */
    public PersonelSabitBilgi() {
    }

    private PersonelSabitBilgi(PersonelSabitBilgiBuilder personelSabitBilgiBuilder) {
        this.tckimlik = personelSabitBilgiBuilder.tckimlik;
        this.ad = personelSabitBilgiBuilder.ad;
        this.soyad = personelSabitBilgiBuilder.soyad;
        this.uyruk = personelSabitBilgiBuilder.uyruk;
        this.sicil = personelSabitBilgiBuilder.sicil;
        this.tur = personelSabitBilgiBuilder.tur;
        this.sinif = personelSabitBilgiBuilder.sinif;
        this.kadrodepartmani = personelSabitBilgiBuilder.kadrodepartmani;
        this.gorevdepartmaniisim = personelSabitBilgiBuilder.gorevdepartmaniisim;
        this.dogumtarihi = personelSabitBilgiBuilder.dogumtarihi;
    }

}
