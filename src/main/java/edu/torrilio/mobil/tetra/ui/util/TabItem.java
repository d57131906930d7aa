/*
 * Holds one tab's fragment and title, plus a SubMenuItems tag, all set once in the constructor;
 * fragment and title are read back through the getters.
 */
package edu.torrilio.mobil.tetra.ui.util;

import android.support.v4.app.Fragment;

public class TabItem {
    private Fragment fragment;
    private String title;
    private SubMenuItems subMenuItems;

    public TabItem(Fragment fragment, String title, SubMenuItems subMenuItems) {
        this.fragment = fragment;
        this.title = title;
        this.subMenuItems = subMenuItems;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public String getTitle() {
        return title;
    }
}
