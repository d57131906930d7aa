/*
 * Persists one row of the kimlikbilgisi table through ORMLite: twenty-four string columns plus a
 * generated id. ORMLite reads rows back through the empty constructor. New entities are assembled
 * by chaining KimlikBilgisiBuilder setters and calling build(), which copies every builder value
 * into the entity in one constructor call. No getters are declared, so values leave the object
 * only through ORMLite or Java serialization.
 */
package edu.torrilio.mobil.tetra.core.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@SuppressWarnings("serial")
@DatabaseTable(tableName = "kimlikbilgisi")
public class KimlikBilgisi implements Serializable {

	/**
	 * ORMLite assigns this on insert; the builder never sets it, so it stays 0 until the row is
	 * created.
	 */
	@DatabaseField(generatedId = true)
	int id;

	@DatabaseField
	private String tckimlik;

	@DatabaseField
	private String ad;

	@DatabaseField
	private String soyad;

	/**
	 * A plain string column, so ORMLite stores whatever text it is given without parsing or
	 * checking it as a date.
	 */
	@DatabaseField
	private String dogumtarihi;

	@DatabaseField
	private String dogumyeri;

	@DatabaseField
	private String babaadi;

	@DatabaseField
	private String anaadi;

	@DatabaseField
	private String medenihal;

	@DatabaseField
	private String cinsiyet;

	@DatabaseField
	private String kangrubu;

	@DatabaseField
	private String kizliksoyadi;

	@DatabaseField
	private String din;

	@DatabaseField
	private String seri;

	@DatabaseField
	private String serino;

	@DatabaseField
	private String ciltno;

	@DatabaseField
	private String sirano;

	@DatabaseField
	private String ailesirano;

	@DatabaseField
	private String cuzdankayitno;

	@DatabaseField
	private String nufusakayitliolduguil;

	@DatabaseField
	private String nufusakayitliolduguilce;

	/**
	 * The field name contains dotless ı letters. ORMLite uses the field name as the column name by
	 * default, so the column carries the same spelling, and any raw SQL against it must match.
	 */
	@DatabaseField
	private String nufusakayıtlıoldugumahallekoy;

	@DatabaseField
	private String verilennufusdairesi;

	@DatabaseField
	private String verilisnedeni;

	@DatabaseField
	private String verilistarihi;

	/**
	 * ORMLite needs this to create an instance before filling the annotated fields from a row.
	 */
	public KimlikBilgisi() {

	}

	/**
	 * Copies all twenty-four values. A builder setter that was never called leaves its field null,
	 * which ORMLite stores as SQL NULL, since none of these columns forbids nulls.
	 */
	public KimlikBilgisi(KimlikBilgisiBuilder builder) {
		tckimlik = builder.tckimlik;
		ad = builder.ad;
		soyad = builder.soyad;
		dogumtarihi = builder.dogumtarihi;
		dogumyeri = builder.dogumyeri;
		babaadi = builder.babaadi;
		anaadi = builder.anaadi;
		medenihal = builder.medenihal;
		cinsiyet = builder.cinsiyet;
		kangrubu = builder.kangrubu;
		kizliksoyadi = builder.kizliksoyadi;
		din = builder.din;
		seri = builder.seri;
		serino = builder.serino;
		ciltno = builder.ciltno;
		sirano = builder.sirano;
		ailesirano = builder.ailesirano;
		cuzdankayitno = builder.cuzdankayitno;
		nufusakayitliolduguil = builder.nufusakayitliolduguil;
		nufusakayitliolduguilce = builder.nufusakayitliolduguilce;
		nufusakayıtlıoldugumahallekoy = builder.nufusakayıtlıoldugumahallekoy;
		verilennufusdairesi = builder.verilennufusdairesi;
		verilisnedeni = builder.verilisnedeni;
		verilistarihi = builder.verilistarihi;
	}

	public static class KimlikBilgisiBuilder {

		private String tckimlik;
		private String ad;
		private String soyad;
		private String dogumtarihi;
		private String dogumyeri;
		private String babaadi;
		private String anaadi;
		private String medenihal;
		private String cinsiyet;
		private String kangrubu;
		private String kizliksoyadi;
		private String din;
		private String seri;
		private String serino;
		private String ciltno;
		private String sirano;
		private String ailesirano;
		private String cuzdankayitno;
		private String nufusakayitliolduguil;
		private String nufusakayitliolduguilce;
		private String nufusakayıtlıoldugumahallekoy;
		private String verilennufusdairesi;
		private String verilisnedeni;
		private String verilistarihi;

