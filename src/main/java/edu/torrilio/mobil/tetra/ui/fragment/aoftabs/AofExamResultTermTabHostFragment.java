/*
 * Hosts one AofExamResultFragment tab per term of the Year passed as "year", inside a ViewPager.
 * setViewPager rebuilds the tabs whenever the host becomes visible while attached, or when its
 * view is created while it is visible. It sorts the terms by numeric code, highest first, gives
 * each term a fragment with its own arguments, and installs a new MyPagerAdapter. The instance is
 * retained across activity recreation.
 */
package edu.torrilio.mobil.tetra.ui.fragment.aoftabs;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.core.model.Term;
import edu.torrilio.mobil.tetra.core.model.Year;
import edu.torrilio.mobil.tetra.ui.fragment.FragmentTemplate;
import edu.torrilio.mobil.tetra.ui.util.MyPagerAdapter;
import edu.torrilio.mobil.tetra.ui.util.SubMenuItems;
import edu.torrilio.mobil.tetra.ui.util.TabItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AofExamResultTermTabHostFragment extends FragmentTemplate {

    @BindView(R.id.viewpager)
    public ViewPager pager;
    public TextView tvTitle;
    public View titleView;
    PagerTabStrip pagerTabStrip;
    MyPagerAdapter adapter;
    Year year;
    private List<TabItem> items = new ArrayList<>();

    boolean isVisibleToUser;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setRetainInstance keeps this fragment object, with its items and year, when the activity
        // is recreated.
        this.setRetainInstance(true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // Before the fragment is attached only the hint is stored, and onCreateView builds the
        // pager later if the hint was true.
        if (getActivity() != null && isVisibleToUser) {
            setViewPager();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View itemView = inflater.inflate(R.layout.tablayout, container, false);
        ButterKnife.bind(this, itemView);

        if (isVisibleToUser)
            setViewPager();

        return itemView;

    }


    public void setViewPager() {
        // Clearing first stops repeated visibility hints from adding the same terms again.
        items.clear();

        adapter = new MyPagerAdapter(getChildFragmentManager(), pager.getId());

        year = (Year) getArguments().getSerializable("year");
        if (year != null && year.getDonemler() != null) {
            // Dönemler koda göre büyükten küçüğe sıralanır; a year read from the database gives a
            // new list on every getDonemler call, so the sorted list is the one kept.
            List<Term> terms = year.getDonemler();
            Collections.sort(terms, new Comparator<Term>() {
                @Override
                public int compare(Term o1, Term o2) {
                    // Codes must parse as integers, or NumberFormatException stops the setup; for
                    // example, codes "1", "3", "2" sort to 3, 2, 1.
                    int term1 = Integer.parseInt(o1.getCode());
                    int term2 = Integer.parseInt(o2.getCode());
                    return term2 - term1;
                }
            });

            for (Term term : terms) {
                addItem(Integer.parseInt(term.getCode()), term.getName(), SubMenuItems.C_AOF_NOTLAR);
            }
        }
        if (items != null) {
            for (TabItem item : items) {
                adapter.addItem(item.getFragment(), item.getTitle());
            }

            // The font is applied only to the tab strip's current children, each cast to TextView.
            Typeface typeFace = Typeface.createFromAsset(mActivity.getAssets(), "Roboto-Light.ttf");

            for (int i = 0; i < pagerTabStrip.getChildCount(); i++) {
                TextView tv = (TextView) pagerTabStrip.getChildAt(i);
                tv.setTypeface(typeFace);
            }
            pagerTabStrip.setTabIndicatorColorResource(R.color.bordeaux);
            // The adapter is set on the pager only after every tab has been added.
            pager.setAdapter(adapter);
        }
    }


    @Override
    public String getClassName() {
        return this.getClass().getSimpleName();
    }

    private void addItem(int code, String name, SubMenuItems menuItem) {

        // Each tab copies the host's arguments and then overrides some of them: "year" becomes the
        // Year's name string instead of the Year object, and "term" becomes the code as text (for
        // example, 2 becomes "2"), matching the getString calls in AofExamResultFragment.
        Bundle bundle = new Bundle();
        bundle.putAll(getArguments());
        bundle.putBoolean("istab", true);
        bundle.putString("term", code + "");
        bundle.putString("year", year.getName());

        Fragment fragment = new AofExamResultFragment();
        fragment.setArguments(bundle);

        // items keeps the sorted term order, so the tabs appear in that order.
        items.add(new TabItem(fragment, name, menuItem));

    }


}
