/*
 * Persists one row of the izinbilgisi table through ORMLite: one int column and five double
 * columns, assembled through IzinBilgisiBuilder and copied into the entity by build().
 */
package edu.torrilio.mobil.tetra.core.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@SuppressWarnings("serial")
@DatabaseTable(tableName = "izinbilgisi")
public class IzinBilgisi implements Serializable {

	/**
	 * Private and generated by ORMLite on insert; built objects hold 0 until then.
	 */
	@DatabaseField(generatedId = true)
	private int id;

	@DatabaseField
	private int yil;

	/**
	 * Kept as double so fractional amounts such as 0.5 survive; any builder field left unset
	 * arrives as 0.0, never null.
	 */
	@DatabaseField
	private double toplamizin;

	@DatabaseField
	private double yillikizin;

	@DatabaseField
	private double devredenyillikizin;

	@DatabaseField
	private double kullanilanizin;

	@DatabaseField
	private double kalanizin;

	public IzinBilgisi() {

	}

	/**
	 * Copies all six builder values; the generated id is not part of the builder.
	 */
	public IzinBilgisi(IzinBilgisiBuilder builder) {
		yil = builder.yil;
		toplamizin = builder.toplamizin;
		yillikizin = builder.yillikizin;
		devredenyillikizin = builder.devredenyillikizin;
		kullanilanizin = builder.kullanilanizin;
		kalanizin = builder.kalanizin;
	}

	public static class IzinBilgisiBuilder {
		private int yil;
		private double toplamizin;
		private double yillikizin;
		private double devredenyillikizin;
		private double kullanilanizin;
		private double kalanizin;

		public IzinBilgisiBuilder yil(int yil) {
			this.yil = yil;
			return this;
		}

		public IzinBilgisiBuilder toplamizin(double toplamizin) {
			this.toplamizin = toplamizin;
			return this;
		}

		public IzinBilgisiBuilder yillikizin(double yillikizin) {
			this.yillikizin = yillikizin;
			return this;
		}

		public IzinBilgisiBuilder devredenyillikizin(double devredenyillikizin) {
			this.devredenyillikizin = devredenyillikizin;
			return this;
		}

		/**
		 * The method is spelled kullanılanizin with a dotless ı while the field is kullanilanizin;
		 * Java treats these as different identifiers, so callers must use the method spelling
		 * exactly.
		 */
		public IzinBilgisiBuilder kullanılanizin(double kullanilanizin) {
			this.kullanilanizin = kullanilanizin;
			return this;
		}

		public IzinBilgisiBuilder kalanizin(double kalanizin) {
			this.kalanizin = kalanizin;
			return this;
		}

		public IzinBilgisi build() {
			return new IzinBilgisi(this);
		}
	}

}
