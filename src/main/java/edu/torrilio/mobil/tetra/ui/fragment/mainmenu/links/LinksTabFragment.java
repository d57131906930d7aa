/*
 * Builds the three link tabs, each a LinksItemFragment that gets a copy of this fragment's
 * arguments plus "istab" set to true and its group under "type". setItems keeps the list it is
 * given and appends the tabs in the order social, formal, AOF. The same fragments are also
 * collected for getFragments.
 */
package edu.torrilio.mobil.tetra.ui.fragment.mainmenu.links;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.ui.fragment.TabFragment;
import edu.torrilio.mobil.tetra.ui.util.SubMenuItems;
import edu.torrilio.mobil.tetra.ui.util.TabItem;

import java.util.ArrayList;
import java.util.List;

public class LinksTabFragment extends TabFragment {

    private List<TabItem> items;
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    public String getClassName() {
        return getClass().getSimpleName();
    }

    @Override public void setItems(List<TabItem> items) {
        this.items = items;
        // addItem ignores its position argument, so the tabs follow the order of these calls.
        addItem(0, mActivity.getString(R.string.sosyalaglar), SubMenuItems.SOCIAL_NETWORKS);
        addItem(0, mActivity.getString(R.string.orgunbaglantilar), SubMenuItems.FORMAL_LINKS);
        addItem(0, mActivity.getString(R.string.aofbaglantilar), SubMenuItems.AOF_LINKS);
    }


    private void addItem(int position, String title, SubMenuItems links) {
        Bundle bundle = new Bundle();
        // The parent arguments are copied first, so "istab" and "type" below replace any same keys
        // carried over from them.
        bundle.putAll(getArguments());
        bundle.putBoolean("istab", true);
        bundle.putSerializable("type", links);

        Fragment tabFragment = new LinksItemFragment();
        tabFragment.setArguments(bundle);

        // items is the caller's list, so each tab is appended to that list directly.
        items.add(new TabItem(tabFragment, title, links));
        fragments.add(tabFragment);
    }

    public List<Fragment> getFragments() {
        return fragments;
    }
}
