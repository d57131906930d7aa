/*
 * Builds two campus map tabs, each a MapItemFragment that gets a copy of this fragment's arguments
 * plus "istab" set to true and its campus under "type". setItems keeps the given list and appends
 * YUNUSEMRE, then IKIEYLUL. onDestroyView empties both that list and the fragment list, so the
 * tabs come back only through another setItems call.
 */
package edu.torrilio.mobil.tetra.ui.fragment.mainmenu.map;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.ui.fragment.TabFragment;
import edu.torrilio.mobil.tetra.ui.util.SubMenuItems;
import edu.torrilio.mobil.tetra.ui.util.TabItem;

import java.util.ArrayList;
import java.util.List;

public class MapTabFragment extends TabFragment {

    private List<TabItem> items;

    private List<Fragment> fragments = new ArrayList<>();

    @Override
    public String getClassName() {
        return getClass().getSimpleName();
    }

    @Override
    public void setItems(List<TabItem> items) {
        this.items = items;

        // addItem ignores its position argument, so the tabs follow the order of these calls.
        addItem(0, mActivity.getString(R.string.yunusemrekampusu), SubMenuItems.MAP_YUNUSEMRE);
        addItem(0, mActivity.getString(R.string.ikieylulkampusu), SubMenuItems.MAP_IKIEYLUL);
    }



    private void addItem(int position, String title, SubMenuItems map) {
        Bundle bundle = new Bundle();
        bundle.putAll(getArguments());
        bundle.putBoolean("istab", true);
        bundle.putSerializable("type", map);

        Fragment tabFragment = new MapItemFragment();
        tabFragment.setArguments(bundle);

        items.add(new TabItem(tabFragment, title, map));
        fragments.add(tabFragment);
    }

    public List<Fragment> getFragments() {
        return fragments;
    }

    @Override
    public void onDestroyView() {
        // items is the list that was passed to setItems, so clearing it empties the caller's list
        // as well; items is null until setItems has run.
        items.clear();
        fragments.clear();
        super.onDestroyView();
    }
}
