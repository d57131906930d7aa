package edu.torrilio.mobil.tetra.ui.fragment.orguntabs;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import edu.torrilio.mobil.tetra.core.model.Year;
import edu.torrilio.mobil.tetra.ui.fragment.TabFragment;
import edu.torrilio.mobil.tetra.ui.util.SubMenuItems;
import edu.torrilio.mobil.tetra.ui.util.TabItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Year list fragment for exam results
 * <p>
 * This fragment shows a list of years for
 * exams and grades.
 */
public class ExamResultYearTabHostFragment extends TabFragment {

    private  List<TabItem> items;
    private  ArrayList<Year> yearList;

    @Override
    public String getClassName() {
        return this.getClass().getSimpleName();
    }

    private  List<Fragment> fragments;

    public ExamResultYearTabHostFragment(){
        this.fragments = new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setItems(List<TabItem> items) {

        this.items = items;
        yearList = getYearList();
        int endYear;

        // Each tab is titled as an academic year, e.g. "2014-2015"
        for (int i=0;i<yearList.size();i++) {
            // The year name must parse as an integer. For example, "2014" gives the title
            // "2014-2015".
            endYear = Integer.parseInt(yearList.get(i).getName());
            endYear++;

            // The index is passed instead of the Year so addItem can read it from yearList.
            addItem(i, yearList.get(i).getName() + "-" +endYear, SubMenuItems.C_ORGUN_NOTLAR);

        }

    }


    /**
     * Adds a tab item to list
     *
     * @param year        The index of the year in the year list
     * @param title       The title of the item
     * @param subMenuItem The sub menu item for tab
     */
    private void addItem(int year, String title, SubMenuItems subMenuItem) {

        Bundle bundle = new Bundle();
        bundle.putBoolean("istab", true);
        bundle.putString("title", "");
        // ExamResultTermTabHostFragment reads this "year" argument to build its term tabs.
        bundle.putSerializable("year", yearList.get(year));
        // Each year tab hosts its own term tab fragment, so the tabs nest as year, then term.
        bundle.putBoolean("isHeaderShown", false);

        Fragment fgmt = new ExamResultTermTabHostFragment();
        fgmt.setArguments(bundle);

        items.add(new TabItem(fgmt, title, subMenuItem));
        fragments.add(fgmt);
    }

    public List<Fragment> getFragments(){

        return this.fragments;
    }
}
