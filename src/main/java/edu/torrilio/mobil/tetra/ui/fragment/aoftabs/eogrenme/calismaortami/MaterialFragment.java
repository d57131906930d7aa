/*
 * Hosts two tabs for one course: a chapter list and a course-level material menu, plus a
 * bulk-download button. onCreateView reads the course from the arguments, starts a
 * CourseModuleController request, and on success splits the returned modules. A module with order
 * number 0 at the head feeds the course-level tab, the rest feed the chapter list, and the full
 * list feeds bulk download. setupViewPager then builds both child fragments. The fragment is
 * retained across configuration changes, and the selected tab is kept in a static field between
 * onPause and the next setupViewPager.
 */
package edu.torrilio.mobil.tetra.ui.fragment.aoftabs.eogrenme.calismaortami;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.controller.ControllerResult;
import edu.torrilio.mobil.tetra.controller.aof.AofResult;
import edu.torrilio.mobil.tetra.controller.elearning.CourseModuleController;
import edu.torrilio.mobil.tetra.core.model.Material;
import edu.torrilio.mobil.tetra.core.model.Module;
import edu.torrilio.mobil.tetra.ui.fragment.FragmentTemplate;
import edu.torrilio.mobil.tetra.ui.util.Enums;

import java.util.ArrayList;
import java.util.List;

public class MaterialFragment extends FragmentTemplate {

    View download;
    TabLayout tabs;
    ViewPager viewPager;
    String uniteyeGore;

    private String courseName, courseCode;



    public View titleView;
    public TextView tvTitle;

    String derseGore;
    private ArrayList<Module> moduleList;
    Adapter adapter;
    Module module;
    /**
     * Static, so one value is shared by every instance. It is reset to 0 in onCreate, saved in
     * onPause and reapplied in setupViewPager.
     */
    static int selectedTabPosition;
    private ArrayList<Module> allModuleList;

    protected void setTitle(String title) {
        titleView.setVisibility(View.VISIBLE);
        tvTitle.setText(title);
    }

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        // A retained instance keeps moduleList and module across configuration changes and skips
        // onCreate then, so selectedTabPosition is not reset on rotation.
        setRetainInstance( true );
        selectedTabPosition = 0;
    }

    FragmentManager childFragMang;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Child fragments go into the child manager, so the tab pages belong to this fragment
        // rather than to the activity.
        childFragMang = getChildFragmentManager();
        courseCode = getArguments().getString("courseCode");
        courseName= getArguments().getString("courseName");
        View rootView = inflater.inflate(R.layout.aof_tab, container, false);
        ButterKnife.bind(this, rootView);


        setTitle(getString(R.string.materialsC));

        // The button stays inert until modules have loaded, since its click handler needs
        // allModuleList.
        download.setClickable(false);

        uniteyeGore = getString( R.string.uniteye_gore );
        derseGore = getString( R.string.derse_gore );

        CourseModuleController courseModuleController= new CourseModuleController(mActivity) {
            @Override
            public void onResult(ControllerResult result) {

                AofResult aofResult = (AofResult) result;

                // Updates views only while the fragment is added to a live activity and the
                // response holds at least one module; an empty or failed result leaves the tabs as
                // they were.
                if (mActivity != null && isAdded() && getActivity() != null && aofResult.getResultCode() == ControllerResult.SUCCESS &&aofResult.getModuleList().size() > 0 ) {

                    moduleList = aofResult.getModuleList();

                    // Example: order numbers [0, 1, 2] give the course tab module 0, the chapter
                    // list [1, 2], and bulk download [0, 1, 2].
                    if ((aofResult.getModuleList().size())>0 && aofResult.getModuleList().get(0).getOrderNumber()==0) {
                        module= aofResult.getModuleList().get(0);
                        // The copy is taken before the removal below, so allModuleList still
                        // includes the order-0 module.
                        allModuleList = new ArrayList(moduleList);
                        moduleList.remove(0);

                    }else{
                        ArrayList<Material> materials = new ArrayList<>();
                        // With no order-0 module, the course tab gets an empty placeholder module
                        // with no materials, and every module stays in the chapter list.
                        module = new Module("", "", 0, 0, courseCode );
                        module.setMaterialArrayList(materials);
                        allModuleList = new ArrayList<>(moduleList);
                    }

                    setupViewPager();
                    download.setClickable(true);
                    download.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Reuses this fragment's own arguments Bundle, adding the course name
                            // and full module list before switching screens.
                            Bundle args = getArguments();
                            args.putString("courseName",courseName);
                            args.putString("title",courseName);
                            args.putSerializable("moduleList", allModuleList);
                            switchFragment(Enums.Button.BULK_DOWNLOAD, args);
                        }
                    });


                }
            }
        };



        // After a retained-instance view rebuild, moduleList still holds the last result, so the
        // tabs show at once while the new request runs.
        if (moduleList != null) {
            setupViewPager();
            download.setClickable(true);
        }

        if (mActivity != null) {
            courseModuleController.getAofCourseModule(courseCode);
        }

        sendClassName(getClass().getSimpleName());

        return rootView;
    }

    private void setupViewPager() {

        // A new adapter is built on every call, and the tabs are rebuilt from it.
        adapter = new Adapter(childFragMang);



        ChapterListFragment chapterListFragment= new ChapterListFragment();
        // Both tabs are given the Bundle returned by getArguments(), with keys written into it
        // before each setArguments call.
        Bundle args0 = getArguments();

        args0.putString("courseName", courseName);
        args0.putSerializable("moduleList", moduleList);
        chapterListFragment.setArguments(args0);


        adapter.addFragment(chapterListFragment, uniteyeGore);

        MaterialMenuFragment materialMenuFragment= new MaterialMenuFragment();
        Bundle args1 = getArguments();

        args1.putString("courseName", courseName);
        args1.putInt("chapterId", module.getOrderNumber());
        args1.putString("chapterNumber", (module.getOrderNumber())+"");
        args1.putString("title", module.getName());
        args1.putInt("QuestionCount", module.getQuestionCount());
        args1.putSerializable("module", module);
        materialMenuFragment.setArguments(args1);

        adapter.addFragment(materialMenuFragment, derseGore);



        viewPager.setAdapter(adapter);
        tabs.setupWithViewPager(viewPager);


        // getTabAt can return null for a saved index the new tab set lacks; the resulting
        // exception is logged rather than thrown.
        try{
            tabs.getTabAt(selectedTabPosition).select();

        }catch (Exception e){
            Crashlytics.logException(e);

        }




        // tabs.getChildAt(0) is the TabLayout's inner strip, holding one view per tab; each gets
        // side margins and a relayout.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            View tab = ((ViewGroup)tabs.getChildAt(0)).getChildAt(i);
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) tab.getLayoutParams();
            // setMargins takes pixels, so the 100 left and right are raw pixels, not dp.
            p.setMargins(100, 0, 100, 0);
            tab.requestLayout();
        }


    }

    public static class Adapter extends FragmentStatePagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public Adapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }

        /**
         * Returning null saves no page state, so restored pages are built from the fragments in
         * mFragmentList.
         */
        @Override
        public Parcelable saveState()
        {
            return null;
        }
    }

    @Override
    public String getClassName() {
        return "";
    }

    @Override
    public void onPause() {
        // Stores the current tab so the next setupViewPager, including one in a new instance, can
        // reselect it.
        selectedTabPosition = tabs.getSelectedTabPosition();
        super.onPause();
    }


}
