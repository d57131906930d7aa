/*
 * Plain holder with no persistence annotations: name and identity strings, three float values, and
 * two nested objects, Merkez and Bolum, each with its own getters and setters. Field names start
 * with capitals, and two fields share their names with their types; Java decides from context
 * whether Merkez or Bolum means the type or the field.
 */
package edu.torrilio.mobil.tetra.core.model;

public class Kimlik {

	private String Ad;
	private String Soyad;
	private String TCNO;
	Merkez Merkez;
	private float Engel;
	/**
	 * Held as float, which stores whole numbers exactly only up to 16,777,216; for example
	 * 16,777,217 would read back as 16,777,216.
	 */
	private float SinavID;
	private float OgrenciID;
	Bolum Bolum;

	public String getAd() {
		return Ad;
	}

	public String getSoyad() {
		return Soyad;
	}

	public String getTCNO() {
		return TCNO;
	}

	public Merkez getMerkez() {
		return Merkez;
	}

	public float getEngel() {
		return Engel;
	}

	public float getSinavID() {
		return SinavID;
	}

	public float getOgrenciID() {
		return OgrenciID;
	}

	public Bolum getBolum() {
		return Bolum;
	}

	public void setAd(String ad) {
		this.Ad = ad;
	}

	public void setSoyad(String soyad) {
		this.Soyad = soyad;
	}

	public void setTCNO(String tCNO) {
		this.TCNO = tCNO;
	}

	public void setMerkez(Merkez merkez) {
		this.Merkez = merkez;
	}

	public void setEngel(float engel) {
		this.Engel = engel;
	}

	public void setSinavID(float sinavID) {
		this.SinavID = sinavID;
	}

	public void setOgrenciID(float ogrenciID) {
		this.OgrenciID = ogrenciID;
	}

	public void setBolum(Bolum bolum) {
		this.Bolum = bolum;
	}

	/**
	 * Non-static inner class, so a Merkez can only be created through an existing Kimlik instance,
	 * for example kimlik.new Merkez().
	 */
	public class Merkez {
		private float MerkezID;
		private String Kod;
		private String Ad;
		private String IlAdi;

		public float getMerkezID() {
			return MerkezID;
		}

		public String getKod() {
			return Kod;
		}

		public String getAd() {
			return Ad;
		}

		public String getIlAdi() {
			return IlAdi;
		}

		public void setMerkezID(float merkezID) {
			this.MerkezID = merkezID;
		}

		public void setKod(String kod) {
			this.Kod = kod;
		}

		public void setAd(String ad) {
			this.Ad = ad;
		}

		public void setIlAdi(String ilAdi) {
			this.IlAdi = ilAdi;
		}
	}

	/**
	 * Also a non-static inner class, created with kimlik.new Bolum(); its BolumKod is a float like
	 * the ID fields and has the same exact-integer limit.
	 */
	public class Bolum {
		private float BolumID;
		private float BolumKod;
		private String Ad;

		public float getBolumID() {
			return BolumID;
		}

		public float getBolumKod() {
			return BolumKod;
		}

		public String getAd() {
			return Ad;
		}

		public void setBolumID(float bolumID) {
			this.BolumID = bolumID;
		}

		public void setBolumKod(float bolumKod) {
			this.BolumKod = bolumKod;
		}

		public void setAd(String ad) {
			this.Ad = ad;
		}
	}
}
