/*
 * Stores six text values and a generated id as a row in the gorevlendirmebilgisi table. New
 * objects come from the nested builder, whose setters each keep one value and return the builder
 * so calls can be chained before build. ORMLite uses the empty constructor when it reads rows. No
 * field has a getter here, so the values are set only by the builder and by ORMLite.
 */
package edu.torrilio.mobil.tetra.core.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "gorevlendirmebilgisi")
public class GorevlendirmeBilgisi implements Serializable {
    @DatabaseField(generatedId = true)
    int id;
    @DatabaseField
    private String yil;
    @DatabaseField
    private String gidistarihi;
    @DatabaseField
    private String donustarihi;
    @DatabaseField
    private String ulke;
    @DatabaseField
    private String sehir;
    @DatabaseField
    private String katilimturu;

    /**
     * Needed by ORMLite to create an object before it sets the fields from a row.
     */
    public GorevlendirmeBilgisi() {
    }

    /**
     * Copies all six values; any the builder never set stay null and are saved as null columns.
     */
    public GorevlendirmeBilgisi(GorevlendirmeBilgisiBuilder gorevlendirmeBilgisiBuilder) {
        this.yil = gorevlendirmeBilgisiBuilder.yil;
        this.gidistarihi = gorevlendirmeBilgisiBuilder.gidistarihi;
        this.donustarihi = gorevlendirmeBilgisiBuilder.donustarihi;
        this.ulke = gorevlendirmeBilgisiBuilder.ulke;
        this.sehir = gorevlendirmeBilgisiBuilder.sehir;
        this.katilimturu = gorevlendirmeBilgisiBuilder.katilimturu;
    }

    /**
     * Every field is optional and starts null.
     */
    public static class GorevlendirmeBilgisiBuilder {
        private String yil;
        private String gidistarihi;
        private String donustarihi;
        private String ulke;
        private String sehir;
        private String katilimturu;

        public GorevlendirmeBilgisiBuilder yil(String yil) {
            this.yil = yil;

            return this;
        }

        public GorevlendirmeBilgisiBuilder gidistarihi(String gidistarihi) {
            this.gidistarihi = gidistarihi;

            return this;
        }

        public GorevlendirmeBilgisiBuilder donustarihi(String donustarihi) {
            this.donustarihi = donustarihi;

            return this;
        }

        public GorevlendirmeBilgisiBuilder ulke(String ulke) {
            this.ulke = ulke;

            return this;
        }

        public GorevlendirmeBilgisiBuilder sehir(String sehir) {
            this.sehir = sehir;

            return this;
        }

        public GorevlendirmeBilgisiBuilder katilimturu(String katilimturu) {
            this.katilimturu = katilimturu;

            return this;
        }

        public GorevlendirmeBilgisi build() {
            return new GorevlendirmeBilgisi(this);
        }
    }
}
