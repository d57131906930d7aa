/*
 * Builds the two announcement tabs, general and AOF, each an AnnouncementItemFragment. setItems
 * keeps the caller's tab list and appends one TabItem per tab, while getFragments exposes the same
 * fragments in the same order. Each tab's arguments copy this fragment's arguments and add "istab"
 * plus its "type".
 */
package edu.torrilio.mobil.tetra.ui.fragment.mainmenu.announcements;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.ui.fragment.TabFragment;
import edu.torrilio.mobil.tetra.ui.util.SubMenuItems;
import edu.torrilio.mobil.tetra.ui.util.TabItem;

import java.util.ArrayList;
import java.util.List;

public class AnnouncementTabFragment extends TabFragment {

    /**
     * Filled in the same order as the TabItems, so index i matches tab i; it is never cleared, so
     * each setItems call appends two more.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<TabItem> items;

    @Override
    public String getClassName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public void setItems(final List<TabItem> items) {
        this.items = items;
        // General announcements become the first tab, AOF the second.
        addItem(0, mActivity.getString(R.string.general_announcement_tab), SubMenuItems.ANNOUNCEMENT);
        addItem(0, mActivity.getString(R.string.aof_announcement_tab), SubMenuItems.AOF_ANNOUNCEMENT);
    }

    private void addItem(int id, String title, SubMenuItems menuItem) {
        Bundle args = new Bundle();
        // The parent's arguments are copied first, so the "type" put below overrides any inherited
        // value.
        args.putAll(getArguments());
        args.putBoolean("istab", true);

        args.putSerializable("type", menuItem);

        Fragment fragment = new AnnouncementItemFragment();
        fragment.setArguments(args);

        // The list passed to setItems must accept additions.
        this.items.add(new TabItem(fragment, title, menuItem));
        this.fragments.add(fragment);
    }

    public List<Fragment> getFragments() {
        return this.fragments;
    }
}
