/*
 * Base class for fragments that show pages in a ViewPager with a TabLayout. Subclasses supply
 * pages by adding Item objects in setItems. On every resume, onResume builds a fresh
 * MyPagerAdapter from those items, adds one tab per page when there are two or more, attaches
 * pager and tabs, and jumps to selectedItem. The instance is retained across configuration
 * changes.
 */
package edu.torrilio.mobil.tetra.ui.fragment.menu;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.ui.fragment.FragmentTemplate;
import edu.torrilio.mobil.tetra.ui.util.MyPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class MenuTabFragment extends FragmentTemplate implements ViewPager.OnPageChangeListener {

    @Override
    public String getClassName() {
        return getClass().getSimpleName();
    }

    /**
     * pager and tabLayout are bound by MenuTabFragment_ViewBinding.
     */
    ViewPager pager;
    TabLayout tabLayout;
    MyPagerAdapter adapter;

    /**
     * Scratch list: setItems refills it on each resume, and it is emptied again once the adapter
     * holds the pages.
     */
    private List<Item> items = new ArrayList<>();
    /**
     * Page shown after each resume; it is protected so subclasses can choose it.
     */
    protected int selectedItem = 0;

    /**
     * Subclasses add their pages to the given list, which arrives empty.
     */
    protected abstract void setItems(List<Item> items);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_content, container, false);
        ButterKnife.bind(this, view);
        // A retained instance keeps this list across views, so leftovers are cleared here.
        items.clear();
        return view;
    }

    @Override
    public void onResume() {
        // A new adapter is built on every resume and given the pager's id.
        adapter = new MyPagerAdapter(getChildFragmentManager(),pager.getId());


        setItems(items);
        if (items != null) {
            for (Item item : items) {
                // With a single page the title is blank and no tab is added.
                if (items.size() == 1)
                    adapter.addItem(item.getFragment(), "");
                else
                    adapter.addItem(item.getFragment(), item.getTitle());
                if (items.size() > 1)
                    tabLayout.addTab(tabLayout.newTab().setText(item.getTitle()));
                adapter.notifyDataSetChanged();
            }
            // For zero or one page the tab indicator is hidden.
            if (items.size() < 2) {
                tabLayout.setSelectedTabIndicatorHeight(0);
            }
            items.clear();
            tabLayout.setupWithViewPager(pager);
            // Keeps up to three pages on each side of the current one alive.
            pager.setOffscreenPageLimit(3);
            pager.setAdapter(adapter);
            pager.addOnPageChangeListener(this);
            pager.setCurrentItem(selectedItem);
        }
        super.onResume();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public class Item {

        private Fragment fragment;
        private String title;


        public Item(Fragment fragment, String title) {
            this.fragment = fragment;
            this.title = title;
        }

        public Fragment getFragment() {
            return fragment;
        }

        public String getTitle() {
            return title;
        }


    }
}
