/*
 * Builds three semester tabs, each a CalendarItemFragment in tab mode. setItems keeps the given
 * list and appends one TabItem per semester: spring, fall and summer, with term codes 12, 11 and
 * 10. The same fragments also collect in fragments for getFragments.
 */
package edu.torrilio.mobil.tetra.ui.fragment.mainmenu.calendar;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.ui.fragment.TabFragment;
import edu.torrilio.mobil.tetra.ui.util.SubMenuItems;
import edu.torrilio.mobil.tetra.ui.util.TabItem;

import java.util.ArrayList;
import java.util.List;

/**
 * This fragment for AOF prepare calendar tab
 */

public class CalendarTabFragment extends TabFragment{

    private List<Fragment> fragments = new ArrayList<>();
    private List<TabItem> items;


    @Override
    public String getClassName() {
        return getClass().getSimpleName();
    }

    @Override
    public void setItems(List<TabItem> items) {
        // Tabs are appended to the caller's list itself, not to a copy.
        this.items = items;
        addItem(12, mActivity.getString(R.string.springsemester),   SubMenuItems.T_AKADEMIK);
        addItem(11,  mActivity.getString(R.string.fallsemester), SubMenuItems.T_AKADEMIK);
        addItem(10,  mActivity.getString(R.string.summersemester), SubMenuItems.T_AKADEMIK);

    }


    private void addItem(final int term, final String title, final SubMenuItems tabId){


        Bundle bundle = new Bundle();
        // Starts from this fragment's own arguments, so every tab inherits the calendar id and
        // title, then adds isTab and its own term.
        bundle.putAll(getArguments());
        bundle.putBoolean("isTab",true);
        bundle.putInt("term",term);

        Fragment fragment = new CalendarItemFragment();
        fragment.setArguments(bundle);

        items.add(new TabItem(fragment,title,tabId));
        fragments.add(fragment);
    }


    public List<Fragment> getFragments() {
        return fragments;
    }
}
