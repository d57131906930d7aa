/*
 * Pairs a list of SideButton entries with a list of ButtonItem entries behind getters and setters.
 */
package edu.torrilio.mobil.tetra.ui.util;

import java.util.ArrayList;

public class Buttons {

    private ArrayList<ButtonItem> fast = new ArrayList<ButtonItem>();
    private ArrayList<SideButton> side = new ArrayList<SideButton>();

    /**
     * Keeps the passed lists themselves, not copies, replacing the empty field defaults; null
     * arguments are stored as given, so later changes to a list by the caller show up here.
     */
    public Buttons(ArrayList<SideButton> side, ArrayList<ButtonItem> fast) {
        this.side = side;
        this.fast = fast;
    }

    public ArrayList<ButtonItem> getFast() {
        return fast;
    }

    public ArrayList<SideButton> getSide() {
        return side;
    }

    public void setFast(ArrayList<ButtonItem> fast) {
        this.fast = fast;
    }

    public void setSide(ArrayList<SideButton> side) {
        this.side = side;
    }
}
