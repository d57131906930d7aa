package edu.torrilio.mobil.tetra.ui.util;

import java.util.ArrayList;

/**
 * One section of the side menu: its header in Turkish and English and its buttons.
 */
public class SideButton {

    private String trHeader;
    private String enHeader;
    private ArrayList<ButtonItem> items;

    public SideButton(String trHeader, String enHeader, ArrayList<ButtonItem> items) {
        this.trHeader = trHeader;
        this.enHeader = enHeader;
        // items is stored as passed, not copied. getItems returns the same list, so edits reach
        // this section.
        this.items = items;
    }

    public String getTrHeader() {
        return trHeader;
    }

    public String getEnHeader() {
        return enHeader;
    }

    public ArrayList<ButtonItem> getItems() {
        return items;
    }
}
