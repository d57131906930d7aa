/*
 * Mutable holder for an integer id and two name strings, trName and enName, with a getter and
 * setter for each.
 */
package edu.torrilio.mobil.tetra.ui.util;

public class ButtonItem {

    private int id;
    private String trName;
    private String enName;

    /**
     * Stores the arguments as given, with no checks, so either name can be null.
     */
    public ButtonItem(int id, String trName, String enName) {
        this.id = id;
        this.trName = trName;
        this.enName = enName;
    }

    public int getId() {
        return id;
    }

    public String getTrName() {
        return trName;
    }

    public String getEnName() {
        return enName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTrName(String trName) {
        this.trName = trName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }
}
