/*
 * Hosts the refectory menus as tabs, one RefectoryListFragment per meal type: breakfast, lunch,
 * vegan lunch and dinner, in that order. Each tab receives a copy of this host's arguments, its
 * tab flag, its meal type id and a shimmer of its own.
 */
package edu.torrilio.mobil.tetra.ui.fragment.mainmenu.refectory;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.ui.fragment.TabFragment;
import edu.torrilio.mobil.tetra.ui.util.SubMenuItems;
import edu.torrilio.mobil.tetra.ui.util.TabItem;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link TabFragment} with one refectory menu tab per meal type.
 */
public class RefectoryTabHostFragment extends TabFragment {
    private List<TabItem> items;
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    public String getClassName() {
        return getClass().getSimpleName();
    }

    public RefectoryTabHostFragment() {
        // Required empty public constructor
    }

    /**
     * Relies on mActivity already being set, since the tab titles are read from its strings; each
     * call appends four more tabs to the given list.
     */
    @Override
    public void setItems(List<TabItem> items) {
        this.items = items;

        setSelectedItem(1);

        addItem(53935480, mActivity.getString(R.string.kahvalti), SubMenuItems.R_YEMEKHANE);
        addItem(1, mActivity.getString(R.string.ogleyemegi), SubMenuItems.R_YEMEKHANE);
        addItem(74257280, mActivity.getString(R.string.ogleyemegi_vegan), SubMenuItems.R_YEMEKHANE);
        addItem(14508100, mActivity.getString(R.string.aksamyemegi), SubMenuItems.R_YEMEKHANE);
    }

    private void addItem(int typeId, String title, SubMenuItems menuItems) {
        Bundle args = new Bundle();
        // getArguments() must not be null here, because putAll copies every host argument into the
        // tab, such as the icon id the list fragment reads.
        args.putAll(this.getArguments());
        args.putBoolean("istab", true);
        args.putInt("type", typeId);
        // startTitleAnimationWithGetShimmer runs once per tab, so each tab gets its own shimmer,
        // which it stops after its menus load or a request fails.
        Fragment fragment = RefectoryListFragment.newInstance(startTitleAnimationWithGetShimmer());
        fragment.setArguments(args);
        items.add(new TabItem(fragment, title, menuItems));

        // Kept in the same order as the tab items, so a tab's index in one list matches its index
        // in the other.
        fragments.add(fragment);
    }

    public List<Fragment> getFragments() {
        return this.fragments;
    }

}