		/**
		 * Each setter stores one value and returns this builder so calls chain; a later call for
		 * the same field overwrites the earlier value.
		 */
		public KimlikBilgisiBuilder tckimlik(String tckimlik) {
			this.tckimlik = tckimlik;
			return this;
		}

		public KimlikBilgisiBuilder ad(String ad) {
			this.ad = ad;
			return this;
		}

		public KimlikBilgisiBuilder soyad(String soyad) {
			this.soyad = soyad;
			return this;
		}

		public KimlikBilgisiBuilder dogumtarihi(String dogumtarihi) {
			this.dogumtarihi = dogumtarihi;
			return this;
		}

		public KimlikBilgisiBuilder dogumyeri(String dogumyeri) {
			this.dogumyeri = dogumyeri;
			return this;
		}

		public KimlikBilgisiBuilder babaadi(String babaadi) {
			this.babaadi = babaadi;
			return this;
		}

		public KimlikBilgisiBuilder anaadi(String anaadi) {
			this.anaadi = anaadi;
			return this;
		}

		public KimlikBilgisiBuilder medenihal(String medenihal) {
			this.medenihal = medenihal;
			return this;
		}

		public KimlikBilgisiBuilder cinsiyet(String cinsiyet) {
			this.cinsiyet = cinsiyet;
			return this;
		}

		public KimlikBilgisiBuilder kangrubu(String kangrubu) {
			this.kangrubu = kangrubu;
			return this;
		}

		public KimlikBilgisiBuilder kizliksoyadi(String kizliksoyadi) {
			this.kizliksoyadi = kizliksoyadi;
			return this;
		}

		public KimlikBilgisiBuilder din(String din) {
			this.din = din;
			return this;
		}

		public KimlikBilgisiBuilder seri(String seri) {
			this.seri = seri;
			return this;
		}

		public KimlikBilgisiBuilder serino(String serino) {
			this.serino = serino;
			return this;
		}

		public KimlikBilgisiBuilder ciltno(String ciltno) {
			this.ciltno = ciltno;
			return this;
		}

		public KimlikBilgisiBuilder sirano(String sirano) {
			this.sirano = sirano;
			return this;
		}

		public KimlikBilgisiBuilder ailesirano(String ailesirano) {
			this.ailesirano = ailesirano;
			return this;
		}

		public KimlikBilgisiBuilder cuzdankayitno(String cuzdankayitno) {
			this.cuzdankayitno = cuzdankayitno;
			return this;
		}

		/**
		 * This method and the next use dotless ı in their names while the fields they set use a
		 * plain i; callers must type the method names exactly as declared.
		 */
		public KimlikBilgisiBuilder nufusakayıtlıolduguil(String nufusakayitliolduguil) {
			this.nufusakayitliolduguil = nufusakayitliolduguil;
			return this;
		}

		public KimlikBilgisiBuilder nufusakayıtlıolduguilce(String nufusakayitliolduguilce) {
			this.nufusakayitliolduguilce = nufusakayitliolduguilce;
			return this;
		}

		/**
		 * Here the method, the builder field and the entity field all share the same dotless-ı
		 * spelling.
		 */
		public KimlikBilgisiBuilder nufusakayıtlıoldugumahallekoy(String nufusakayıtlıoldugumahallekoy) {
			this.nufusakayıtlıoldugumahallekoy = nufusakayıtlıoldugumahallekoy;
			return this;
		}

		public KimlikBilgisiBuilder verilennufusdairesi(String verilennufusdairesi) {
			this.verilennufusdairesi = verilennufusdairesi;
			return this;
		}

		public KimlikBilgisiBuilder verilisnedeni(String verilisnedeni) {
			this.verilisnedeni = verilisnedeni;
			return this;
		}

		public KimlikBilgisiBuilder verilistarihi(String verilistarihi) {
			this.verilistarihi = verilistarihi;
			return this;
		}

		/**
		 * Returns a new entity on every call, so one builder can produce several; setter calls
		 * made afterwards do not change entities already built.
		 */
		public KimlikBilgisi build() {
			return new KimlikBilgisi(this);
		}
	}

}
