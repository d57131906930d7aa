/*
 * Base for screens that show a row of titled tabs over a ViewPager. A subclass supplies the tabs
 * by filling the list passed to setItems. onCreateView then adds each tab's fragment to a
 * MyPagerAdapter, restyles the tab strip and selects selectedItem. When the arguments carry the id
 * "Oncampus_Course" or "Course_List_Student", tab building waits for a controller to return the
 * term list. The list is stored through setYearList so setItems can read it with getYearList, and
 * fillNestedTabs then runs the same steps.
 */
package edu.torrilio.mobil.tetra.ui.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.controller.ControllerResult;
import edu.torrilio.mobil.tetra.controller.aof.AofResult;
import edu.torrilio.mobil.tetra.controller.aof.AofTermController;
import edu.torrilio.mobil.tetra.controller.oncampus.OnCampusController;
import edu.torrilio.mobil.tetra.controller.oncampus.OnCampusResult;
import edu.torrilio.mobil.tetra.core.model.Year;
import edu.torrilio.mobil.tetra.ui.util.MyPagerAdapter;
import edu.torrilio.mobil.tetra.ui.util.TabItem;

import java.util.ArrayList;
import java.util.List;

public abstract class TabFragment extends FragmentTemplate {

    @BindView(R.id.title_view)
    public View titleView;

    @BindView(R.id.title)
    public TextView tvTitle;

    @BindView(R.id.pager)
    public ViewPager pager;

    @BindView(R.id.pager_header)
    PagerTabStrip pagerTabStrip;
    ArrayList<Year> yearList;
    MyPagerAdapter adapter;

    /**
     * Sayfanın başlığını atamak için
     */
    protected void setTitle(String title) {
        titleView.setVisibility(View.VISIBLE);
        tvTitle.setText(title);
    }

    /**
     * Sayfa items'ını atamak için
     */
    protected abstract void setItems(List<TabItem> items);

    /**
     * Filled by the subclass in setItems. The list outlives the view because the instance is
     * retained, so onCreateView clears it first.
     */
    private List<TabItem> items = new ArrayList<>();

