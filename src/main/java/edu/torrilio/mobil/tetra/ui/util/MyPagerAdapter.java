/*
 * Supplies a ViewPager with fragments and tab titles added in order through addItem, which keeps
 * the two lists parallel so each position has both. getItem first asks the FragmentManager for a
 * fragment under a tag built from pagerId and position and returns it if found; otherwise it
 * returns the fragment added at that position.
 */
package edu.torrilio.mobil.tetra.ui.util;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;

import edu.torrilio.mobil.tetra.R;

import java.util.ArrayList;
import java.util.List;

public class MyPagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments;
    private List<String> titles;
    FragmentManager fm;
    int pagerId;

    public MyPagerAdapter(FragmentManager fm, int pagerId) {
        super(fm);
        this.fm = fm;
        fragments = new ArrayList<>();
        titles = new ArrayList<>();
        this.pagerId = pagerId;
    }

    public void addItem(Fragment fragment, String title) {
        this.fragments.add(fragment);
        this.titles.add(title);
    }

    public View getTabView(Context context, int position) {
        // Inflates the same tab layout, without a parent, for every position; position is not
        // used.
        return LayoutInflater.from(context).inflate(R.layout.custom_tab, null);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment f = fm.findFragmentByTag(getFragmentTag(position));
        if (f == null)
            return fragments.get(position);
        else {
            return f;
        }
    }

    private String getFragmentTag(int position) {
        // For example, pagerId 7 and position 2 give "android:switcher:7:2".
        return "android:switcher:" + pagerId + ":" + position;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
