/*
 * Shows the student's courses in a horizontal, snapping list. onCreateView requests the course
 * list only when an activity exists and the device is connected. The callback collects the courses
 * of every term into courses and then sets the adapter and a horizontal layout manager. The title
 * animation is stopped after every result, whether it succeeded or not.
 */
package edu.torrilio.mobil.tetra.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.controller.ControllerResult;
import edu.torrilio.mobil.tetra.controller.aof.AofResult;
import edu.torrilio.mobil.tetra.controller.elearning.CourseListByStudentController;
import edu.torrilio.mobil.tetra.core.model.AofTerm;
import edu.torrilio.mobil.tetra.core.model.Course;
import edu.torrilio.mobil.tetra.ui.util.Connectivity;
import edu.torrilio.mobil.tetra.ui.util.StartSnapHelper;
import edu.torrilio.mobil.tetra.ui.util.recycleradapters.CourseRecyclerAdapter;

import java.util.ArrayList;

public class NewMainFragment extends FragmentTemplate {

    @BindView(R.id.recycler_view) RecyclerView recyclerView;

    CourseRecyclerAdapter courseAdapter;
    private ArrayList<Course> courses;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.new_main_fragment, container, false);
        ButterKnife.bind(this, rootView);

        // Recreated with each view, so courses from an earlier view are not carried over.
        courses = new ArrayList<>();

        // Attached before any data arrives; it works with whatever adapter is set later.
        new StartSnapHelper().attachToRecyclerView(recyclerView);

        final CourseListByStudentController courseListByStudentController = new CourseListByStudentController(mActivity) {
            @Override
            public void onResult(ControllerResult result) {
                AofResult aofResult = (AofResult) result;
                // The result can come back after the activity is gone; the list is then left
                // untouched.
                if (mActivity != null) {
                    if (aofResult.getResultCode() == ControllerResult.SUCCESS) {
                        for (AofTerm aofTerm : aofResult.getCourseTermIdList()) {
                            for (Course course: aofTerm.getCourseList()){
                                courses.add(course);
                            }
                        }
                        // The adapter and layout manager are set only after a successful result,
                        // so until then the list shows nothing.
                        recyclerView.setAdapter(courseAdapter);
                        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                    }
                }
                // Outside the success check, so the title stops animating on a failed result too.
                stopTitleAnimation();
            }
        };

        // With no connection nothing is requested, and stopTitleAnimation is not called here.
        if (mActivity != null && Connectivity.isConnected(mActivity)) {
            courseListByStudentController.getCourseListByStudent();
        }

        return rootView;

    }

    @Override
    public String getClassName() {
        return "AnaSayfa Yen\u015f";
    }
}