    /**
     * Index of the tab shown once the adapter is set. A later setSelectedItem call has no effect
     * until the tabs are built again.
     */
    protected int selectedItem = 0;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment, with its items and yearList, across configuration changes while its
        // view is recreated.
        setRetainInstance(true);
    }

    /**
     * Sınıf adını getiren fonksiyon
     */
    @Override
    public String getClassName() {
        return getClass().getSimpleName();
    }

    /**
     * Sekmeleri oluşturur; gerekirse önce dönem listesini yükler
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.tablayout, container,
                false);
        ButterKnife.bind(this, rootView);

        // Clears tabs left from an earlier view, which the retained instance would otherwise add
        // again.
        items.clear();
        Bundle bundle = this.getArguments();
        if (this.getArguments() != null && bundle.containsKey("title") && this.getArguments().getString("title").equals("")) {
            adapter = new MyPagerAdapter(getChildFragmentManager(), pager.getId());

        } else
            adapter = new MyPagerAdapter(getChildFragmentManager(), pager.getId());
        // The "id" argument chooses how terms are loaded; an id that matches neither name builds
        // no tabs.
        if (getArguments() != null && getArguments().getSerializable("id") != null) {
            if ("Oncampus_Course".equals(getArguments().getSerializable("id"))) {
                // The mActivity check skips the update when the fragment has no activity. A
                // success with zero terms shows the no-connection popup, and any other result code
                // does nothing.
                new OnCampusController(mActivity) {
                    @Override
                    public void onResult(ControllerResult result) {
                        final OnCampusResult oncampusResult = (OnCampusResult) result;
                        if (TabFragment.this.mActivity != null && oncampusResult.getResultCode() == ControllerResult.SUCCESS) {
                            if (oncampusResult.getTermList().size() == 0)
                                TabFragment.this.showErrorPopup(TabFragment.this.mActivity.getString(R.string.noconnection));
                            else {
                                TabFragment.this.yearList = oncampusResult.getTermList();
                                TabFragment.this.fillNestedTabs(TabFragment.this.yearList);
                            }
                        }
                    }
                }.getTerms();
            } else if ("Course_List_Student".equals(getArguments().getSerializable("id"))) {
                // On a failed result and in onError, terms fall back to getYearsFromDb. The error
                // is reported only when that returns null or an empty list.
                AofTermController aofTermController = new AofTermController(mActivity) {
                    @Override
                    public void onResult(ControllerResult result) {
                        AofResult aofResult = (AofResult) result;
                        if (TabFragment.this.mActivity != null) {
                            if (aofResult.getResultCode() == ControllerResult.SUCCESS) {
                                ArrayList<Year> years = aofResult.getTermsListArray();
                                TabFragment.this.fillNestedTabs(years);
                            } else {
                                ArrayList<Year> years = getYearsFromDb();
                                if (years == null || years.size() == 0) {
                                    // Calls AofTermController's own onError, with false for its
                                    // logout flag.
                                    super.onError(TabFragment.this.getString(R.string.noLoadExamInfo), false);
                                } else {
                                    TabFragment.this.fillNestedTabs(years);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(String errorMsg, boolean logout) {
                        ArrayList<Year> years = getYearsFromDb();
                        if (years == null || years.size() == 0) {
                            super.onError(errorMsg, logout);
                        } else {
                            TabFragment.this.fillNestedTabs(years);
                        }
                    }
                };
                aofTermController.getTermsOfAofStudent();

            }
        } else {
            // Without an id, tabs come straight from the subclass and are built at once.
            setItems(items);
            if (items != null) {
                for (TabItem tabItem : items) {
                    adapter.addItem(tabItem.getFragment(), tabItem.getTitle());
                }

                // Applies Roboto-Light from assets to every child of the tab strip, each of which
                // is cast to TextView.
                Typeface tf = Typeface.createFromAsset(mActivity.getAssets(), "Roboto-Light.ttf");
                for (int i = 0; i < pagerTabStrip.getChildCount(); ++i) {
                    TextView textViewToConvert = (TextView) pagerTabStrip.getChildAt(i);
                    textViewToConvert.setTypeface(tf);
                }
                pagerTabStrip.setTabIndicatorColorResource(R.color.bordeaux);
                pager.setOffscreenPageLimit(0);
                pager.setAdapter(adapter);
                pager.setCurrentItem(selectedItem);
            }
        }
        return rootView;
    }

    /**
     * Sekmeleri yıllara göre ayırmak için
     */
    private void fillNestedTabs(ArrayList<Year> years) {
        // yearList is stored before setItems runs, so the subclass sees the loaded terms.
        setYearList(years);
        setItems(items);
        if (items != null) {
            for (TabItem tabItem : items) {
                adapter.addItem(tabItem.getFragment(), tabItem.getTitle());
            }

            Typeface tf = Typeface.createFromAsset(mActivity.getAssets(), "Roboto-Light.ttf");
            for (int i = 0; i < pagerTabStrip.getChildCount(); ++i) {
                TextView textViewToConvert = (TextView) pagerTabStrip.getChildAt(i);
                textViewToConvert.setTypeface(tf);
            }
            pagerTabStrip.setTabIndicatorColorResource(R.color.bordeaux);
            pager.setOffscreenPageLimit(0);
            pager.setAdapter(adapter);
            pager.setCurrentItem(selectedItem);
        }
    }

    /**
     * Seçili sekmenin indeksini atar
     */
    public void setSelectedItem(int index) {
        this.selectedItem = index;
    }

    public ArrayList<Year> getYearList() {
        return yearList;
    }

    public void setYearList(ArrayList<Year> yearList) {
        this.yearList = yearList;
    }
}
