package edu.torrilio.mobil.tetra.ui.fragment.personeltabs;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.controller.ControllerResult;
import edu.torrilio.mobil.tetra.controller.academic.AcademicController;
import edu.torrilio.mobil.tetra.controller.academic.AcademicResult;
import edu.torrilio.mobil.tetra.core.model.Course;
import edu.torrilio.mobil.tetra.core.model.RecyclerItemModel;
import edu.torrilio.mobil.tetra.core.model.VolleySingleton;
import edu.torrilio.mobil.tetra.listener.OnRecyclerViewItemClickListener;
import edu.torrilio.mobil.tetra.ui.fragment.FragmentTemplate;
import edu.torrilio.mobil.tetra.ui.util.Connectivity;
import edu.torrilio.mobil.tetra.ui.util.Enums;
import edu.torrilio.mobil.tetra.ui.util.recycleradapters.SimpleListItemRecyclerAdapter;

import java.util.ArrayList;

/**
 * this fragment is for academic staffs to get all the courses from database, or from web
 */
public class AcademicCourseListFragment extends FragmentTemplate implements OnRecyclerViewItemClickListener {

    @BindView(R.id.RecyclerViewSubMain) RecyclerView recyclerView;

    private ArrayList<Course> courselist;
    private View containerView;

    @Override
    public String getClassName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated and filled only once per fragment instance; coming back from the
        // back stack reuses the cached view, so the list is not reloaded.
        if (containerView == null) {
            // Inflate the layout for this fragment
            containerView = inflater.inflate(R.layout.fragment_sub_main, container, false);
            ButterKnife.bind(this,containerView);

            // fill the List using parsed data from the specified API within
            // and its adapter
            fillList();
            // send this className
            sendClassName(this.getClass().getSimpleName());
            // start animation
            startTitleAnimation();
        }
        return containerView;
    }

    /**
     * method to determine connection pass to controller or get from database
     */
    private void fillList() {

        AcademicController academicController = new AcademicController(
                mActivity, "") {

            @Override
            public void onResult(ControllerResult result) {
                AcademicResult academicResult = (AcademicResult) result;

                // When mActivity is set, the server list replaces the list loaded from the
                // database, even if the server list is empty; an empty list is told in a popup.
                if (mActivity != null) {
                    courselist = academicResult.getCourseListArray();
                    setRecyclerAdapter(recyclerView);
                    if (courselist.size() == 0 || courselist == null) {
                        showErrorPopup(mActivity.getString(R.string.notFoundTheCourseGiven));
                    }
                }

                stopTitleAnimation();
            }

        };

        // if connected to internet get courses from server else set from DB
        if (mActivity != null && Connectivity.isConnected(mActivity)) {
            academicController.getCourses();
        }
        // This runs right after the server request is started, so the database list is shown first
        // and the onResult callback replaces it when the server answers.
        courselist = academicController.getCoursesFromDb();

        setRecyclerAdapter(recyclerView);

    }

    /**
     * set recycler view
     * @param recyclerView
     */
    protected void setRecyclerAdapter(RecyclerView recyclerView) {
        super.setRecyclerAdapter(recyclerView);

        // Does nothing when the view is not bound; a null course list also leaves the previous
        // adapter in place.
        if(recyclerView!=null) {
            ArrayList<RecyclerItemModel> recyclerItems = new ArrayList<>();

            if(courselist!=null) {
                for (Course course : courselist) {
                    recyclerItems.add(RecyclerItemModel.createRecyclerItem(course.toString()).setHeight(1).setImageRightResource(true));
                }
                recyclerView.setAdapter(
                        new SimpleListItemRecyclerAdapter(recyclerItems, this));
            }
        }
    }

    @Override
    public void onRecyclerViewItemClick(int pos) {
        Bundle bundle = new Bundle();
        // pos indexes courselist, so the adapter rows must stay in the same order as courselist.
        bundle.putString("courseID",courselist.get(pos).getCourseId());
        bundle.putInt("course",pos);

        StudentListByCourseFragment fragment = new StudentListByCourseFragment();
        fragment.setArguments(bundle);

        // The bundle, not the local fragment instance, is what reaches the next screen through
        // switchFragment.
        if(mActivity != null) {
            switchFragment(Enums.Button.STUDENT_LIST_BY_COURSE, bundle);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if(mActivity != null){
            // Pending course requests tagged "Academic_Course" are dropped when the screen stops,
            // so no late result arrives after it has gone.
            VolleySingleton.getInstance(mActivity.getApplicationContext()).getRequestQueue().cancelAll("Academic_Course");
        }
    }
}
