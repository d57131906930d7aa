/*
 * ORMLite table mapping for a person's education status: school state, graduation, master's and
 * doctorate dates, doctorate field and a school code. Application code fills it through the nested
 * builder, while ORMLite uses the no-arg constructor when reading rows. Neither path sets id,
 * which the database generates on insert.
 */
package edu.torrilio.mobil.tetra.core.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "ogrenimdurumu")
public class OgrenimDurumu implements Serializable {

    @DatabaseField(generatedId = true)
    int id;

    /**
     * This and the date fields below are stored as plain strings, with no parsing or format check.
     */
    @DatabaseField
    private String okuldurumu;
    @DatabaseField
    private String okulbitistarihi;
    @DatabaseField
    private String yukseklisanstarihi;
    @DatabaseField
    private String doktoratarihi;
    @DatabaseField
    private String doktoradali;
    /**
     * Defaults to 0 when the builder's okulkod is never called.
     */
    @DatabaseField
    private int okulkod;

    /**
     * Required by ORMLite to instantiate rows read from the table.
     */
    public OgrenimDurumu() {
    }

    public OgrenimDurumu(OgrenimDurumuBuilder builder) {
        this.okuldurumu = builder.okuldurumu;
        this.okulbitistarihi = builder.okulbitistarihi;
        this.yukseklisanstarihi = builder.yukseklisanstarihi;
        this.doktoratarihi = builder.doktoratarihi;
        this.doktoradali = builder.doktoradali;
        this.okulkod = builder.okulkod;
    }

    /**
     * Takes no required arguments, and each chained setter returns the builder. Strings that are
     * never set stay null.
     */
    public static class OgrenimDurumuBuilder {

        private String okuldurumu;
        private String okulbitistarihi;
        private String yukseklisanstarihi;
        private String doktoratarihi;
        private String doktoradali;
        private int okulkod;

        public OgrenimDurumuBuilder okuldurumu(String okuldurumu) {
            this.okuldurumu = okuldurumu;
            return this;
        }

        public OgrenimDurumuBuilder okulbitistarihi(String okulbitistarihi) {
            this.okulbitistarihi = okulbitistarihi;
            return this;
        }

        public OgrenimDurumuBuilder yukseklisanstarihi(String yukseklisanstarihi) {
            this.yukseklisanstarihi = yukseklisanstarihi;
            return this;
        }

        public OgrenimDurumuBuilder doktoratarihi(String doktoratarihi) {
            this.doktoratarihi = doktoratarihi;
            return this;
        }

        public OgrenimDurumuBuilder doktoradali(String doktoradali) {
            this.doktoradali = doktoradali;
            return this;
        }

        public OgrenimDurumuBuilder okulkod(int okulkod) {
            this.okulkod = okulkod;
            return this;
        }

        /**
         * Returns a new instance on each call, built from the builder's current values.
         */
        public OgrenimDurumu build() {
            return new OgrenimDurumu(this);
        }
    }

}
