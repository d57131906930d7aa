/*
 * Shows the menu entries for academic and administrative staff as expandable list groups and opens
 * the chosen sub screen on tap, reusing the fragment_orgun layout. Each onResume rebuilds the
 * lists through prepareListData, keeping the header names and personelButtonList in step. It then
 * installs a new adapter and a click listener. The listener maps the tapped position to a button
 * id and replaces the fragment in sub_screen_fragment.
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
import edu.torrilio.mobil.tetra.core.model.UserManager;
import edu.torrilio.mobil.tetra.core.model.UserRole;
import edu.torrilio.mobil.tetra.ui.activity.MainActivity;
import edu.torrilio.mobil.tetra.ui.fragment.FragmentTemplate;
import edu.torrilio.mobil.tetra.ui.fragment.orguntabs.MessagesCourseListFragment;
import edu.torrilio.mobil.tetra.ui.fragment.personeltabs.AcademicCourseListFragment;
import edu.torrilio.mobil.tetra.ui.fragment.personeltabs.PortalMenuFragment;
import edu.torrilio.mobil.tetra.ui.util.ExpandableListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PersonelFragment extends FragmentTemplate{


    /**
     * Replaced by a new adapter on every onResume.
     */
    ExpandableListAdapter listAdapter;
    /**
     * Assigned from R.id.list by the binding class during ButterKnife.bind, and cleared on unbind.
     */
    @BindView(R.id.list)
    ExpandableListView expandableListView;
    /**
     * Maps a header's display name to its inner button names. Only headers whose button has an
     * inner list get an entry.
     */
    HashMap<String, List<String>> listDataChild;
    /**
     * Group names, in the same order as personelButtonList.
     */
    List<String> listDataHeader;
    /**
     * All buttons from ButtonManager; the adapter receives this unfiltered list.
     */
    ArrayList<Button> buttonList;
    /**
     * Buttons kept by either role branch, parallel to the headers, used to turn a group position
     * into a button id.
     */
    ArrayList<Button> personelButtonList;

    @Override
    public String getClassName() {
        return getClass().getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the same layout as the ORGUN menu; attachToRoot is false because the fragment
        // manager attaches the view.
        final View view = inflater.inflate(R.layout.fragment_orgun, container, false);
        // Has to run before onResume uses expandableListView.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume(){
        super.onResume();
        // Rebuilds the lists from scratch before the adapter is created, so returning to this
        // screen picks up current buttons and roles.
        prepareListData();
        listAdapter = new ExpandableListAdapter(mActivity, listDataHeader, listDataChild,buttonList);

        // setting list adapter
        expandableListView.setAdapter(listAdapter);
        // Each resume installs a new listener in place of the old one.
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener(){
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long l){
                Log.d("onGroupClick:","worked");
                // groupPosition indexes personelButtonList, which lines up with the headers; an
                // unmatched id does nothing.
                switch(personelButtonList.get(groupPosition).getButtonId()){
                    case Button.PORTAL:
                        PortalMenuFragment portal = new PortalMenuFragment();
                        ((MainActivity) getActivity()).sendEvent(this.getClass().getSimpleName(), getString(R.string.portal));
                        // Replaces the sub screen with slide animations and a back stack entry so
                        // Back returns here. commitAllowingStateLoss permits the commit after
                        // state is saved, with the risk that the change is lost on restore.
                        mActivity.getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_bottom,
                                R.anim.slide_in_bottom, R.anim.slide_out_bottom).replace(R.id.sub_screen_fragment, portal, "portal").addToBackStack("portal").commitAllowingStateLoss();
                        break;
                    case Button.AKADEMIKMESAJLAR:
                        MessagesCourseListFragment fragment = new MessagesCourseListFragment();
                        ((MainActivity)getActivity()).sendEvent(this.getClass().getSimpleName(), getString(R.string.messages));
                        // Same transaction as the portal case, with the messages tag.
                        mActivity.getSupportFragmentManager().beginTransaction().setCustomAnimations(
                                R.anim.slide_in_bottom, R.anim.slide_out_bottom,
                                R.anim.slide_in_bottom, R.anim.slide_out_bottom).replace(R.id.sub_screen_fragment, fragment, "mesajlar").addToBackStack("mesajlar").commitAllowingStateLoss();
                        break;
                    case Button.AKADEMIKDERSLER:
                        AcademicCourseListFragment academicCoursesFragment = new AcademicCourseListFragment();
                        ((MainActivity)getActivity()).sendEvent(this.getClass().getSimpleName(),getString(R.string.academikcourses));
                        // Same transaction again, tagged for the academic course list.
                        mActivity.getSupportFragmentManager().beginTransaction().setCustomAnimations(
                                R.anim.slide_in_bottom, R.anim.slide_out_bottom,
                                R.anim.slide_in_bottom, R.anim.slide_out_bottom).replace(R.id.sub_screen_fragment, academicCoursesFragment, "akademikdersler").addToBackStack("akademikdersler").commitAllowingStateLoss();
                        break;
                    default: break;
                }
                // Consuming the click keeps the list from expanding or collapsing the tapped
                // group.
                return true;
            }
        });
    }

    /*
    * Preparing the list data
    */
    private void prepareListData() {
        // New containers each call, so repeated resumes do not duplicate groups.
        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<String>>();
        buttonList = new ButtonManager(getActivity()).getButtons();
        personelButtonList = new ArrayList<Button>();
        // Fetched once and reused for every role and language check in the loop.
        UserManager userManager = getUserManager();

        // With an empty button list, no groups are shown.
        if(buttonList.size()!=0){
            listDataHeader.clear();
            for(Button button:buttonList){
                // A non-side button tagged for AKADEMIKPERSONEL is kept only when the user also
                // holds that role. The tag is matched as a substring of the role string.
                if(button.getIsSide().equals("NO")&& button.getRoleMenuNumber().contains(""+ UserRole.AKADEMIKPERSONEL ) && userManager.hasRole(userManager.akademikPersonel())){
                    String buttonName;
                    // Any preference other than tr takes the English name.
                    if(userManager.getLanguagePreference().equals("tr")){
                        buttonName = button.getTrName();
                    }else{
                        buttonName = button.getEnName();
                    }
                    // The header and its button are added together so that positions stay aligned.
                    listDataHeader.add(buttonName);
                    personelButtonList.add(button);
                    // Without an inner list, no child entry is made for this header.
                    if(button.getInnerMenuButtonList()!=null){
                        List<String> buttonChildList;
                        buttonChildList = new ArrayList<String>();
                        for(InnerMenuButton innerButton: button.getInnerMenuButtonList()){
                            String innerButtonName;
                            innerButtonName = innerButton.getButtonName();
                            buttonChildList.add(innerButtonName);
                        }
                        // Keyed by display name, so a repeated name replaces the earlier children.
                        listDataChild.put(buttonName, buttonChildList);
                    }
                }else if(button.getIsSide().equals("NO")&& button.getRoleMenuNumber().contains(""+ UserRole.IDARIPERSONEL )&& userManager.hasRole(userManager.idariPersonel())){
                    String buttonName;
                    if(userManager.getLanguagePreference().equals("tr")){
                        buttonName = button.getTrName();
                    }else{
                        buttonName = button.getEnName();
                    }
                    // Appended in step with personelButtonList, as in the first branch.
                    listDataHeader.add(buttonName);
                    personelButtonList.add(button);
                    if(button.getInnerMenuButtonList()!=null){
                        List<String> buttonChildList;
                        buttonChildList = new ArrayList<String>();
                        for(InnerMenuButton innerButton: button.getInnerMenuButtonList()){
                            String innerButtonName;
                            innerButtonName = innerButton.getButtonName();
                            buttonChildList.add(innerButtonName);
                        }
                        // Same name-keyed map as above, with the same overwrite rule for repeated
                        // names.
                        listDataChild.put(buttonName, buttonChildList);
                    }
                }
            }
        }
    }
}
