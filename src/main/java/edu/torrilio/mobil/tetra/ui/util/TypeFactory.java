/*
 * Loads thirteen typefaces from the app's asset fonts folder in the constructor and hands them out
 * through getters, so callers that share one instance reuse the same Typeface objects instead of
 * reading the font files again. Setters let a caller swap any slot afterwards, and the change is
 * seen only by code reading from that same instance. All file reading happens in the constructor,
 * before any getter can be called.
 */
package edu.torrilio.mobil.tetra.ui.util;

import android.content.Context;
import android.graphics.Typeface;

public class TypeFactory {
    /**
     * Paths are relative to the assets root, as Typeface.createFromAsset expects, and each must
     * match a file packaged there or construction fails.
     */
    final String RALEWAY_REGULAR="fonts/Raleway-Regular.ttf";
    final String RALEWAY_SEMIBOLD="fonts/Raleway-Semibold.ttf";
    final String RALEWAY_BOLD="fonts/Raleway-Bold.ttf";
    final String RALEWAY_MEDIUM="fonts/Raleway-Medium.ttf";
    final String RALEWAY_THIN="fonts/Raleway-Thin.ttf";
    final String RALEWAY_LIGHT="fonts/Raleway-Light.ttf";
    final String RALEWAY_BLACK="fonts/Raleway-Black.ttf";

    final String ROBOTO_REGULAR="fonts/Roboto-Regular.ttf";
    final String DOSIS_MEDIUM="fonts/Dosis-Medium.ttf";
    final String DOSIS_BOLD="fonts/Dosis-Bold.ttf";
    // the light and regular Dosis slots load Roboto files
    final String DOSIS_LIGHT="fonts/Roboto-Light.ttf";
    /**
     * This is the same path as ROBOTO_REGULAR, so robotoRegular and dosisRegular render the same
     * font file.
     */
    final String DOSIS_REGULAR="fonts/Roboto-Regular.ttf";
    final String DOSIS_EXTRABOLD="fonts/Dosis-ExtraBold.ttf";


    /**
     * These fields are package-private and non-final, so classes in this package can read or
     * overwrite them directly without going through the setters.
     */
    Typeface regular;
    Typeface bold;
    Typeface medium;
    Typeface semibold;
    Typeface thin;
    Typeface light;

    Typeface black;
    Typeface robotoRegular;
    Typeface dosisBold;
    Typeface dosisLight;
    Typeface dosisMedium;
    Typeface dosisRegular;
    Typeface dosisExtraBold;


    /**
     * Runs every asset load synchronously on the calling thread, in the order below; the context
     * is used only to reach its AssetManager and is not kept. A missing or unreadable font makes
     * createFromAsset throw, so no instance is returned.
     */
    public TypeFactory(Context context) {
        regular = Typeface.createFromAsset(context.getAssets(),RALEWAY_REGULAR);
        bold= Typeface.createFromAsset(context.getAssets(),RALEWAY_BOLD);
        medium= Typeface.createFromAsset(context.getAssets(),RALEWAY_MEDIUM);
        semibold= Typeface.createFromAsset(context.getAssets(),RALEWAY_SEMIBOLD);
        thin= Typeface.createFromAsset(context.getAssets(),RALEWAY_THIN);
        light= Typeface.createFromAsset(context.getAssets(),RALEWAY_LIGHT);

        black= Typeface.createFromAsset(context.getAssets(),RALEWAY_BLACK);

        robotoRegular=Typeface.createFromAsset(context.getAssets(),ROBOTO_REGULAR);

        dosisBold=Typeface.createFromAsset(context.getAssets(),DOSIS_BOLD);
        dosisLight=Typeface.createFromAsset(context.getAssets(),DOSIS_LIGHT);
        dosisMedium=Typeface.createFromAsset(context.getAssets(),DOSIS_MEDIUM);
        dosisRegular=Typeface.createFromAsset(context.getAssets(),DOSIS_REGULAR);
        dosisExtraBold=Typeface.createFromAsset(context.getAssets(),DOSIS_EXTRABOLD);
    }

    public Typeface getRegular() {
        return regular;
    }

    public Typeface getBold() {
        return bold;
    }

    public Typeface getMedium() {
        return medium;
    }

    public Typeface getSemibold() {
        return semibold;
    }

    public Typeface getThin() {
        return thin;
    }

    /**
     * Each setter replaces the slot for this instance only; a null argument is stored as given and
     * later returned by the matching getter.
     */
    public void setThin(Typeface thin) {
        this.thin = thin;
    }

    public Typeface getLight() {
        return light;
    }

    public void setLight(Typeface light) {
        this.light = light;
    }

    public Typeface getBlack() {
        return black;
    }

    public void setBlack(Typeface black) {
        this.black = black;
    }

    public void setRegular(Typeface regular) {
        this.regular = regular;
    }

    public void setBold(Typeface bold) {
        this.bold = bold;
    }

    public void setMedium(Typeface medium) {
        this.medium = medium;
    }

    public void setSemibold(Typeface semibold) {
        this.semibold = semibold;
    }

    public Typeface getRobotoRegular() {
        return robotoRegular;
    }

    public void setRobotoRegular(Typeface robotoRegular) {
        this.robotoRegular = robotoRegular;
    }

    public Typeface getDosisMedium() {
        return dosisMedium;
    }

    public void setDosisMedium(Typeface dosisMedium) {
        this.dosisMedium = dosisMedium;
    }

    public Typeface getDosisBold() {
        return dosisBold;
    }

    public void setDosisBold(Typeface dosisBold) {
        this.dosisBold = dosisBold;
    }

    public Typeface getDosisLight() {
        return dosisLight;
    }

    public void setDosisLight(Typeface dosisLight) {
        this.dosisLight = dosisLight;
    }

    public Typeface getDosisRegular() {
        return dosisRegular;
    }

    public void setDosisRegular(Typeface dosisRegular) {
        this.dosisRegular = dosisRegular;
    }

    public Typeface getDosisExtraBold() {
        return dosisExtraBold;
    }

    public void setDosisExtraBold(Typeface dosisExtraBold) {
        this.dosisExtraBold = dosisExtraBold;
    }
}
