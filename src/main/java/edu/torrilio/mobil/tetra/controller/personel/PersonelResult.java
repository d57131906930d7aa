/*
 * Holds the personnel data a controller returns, with the status code passed up to
 * ControllerResult through the constructor. Each kind of personnel record has its own field with a
 * getter and setter. Personnel entries can arrive either as one PersonelInfo or as a growing list
 * filled through addPersonelInfo. The constructor is protected, so instances are made from this
 * package or from subclasses.
 */
package edu.torrilio.mobil.tetra.controller.personel;

import edu.torrilio.mobil.tetra.controller.ControllerResult;
import edu.torrilio.mobil.tetra.core.model.GorevlendirmeBilgisi;
import edu.torrilio.mobil.tetra.core.model.IletisimBilgisi;
import edu.torrilio.mobil.tetra.core.model.IzinBilgisi;
import edu.torrilio.mobil.tetra.core.model.KimlikBilgisi;
import edu.torrilio.mobil.tetra.core.model.OgrenimDurumu;
import edu.torrilio.mobil.tetra.core.model.PersonelInfo;
import edu.torrilio.mobil.tetra.core.model.PersonelSabitBilgi;

import java.util.ArrayList;

public class PersonelResult extends ControllerResult {
    public PersonelSabitBilgi personelSabitBilgi;
    public IletisimBilgisi iletisimBilgisi;
    public IzinBilgisi izinBilgisi;
    public KimlikBilgisi kimlikBilgisi;
    public GorevlendirmeBilgisi gorevlendirmeBilgisi;
    public OgrenimDurumu ogrenimDurumu;
    /**
     * Package-private, and separate from the list below: setPersonelInfo does not add the entry to
     * personelInfoList, so a caller may fill either or both.
     */
    PersonelInfo personelInfo;
    /**
     * Created empty so addPersonelInfo never meets a null list. getPersonelInfoList hands out this
     * same list object, so changes a caller makes to it show up here.
     */
    ArrayList<PersonelInfo> personelInfoList = new ArrayList<>();

    protected PersonelResult(int statusCode) {
        super(statusCode);
    }

    /**
     * Appends at the end and keeps arrival order. Duplicates and null entries are accepted as they
     * are.
     */
    public void addPersonelInfo(PersonelInfo personelInfo) {
        personelInfoList.add(personelInfo);
    }

    public PersonelSabitBilgi getPersonelSabitBilgi() {
        return personelSabitBilgi;
    }

    public void setPersonelSabitBilgi(PersonelSabitBilgi personelSabitBilgi) {
        this.personelSabitBilgi = personelSabitBilgi;
    }

    public IletisimBilgisi getIletisimBilgisi() {
        return iletisimBilgisi;
    }

    public void setIletisimBilgisi(IletisimBilgisi iletisimBilgisi) {
        this.iletisimBilgisi = iletisimBilgisi;
    }

    public IzinBilgisi getIzinBilgisi() {
        return izinBilgisi;
    }

    public void setIzinBilgisi(IzinBilgisi izinBilgisi) {
        this.izinBilgisi = izinBilgisi;
    }

    public KimlikBilgisi getKimlikBilgisi() {
        return kimlikBilgisi;
    }

    public void setKimlikBilgisi(KimlikBilgisi kimlikBilgisi) {
        this.kimlikBilgisi = kimlikBilgisi;
    }

    public GorevlendirmeBilgisi getGorevlendirmeBilgisi() {
        return gorevlendirmeBilgisi;
    }

    public void setGorevlendirmeBilgisi(GorevlendirmeBilgisi gorevlendirmeBilgisi) {
        this.gorevlendirmeBilgisi = gorevlendirmeBilgisi;
    }

    public OgrenimDurumu getOgrenimDurumu() {
        return ogrenimDurumu;
    }

    public void setOgrenimDurumu(OgrenimDurumu ogrenimDurumu) {
        this.ogrenimDurumu = ogrenimDurumu;
    }

    public PersonelInfo getPersonelInfo() {
        return personelInfo;
    }

    public ArrayList<PersonelInfo> getPersonelInfoList() {
        return personelInfoList;
    }

    public void setPersonelInfo(PersonelInfo personelInfo) {
        this.personelInfo = personelInfo;
    }
}
