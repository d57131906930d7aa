package edu.torrilio.mobil.tetra.core.model;

/**
 * Yetkili olunan birim objesi
 * izninin var olduğu ve/veya yetkili olduğu birimleri tutar
 */
public class YetkiliOlunanBirim {
    /**
     * Fields are set only by the constructor; only mesajAlacak can change afterwards.
     */
    private String birimkod;
    private LabelViewModel ad;
    private boolean mesajAlacak;

    public YetkiliOlunanBirim(String birimkod, LabelViewModel ad, boolean mesajAlacak) {
        this.birimkod = birimkod;
        this.ad = ad;
        this.mesajAlacak = mesajAlacak;
    }

    public LabelViewModel getAd() {
        return ad;
    }

    /**
     * Lets the message flag be switched after construction without rebuilding the object.
     */
    public void setMesajAlacak(boolean mesajAlacak) { this.mesajAlacak = mesajAlacak; }
}
