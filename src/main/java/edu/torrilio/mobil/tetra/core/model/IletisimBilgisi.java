/*
 * Persists eight string columns in the iletisimbilgisi table through ORMLite. ORMLite fills rows
 * back in through the empty constructor. New entities come from chaining IletisimBilgisiBuilder
 * setters and calling build(), which copies every value across in a single constructor call. The
 * database assigns the id.
 */
package edu.torrilio.mobil.tetra.core.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@SuppressWarnings("serial")
@DatabaseTable(tableName = "iletisimbilgisi")
public class IletisimBilgisi implements Serializable {

	/**
	 * ORMLite assigns this when the row is created; the builder path leaves it 0, so a newly built
	 * entity is inserted as a new row.
	 */
	@DatabaseField(generatedId = true)
	int id;

	@DatabaseField
	private String adres;

	@DatabaseField
	private String postakodu;

	@DatabaseField
	private String ilce;

	@DatabaseField
	private String il;

	@DatabaseField
	private String evtelefonualankodu;

	@DatabaseField
	private String evtelefonu;

	@DatabaseField
	private String ceptelefonualankodu;

	@DatabaseField
	private String ceptelefonu;

	/**
	 * ORMLite needs this constructor to create an instance before it sets the annotated fields
	 * from a row.
	 */
	public IletisimBilgisi() {

	}

	/**
	 * Copies every builder value as it stands, so a field whose setter was never called stays null
	 * here too.
	 */
	public IletisimBilgisi(IletisimBilgisiBuilder builder) {
		adres = builder.adres;
		postakodu = builder.postakodu;
		ilce = builder.ilce;
		il = builder.il;
		evtelefonualankodu = builder.evtelefonualankodu;
		evtelefonu = builder.evtelefonu;
		ceptelefonualankodu = builder.ceptelefonualankodu;
		ceptelefonu = builder.ceptelefonu;
	}

	public static class IletisimBilgisiBuilder {

		private String adres;
		private String postakodu;
		private String ilce;
		private String il;
		private String evtelefonualankodu;
		private String evtelefonu;
		private String ceptelefonualankodu;
		private String ceptelefonu;

		/**
		 * Each setter stores its value and returns the same builder so calls chain; calling one
		 * twice keeps the last value.
		 */
		public IletisimBilgisiBuilder adres(String adres) {
			this.adres = adres;
			return this;
		}

		public IletisimBilgisiBuilder postakodu(String postakodu) {
			this.postakodu = postakodu;
			return this;
		}

		public IletisimBilgisiBuilder ilce(String ilce) {
			this.ilce = ilce;
			return this;
		}

		public IletisimBilgisiBuilder il(String il) {
			this.il = il;
			return this;
		}

		public IletisimBilgisiBuilder evtelefonualankodu(String evtelefonualankodu) {
			this.evtelefonualankodu = evtelefonualankodu;
			return this;
		}

		public IletisimBilgisiBuilder evtelefonu(String evtelefonu) {
			this.evtelefonu = evtelefonu;
			return this;
		}

		public IletisimBilgisiBuilder ceptelefonualankodu(String ceptelefonualankodu) {
			this.ceptelefonualankodu = ceptelefonualankodu;
			return this;
		}

		public IletisimBilgisiBuilder ceptelefonu(String ceptelefonu) {
			this.ceptelefonu = ceptelefonu;
			return this;
		}

		public IletisimBilgisi build() {
			return new IletisimBilgisi(this);
		}
	}

}
