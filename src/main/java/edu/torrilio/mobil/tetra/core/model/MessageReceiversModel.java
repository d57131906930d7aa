/*
 * Gathers the candidate recipient lists for composing a message: individual recipients, courses,
 * unit recipients and authorized units. It also carries a separate no-recipient flag.
 */
package edu.torrilio.mobil.tetra.core.model;

import java.util.ArrayList;

public class MessageReceiversModel {

   /**
    * Each list starts empty, so a getter returns null only after a setter is given null. Setters
    * replace the reference without copying, and getters return the live list, so a caller's edits
    * change the model.
    */
   ArrayList<MesajAlicisi> mesajAlicilari = new ArrayList<>();
   ArrayList<MesajDersBilgi> dersListesi = new ArrayList<>();
   ArrayList<BirimAlicilari> birimAlicilariList = new ArrayList<>();
   ArrayList<YetkiliOlunanBirim> yetkiliOlunanBirimler = new ArrayList<>();

   /**
    * Independent flag, not derived from the lists. Empty lists leave it false until setAliciYok is
    * called.
    */
   boolean aliciYok = false;

    public ArrayList<MesajAlicisi> getMesajAlicilari() {
        return mesajAlicilari;
    }

    public void setMesajAlicilari(ArrayList<MesajAlicisi> mesajAlicilari) {
        this.mesajAlicilari = mesajAlicilari;
    }

    public ArrayList<MesajDersBilgi> getMesajDersBilgiList() {
        return dersListesi;
    }

    public void setMesajDersBilgiList(ArrayList<MesajDersBilgi> mesajDersBilgiArrayList) {
        this.dersListesi = mesajDersBilgiArrayList;
    }

    public ArrayList<BirimAlicilari> getBirimAlicilariList() {
        return birimAlicilariList;
    }

    public void setBirimAlicilariList(ArrayList<BirimAlicilari> birimAlicilariList) {
        this.birimAlicilariList = birimAlicilariList;
    }

    public ArrayList<YetkiliOlunanBirim> getYetkiliOlunanBirimler() {
        return yetkiliOlunanBirimler;
    }

    public void setYetkiliOlunanBirimler(ArrayList<YetkiliOlunanBirim> yetkiliOlunanBirimler) {
        this.yetkiliOlunanBirimler = yetkiliOlunanBirimler;
    }
    public boolean isAliciYok() {
        return aliciYok;
    }

    public void setAliciYok(boolean aliciYok) {
        this.aliciYok = aliciYok;
    }
}
