/*
 * Shows the menu entries for the ORGUN role as the groups of an expandable list and opens a sub
 * screen when one is tapped. Each onResume rebuilds the data through prepareListData, which fills
 * the header names and orgunbuttonList in step. It then installs a new adapter and a group click
 * listener. The listener reads the button at the tapped position and swaps the matching fragment
 * into sub_screen_fragment.
 */
package edu.torrilio.mobil.tetra.ui.fragment.contentmenu;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.core.model.Button;
import edu.torrilio.mobil.tetra.core.model.ButtonManager;
import edu.torrilio.mobil.tetra.core.model.InnerMenuButton;
import edu.torrilio.mobil.tetra.core.model.UserRole;
import edu.torrilio.mobil.tetra.ui.activity.MainActivity;
import edu.torrilio.mobil.tetra.ui.fragment.FragmentTemplate;
import edu.torrilio.mobil.tetra.ui.fragment.orguntabs.AttendanceFragment;
import edu.torrilio.mobil.tetra.ui.fragment.orguntabs.ExamResultYearTabHostFragment;
import edu.torrilio.mobil.tetra.ui.fragment.orguntabs.MessagesCourseListFragment;
import edu.torrilio.mobil.tetra.ui.fragment.orguntabs.ScheduleListFragment;
import edu.torrilio.mobil.tetra.ui.util.ExpandableListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrgunFragment extends FragmentTemplate {


    /**
     * Replaced by a new adapter on every onResume, so it reflects the button data read at that
     * moment.
     */
    ExpandableListAdapter listAdapter;
    /**
     * Assigned from R.id.list by the binding class when ButterKnife.bind runs in onCreateView, and
     * set back to null on unbind.
     */
    @BindView(R.id.list)
    ExpandableListView expandableListView;
    /**
     * Maps a header's display name to the names of its inner menu buttons. A header whose button
     * has no inner list gets no entry.
     */
    HashMap<String, List<String>> listDataChild;
    /**
     * Display names of the groups, in the same order as orgunbuttonList, so group position n names
     * button n.
     */
    List<String> listDataHeader;
    /**
     * Every button ButtonManager returns, unfiltered; this full list, not the filtered one, is
     * what the adapter receives.
     */
    ArrayList<Button> buttonList;
    /**
     * Only the buttons that passed the filter in prepareListData; the click listener uses it to
     * turn a group position back into a button.
     */
    ArrayList<Button> orgunbuttonList;



    @Override
    public String getClassName() {
        return getClass().getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        final View view = inflater.inflate(R.layout.fragment_orgun, container, false);
        // Must run before onResume touches expandableListView, which stays null until this bind
        // assigns it.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs first so the adapter below is built from fresh lists; a later resume replaces the
        // old lists instead of appending to them.
        prepareListData();
        listAdapter = new ExpandableListAdapter(mActivity, listDataHeader, listDataChild,buttonList);

        // setting list adapter
        expandableListView.setAdapter(listAdapter);


        // Set again on each resume, replacing the previous listener, so only the latest one is
        // active.
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener(){
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupposition, long l){
                Log.d("onGroupClick:","worked");
                // groupposition indexes orgunbuttonList, whose order matches the headers; an id
                // with no case falls to default and opens nothing.
                switch(orgunbuttonList.get(groupposition).getButtonId()){
                    case Button.ORGUNMESAJLAR:
                        MessagesCourseListFragment messagesFragment = new MessagesCourseListFragment();
                        ((MainActivity)getActivity()).sendEvent(getClass().getSimpleName(), getString(R.string.messages));
                        // Replaces the sub screen with slide animations and a back stack entry, so
                        // Back returns to this menu. commitAllowingStateLoss lets the commit run
                        // even after the activity has saved its state, but then the change can be
                        // lost if that state is restored.
                        mActivity.getSupportFragmentManager().beginTransaction().setCustomAnimations(
                                R.anim.slide_in_bottom, R.anim.slide_out_bottom,
                                R.anim.slide_in_bottom, R.anim.slide_out_bottom).replace(R.id.sub_screen_fragment, messagesFragment, "mesajlar").addToBackStack("mesajlar").commitAllowingStateLoss();
                        break;
                    case Button.ORGUNSINAVSONUCLARI:
                        // The exam screen is told to show its header, gets the exams title, and
                        // gets a fixed id string.
                        Bundle args = new Bundle();
                        args.putBoolean("isHeaderShown", true);
                        args.putString("title", getString(R.string.exams));
                        args.putSerializable("id", "Oncampus_Course");
                        ((MainActivity) getActivity()).sendEvent(this.getClass().getSimpleName(), getString(R.string.exams));
                        final ExamResultYearTabHostFragment fragment = new ExamResultYearTabHostFragment();
                        fragment.setArguments(args);

                        // Same transaction pattern as the messages case, under its own tag and
                        // back stack name.
                        mActivity.getSupportFragmentManager().beginTransaction().setCustomAnimations(
                                R.anim.slide_in_bottom, R.anim.slide_out_bottom,
                                R.anim.slide_in_bottom, R.anim.slide_out_bottom).replace(R.id.sub_screen_fragment, fragment, "sınavsonuclari").addToBackStack("sınavsonuclari").commitAllowingStateLoss();
                        break;
                    case Button.DERSPROGRAMI:
                        ScheduleListFragment scheduleFragment = new ScheduleListFragment();
                        ((MainActivity)getActivity()).sendEvent(getClass().getSimpleName(),getString(R.string.schedule));
                        mActivity.getSupportFragmentManager().beginTransaction().setCustomAnimations(
                                R.anim.slide_in_bottom, R.anim.slide_out_bottom,
                                R.anim.slide_in_bottom, R.anim.slide_out_bottom).replace(R.id.sub_screen_fragment, scheduleFragment, "dersprogrami").addToBackStack("dersprogrami").commitAllowingStateLoss();
                        break;
                    case Button.DEVAMSIZLIK:
                        AttendanceFragment attendanceFragment = new AttendanceFragment();
                        ((MainActivity)getActivity()).sendEvent(getClass().getSimpleName(),getString(R.string.attendance));
                        mActivity.getSupportFragmentManager().beginTransaction().setCustomAnimations(
                                R.anim.slide_in_bottom, R.anim.slide_out_bottom,
                                R.anim.slide_in_bottom, R.anim.slide_out_bottom).replace(R.id.sub_screen_fragment, attendanceFragment, "devamsızlık").addToBackStack("devamsızlık").commitAllowingStateLoss();
                        break;
                    default: break;
                }
                // Returning true marks the click as handled, so tapping a group never expands or
                // collapses it, even for ids that reach default.
                return true;
            }
        });
    }

    /*
    * Preparing the list data
    */
    private void prepareListData() {
        // Fresh containers on each call keep repeated resumes from stacking duplicate entries.
        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<String>>();
        buttonList = new ButtonManager(getActivity()).getButtons();
        orgunbuttonList = new ArrayList<Button>();


        // With no buttons, every list stays empty and the view shows no groups.
        if(buttonList.size()!=0){
            listDataHeader.clear();
            for(Button button:buttonList){
                // Keeps non-side buttons whose role string contains the ORGUN role number as text.
                // contains is a substring test, so the number may sit anywhere in that string.
                if(button.getIsSide().equals("NO")&& button.getRoleMenuNumber().contains(""+ UserRole.ORGUN )){
                    String buttonName;
                    // Any preference other than tr falls back to the English name.
                    if(getUserManager().getLanguagePreference().equals("tr")){
                        buttonName = button.getTrName();
                    }else{
                        buttonName = button.getEnName();
                    }
                    // The header and its button are added together, which keeps the two lists
                    // parallel for the click listener.
                    listDataHeader.add(buttonName);
                    orgunbuttonList.add(button);
                    // A null inner list leaves no child entry for this header.
                    if(button.getInnerMenuButtonList()!=null){
                        List<String> buttonChildList;
                        buttonChildList = new ArrayList<String>();
                        for(InnerMenuButton innerButton: button.getInnerMenuButtonList()){
                            String innerButtonName;
                            innerButtonName = innerButton.getButtonName();
                            buttonChildList.add(innerButtonName);
                        }
                        // Keyed by display name rather than position, so a repeated name
                        // overwrites the earlier header's children.
                        listDataChild.put(buttonName, buttonChildList);
                    }
                }
            }
        }
    }



}
