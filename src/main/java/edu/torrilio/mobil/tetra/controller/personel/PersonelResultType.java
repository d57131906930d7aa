/*
 * Seven plain constants naming personnel result kinds, with no data attached.
 */
package edu.torrilio.mobil.tetra.controller.personel;

public enum PersonelResultType {
    SABITBILGI, ILETISIMBILGISI, IZINBILGISI, KIMLIKBILGISI, GOREVLENDIRMEBILGISI, OZLUKBILGISI, OGRENIMDURUMU
}
