/*
 * Builds one tab per year, newest year first, and each tab hosts an
 * AofExamResultTermTabHostFragment for that year. setItems keeps the caller's list, sorts the
 * years from getYearList by their numeric names in descending order, and then calls addItem once
 * per year. addItem appends a TabItem to that same caller list and also keeps the fragment in
 * fragments, which getFragments returns. Neither list is cleared, so a second setItems call
 * appends another full set of tabs.
 */
package edu.torrilio.mobil.tetra.ui.fragment.aoftabs;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import edu.torrilio.mobil.tetra.core.model.Year;
import edu.torrilio.mobil.tetra.ui.fragment.TabFragment;
import edu.torrilio.mobil.tetra.ui.util.SubMenuItems;
import edu.torrilio.mobil.tetra.ui.util.TabItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AofExamResultYearTabHostFragment extends TabFragment {

    private ArrayList<Year> yearList;

    private List<TabItem> items;
    private List<Fragment> fragments = new ArrayList<>();


    @Override
    public String getClassName() {
        return getClass().getSimpleName();
    }


    @Override
    public void setItems(List<TabItem> items) {

        this.items = items;

        // The sort runs before the loop because addItem reads yearList.get(i), so the index i must
        // follow the sorted order.
        yearList = getYearList();

        // Yıllar büyükten küçüğe sıralanıyor
        Collections.sort(yearList, new Comparator<Year>() {
            @Override
            public int compare(final Year lhs, final Year rhs) {
                int year1 = Integer.parseInt(lhs.getName());
                int year2 = Integer.parseInt(rhs.getName());
                // Returning rhs minus lhs puts larger years first. For names "10" and "12" this
                // gives 12 - 10 = 2, so "12" sorts ahead of "10". A name that is not an integer
                // makes parseInt throw NumberFormatException.
                return year2 - year1;
            }
        });


        for (int i = 0; i < yearList.size(); i++) {
            // Bitiş yılı için +1 yap, ve yıl tabını ekle
            int endYear = Integer.parseInt(yearList.get(i).getName()) + 1;
            // The tab label is the year and the following year, so a Year named "12" gets the
            // label "12-13".
            addItem(i, yearList.get(i).getName() + "-" + endYear, SubMenuItems.C_AOF_NOTLAR);
        }


    }

    /**
     * Fragmentlere bilgileri olusturup taba ekle
     */
    private void addItem(int i, String name, SubMenuItems fragmentName) {

        AofExamResultTermTabHostFragment tabFragment;
        // The child receives tab mode, an empty title and a hidden header. It also receives the
        // Year object itself under "year", which putSerializable requires to be Serializable.
        Bundle b = new Bundle();
        b.putBoolean("istab", true);
        b.putString("title", "");
        b.putSerializable("year", yearList.get(i));
        b.putBoolean("isHeaderShown", false);

        tabFragment = new AofExamResultTermTabHostFragment();

        tabFragment.setArguments(b);
        // The TabItem is added to the list passed to setItems, so the caller sees the new tab
        // directly.
        items.add(new TabItem(tabFragment, name, fragmentName));


        fragments.add(tabFragment);

    }

    /**
     * This returns the field itself, so callers share the list that addItem fills.
     */
    public List<Fragment> getFragments() {
        return fragments;
    }
}
