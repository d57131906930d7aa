/*
 * Shows an expandable menu of the buttons that apply to the AOF role, titled in the user's
 * language, and opens a matching sub-screen when a group is tapped. onResume rebuilds the data
 * from ButtonManager through prepareListData, creates a new adapter and installs the click
 * listeners, so the menu is refreshed on every resume. prepareListData fills listDataHeader and
 * aofbuttonList in the same order, and the group listener relies on that order to map a tapped
 * position back to its button. Child rows are shown, but tapping them does nothing.
 */
package edu.torrilio.mobil.tetra.ui.fragment.contentmenu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import butterknife.ButterKnife;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.core.model.Button;
import edu.torrilio.mobil.tetra.core.model.ButtonManager;
import edu.torrilio.mobil.tetra.core.model.InnerMenuButton;
import edu.torrilio.mobil.tetra.core.model.UserManager;
import edu.torrilio.mobil.tetra.core.model.UserRole;
import edu.torrilio.mobil.tetra.ui.activity.MainActivity;
import edu.torrilio.mobil.tetra.ui.fragment.FragmentTemplate;
import edu.torrilio.mobil.tetra.ui.fragment.aoftabs.AofExamResultYearTabHostFragment;
import edu.torrilio.mobil.tetra.ui.fragment.aoftabs.ExamSessionFragment;
import edu.torrilio.mobil.tetra.ui.fragment.aoftabs.ExamUnitsFragment;
import edu.torrilio.mobil.tetra.ui.fragment.aoftabs.eogrenme.EOgrenmeFragment;
import edu.torrilio.mobil.tetra.ui.util.ExpandableListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AOFFragment extends FragmentTemplate
{
    /**
     * Set by the view binding during ButterKnife.bind; onResume uses it, so binding must already
     * have run in onCreateView.
     */
    ExpandableListView expandableListView;

    
    /**
     * All buttons returned by ButterManager, unfiltered; this list, not aofbuttonList, is the one
     * passed to the adapter.
     */
    ArrayList<edu.torrilio.mobil.tetra.core.model.Button> buttonList;
    ExpandableListAdapter listAdapter;
    List<String> listDataHeader;
    /**
     * Only the buttons that became group headers, in the same order as listDataHeader, so
     * aofbuttonList.get(groupPosition) is the button of the tapped group.
     */
    ArrayList<edu.torrilio.mobil.tetra.core.model.Button> aofbuttonList;
    /**
     * Child titles keyed by header title; a group whose button has no inner menu buttons has no
     * entry, and when two headers share a title the later put replaces the earlier list.
     */
    HashMap<String, List<String>> listDataChild;

    @Override
    public String getClassName()
    {
        return this.getClass().getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        View root = inflater.inflate(R.layout.fragment_orgun, container, false);
        ButterKnife.bind(this,root);

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        prepareListData();

        // A new adapter on each resume picks up any change in the buttons or the language
        // preference since the last resume.
        listAdapter = new ExpandableListAdapter(this.mActivity, listDataHeader, listDataChild,buttonList);

        // setting list adapter
        expandableListView.setAdapter(listAdapter);

        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener()
        {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id)
            {


                // Each case also calls sendEvent on the host activity cast to MainActivity, so any
                // other host activity makes the tap throw ClassCastException.
                switch (aofbuttonList.get(groupPosition).getButtonId()) {
                    case Button.AOFSINAVSONUCLARI:
                        //Sınavlar
                        Bundle args = new Bundle();
                        args.putBoolean("isHeaderShown", true);
                        args.putString("title", getString(R.string.exams));
                        args.putSerializable("id", "Course_List_Student");
                        AofExamResultYearTabHostFragment aofExamResults = new AofExamResultYearTabHostFragment();
                        aofExamResults.setArguments(args);

                        ((MainActivity) getActivity()).sendEvent(this.getClass().getSimpleName(),
                                getString(R.string.exams));
                        // The same two animations serve both for showing and for popping the
                        // screen. The tagged back-stack entry lets back return to this menu.
                        // commitAllowingStateLoss lets the commit run even after the activity
                        // saved its state, and the change is lost if that state is restored.
                        mActivity.getSupportFragmentManager().beginTransaction().setCustomAnimations(
                                R.anim.slide_in_bottom,
                                R.anim.slide_out_bottom,R.anim.slide_in_bottom,R.anim.slide_out_bottom).replace(R.id.sub_screen_fragment,
                                aofExamResults, "aofsınavsonuclari").addToBackStack("aofsınavsonuclari").
                                commitAllowingStateLoss();

                        break;
                    case Button.SINAVUNITELERI:
                        //Sınava Girilen Üniteler
                        ExamUnitsFragment examUnits = new ExamUnitsFragment();
                        ((MainActivity) getActivity()).sendEvent(this.getClass().getSimpleName(),
                                getString(R.string.aofunits));
                        mActivity.getSupportFragmentManager().beginTransaction().setCustomAnimations(
                                R.anim.slide_in_bottom,
                                R.anim.slide_out_bottom,R.anim.slide_in_bottom,R.anim.slide_out_bottom).replace(R.id.sub_screen_fragment,
                                examUnits,"sinavuniteleri").addToBackStack("sinavuniteleri").commitAllowingStateLoss();

                        break;
                    case Button.SINAVGIRISBILGILER:
                        ExamSessionFragment examSessionFragment = new ExamSessionFragment();
                        ((MainActivity) getActivity()).sendEvent(this.getClass().getSimpleName(),
                                getString(R.string.aofsinav));
                        mActivity.getSupportFragmentManager().beginTransaction().setCustomAnimations(
                                R.anim.slide_in_bottom,
                                R.anim.slide_out_bottom,R.anim.slide_in_bottom,R.anim.slide_out_bottom).replace(R.id.sub_screen_fragment,
                                examSessionFragment,"sinavgirisbilgileri").addToBackStack("sinavgirisbilgileri").commitAllowingStateLoss();
                        break;
                    case Button.EOGRENME:
                        EOgrenmeFragment eOgrenmeFragment = new EOgrenmeFragment();
                        ((MainActivity) getActivity()).sendEvent(this.getClass().getSimpleName(),
                                getString(R.string.eseminercalender));
                        // Unlike the other cases this adds instead of replacing, so whatever is
                        // already in sub_screen_fragment stays in the container beneath the new
                        // fragment.
                        mActivity.getSupportFragmentManager().beginTransaction().setCustomAnimations(
                                R.anim.slide_in_bottom,
                                R.anim.slide_out_bottom,R.anim.slide_in_bottom,R.anim.slide_out_bottom).add(R.id.sub_screen_fragment,
                                eOgrenmeFragment, "eOgrenmeFragment").addToBackStack("eOgrenmeFragment").commitAllowingStateLoss();

                        break;

                    default:
                        break;
                }

            // Returning true marks the tap as handled, so the list never expands or collapses a
            // group on tap; buttons that match no case are consumed the same way.
            return true;
            }
        });

        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {
                // Child taps are consumed without any action.
                return true;
            }
        });
    }

    /*
	 * Preparing the list data
	 */
    private void prepareListData() {
        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<>();
        // All lists are rebuilt from scratch on each call, so repeated resumes do not pile up
        // duplicate headers.
        buttonList = new ButtonManager(getActivity()).getButtons();
        aofbuttonList = new ArrayList<>();

        if (buttonList.size() != 0)
        {
            listDataHeader.clear();
            for(edu.torrilio.mobil.tetra.core.model.Button button : buttonList) {
                // A button becomes a group only if getIsSide is exactly "NO" and its role menu
                // text contains the text of UserRole.AOF as a substring.
                if ((button.getIsSide().equals("NO")) && ((button.getRoleMenuNumber()
                        .contains("" + UserRole.AOF))))
                {
                    UserManager userManager = getUserManager();
                    String title;
                    // Any preference other than "tr" falls back to the English names, for headers
                    // and children alike.
                    if (userManager.getLanguagePreference().equals("tr"))
                    {
                        //butonların trName'i kullanılacak
                        title = button.getTrName();
                    }
                    else
                    {
                        title = button.getEnName();
                    }
                    listDataHeader.add(title);
                    aofbuttonList.add(button);

                    // A null or empty inner list leaves the group without an entry in
                    // listDataChild.
                    if(button.getInnerMenuButtons() != null && !button.getInnerMenuButtons().isEmpty())
                    {
                        List<String> child = new ArrayList<>();
                        ArrayList<InnerMenuButton> innerMenuButtons = new ArrayList<>(button.getInnerMenuButtons());
                        for (InnerMenuButton b : innerMenuButtons) {
                            String innerMenuButtonTitle;
                            if (userManager.getLanguagePreference().equals("tr"))
                                innerMenuButtonTitle = b.getButtonName();
                            else
                                innerMenuButtonTitle = b.getEnButtonName();
                            child.add(innerMenuButtonTitle);
                        }

                        listDataChild.put(title, child); // Header, Child data
                    }
                }
            }
        }
    }
}
