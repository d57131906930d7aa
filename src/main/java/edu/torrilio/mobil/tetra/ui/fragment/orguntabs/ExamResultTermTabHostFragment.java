package edu.torrilio.mobil.tetra.ui.fragment.orguntabs;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import edu.torrilio.mobil.tetra.core.model.Term;
import edu.torrilio.mobil.tetra.core.model.Year;
import edu.torrilio.mobil.tetra.ui.fragment.TabFragment;
import edu.torrilio.mobil.tetra.ui.util.Connectivity;
import edu.torrilio.mobil.tetra.ui.util.SubMenuItems;
import edu.torrilio.mobil.tetra.ui.util.TabItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Term list of tabs fragment for exam results
 * <p/>
 * This fragment shows a list of terms on top of each
 * exams are held.
 */
public class ExamResultTermTabHostFragment extends TabFragment {

    private List<TabItem> items;
    private List<Fragment> fragments;

    public ExamResultTermTabHostFragment(){
       this.fragments = new ArrayList<Fragment>();
    }

    @Override
    public String getClassName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public void setItems(List<TabItem> items) {

        this.items = items;

        // The year is put into the arguments by ExamResultYearTabHostFragment. Without it no tabs
        // are added.
        Year year = (Year) getArguments().getSerializable("year");
        ArrayList<Term> terms = null;

        // Without an internet connection the stored term list is used
        // when available, otherwise the year's terms are used.
        if (year != null) {
            // The stored term list is used only when offline and it exists; otherwise getTerms is
            // used.
            if (!Connectivity.isConnected(getActivity()) && (year.getTermList() != null)) {
                terms =  new ArrayList<Term>(year.getTermList());
            } else {
                terms =  year.getTerms();
            }

            for (Term term : terms) {
                // Term codes must be plain digits; any other code makes parseInt throw
                // NumberFormatException.
                addItem(Integer.parseInt(term.getCode()), term.getName(),
                        SubMenuItems.C_ORGUN_NOTLAR);
            }

            // Selects the second tab only when there are at least two terms; with one term the
            // default selection stays.
            if(terms.size()>1){
                setSelectedItem(1);
            }

        }

    }

    /**
     * Adds a tab item to list
     *
     * @param term        The code of the term.
     *                    Has digits as like 1,2,3...
     * @param title       The title of the item
     * @param subMenuItem The sub menu item for tab
     */
    private void addItem(int term, String title, SubMenuItems subMenuItem) {

        Bundle bundle = new Bundle();
        // Copies the parent's arguments, including the year, before "istab" and "term" are
        // overwritten for the child.
        bundle.putAll(getArguments());
        bundle.putBoolean("istab", true);
        // FormalGradesFragment reads "term" as a String and passes it to getCourses.
        bundle.putString("term", ""+term);

        Fragment fgmt = new FormalGradesFragment();
        fgmt.setArguments(bundle);

        items.add(new TabItem(fgmt, title, subMenuItem));
        fragments.add(fgmt);
    }

    public List<Fragment> getFragments(){
       return this.fragments;
    }

}
