/*
 * Shows the grades of one term as a vertical list with sticky course headers, taking the term code
 * from the fragment's arguments. A local controller is asked twice: first for the courses stored
 * in the database, then for the term's courses from the server. Both answers go through the same
 * callback. It gathers every course's grades, builds one header per grade, and replaces the
 * adapter and the sticky decoration, so the later answer overwrites the earlier list instead of
 * adding to it. Pending course requests are cancelled when the fragment stops.
 */
package edu.torrilio.mobil.tetra.ui.fragment.orguntabs;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.eowise.recyclerview.stickyheaders.StickyHeadersBuilder;
import com.eowise.recyclerview.stickyheaders.StickyHeadersItemDecoration;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.controller.ControllerResult;
import edu.torrilio.mobil.tetra.controller.oncampus.OnCampusController;
import edu.torrilio.mobil.tetra.controller.oncampus.OnCampusResult;
import edu.torrilio.mobil.tetra.controller.oncampus.OncampusResultType;
import edu.torrilio.mobil.tetra.core.model.Course;
import edu.torrilio.mobil.tetra.core.model.Grade;
import edu.torrilio.mobil.tetra.core.model.RecyclerItemModel;
import edu.torrilio.mobil.tetra.core.model.VolleySingleton;
import edu.torrilio.mobil.tetra.ui.fragment.FragmentTemplate;
import edu.torrilio.mobil.tetra.ui.util.Connectivity;
import edu.torrilio.mobil.tetra.ui.util.recycleradapters.FormalGradeListItemRecyclerAdapter;
import edu.torrilio.mobil.tetra.ui.util.recycleradapters.StickyListHeaderItemRecyclerAdapter;
import edu.torrilio.mobil.tetra.ui.view.shimmerLoadingView.Shimmer;

import java.util.ArrayList;

/**
 * Formal grades fragment.
 * <p/>
 * Creates the layout and fill with exam and grades information.
 */
public class FormalGradesFragment extends FragmentTemplate {

    RecyclerView recyclerView;
    Shimmer shimmer;

    /**
     * Overwritten by each course-list answer; the stored and the fresh answer are not merged.
     */
    private ArrayList<Course> courseList = new ArrayList<>();

    /**
     * Null until the first course answer arrives; each answer creates a new adapter.
     */
    private FormalGradeListItemRecyclerAdapter recyclerAdapter;
    /**
     * Kept so the previous decoration can be removed before the next answer adds its own.
     */
    private StickyHeadersItemDecoration overlay;

    @Override
    public String getClassName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // Term code read as a string, e.g. "2", and passed unchanged to getCourses.
        final String term = getArguments().getString("term");

        View rootView = inflater.inflate(R.layout.fragment_sub_main, container, false);
        ButterKnife.bind(this, rootView);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        sendClassName(this.getClass().getSimpleName());

        // Local only: nothing outside this method keeps the controller, and the callback never
        // sends it another request.
        OnCampusController onCampusController = new OnCampusController(mActivity) {

            @Override
            public void onResult(ControllerResult result) {

                OnCampusResult oncampusResult = ((OnCampusResult) result);
                // Answers are used only while mActivity is set and the result code is SUCCESS;
                // other result types are ignored.
                if (FormalGradesFragment.this.mActivity != null) {
                    if (oncampusResult.getResultCode() == ControllerResult.SUCCESS) {

                        // Courses
                        if (oncampusResult.resultType == OncampusResultType.ORGUN_COURSE_LIST) {
                            // Replaces the previous course list entirely.
                            courseList = oncampusResult.getCourseListArray();

                            // Grades
                            ArrayList<Grade> grades = new ArrayList<Grade>();
                            for (Course course : courseList) {

                                // When online, a course's fresh grades are used if present; when
                                // offline, or when getGrades is null, the stored grade list is
                                // copied in instead. Connectivity is checked once per course.
                                if (Connectivity.isConnected(FormalGradesFragment.this.mActivity) && (course.getGrades() != null)) {
                                    grades.addAll(course.getGrades());
                                } else {
                                    grades.addAll(new ArrayList(course.getGradeList()));
                                }
                            }

                            // Filled in parallel to grades: entry i is the header for grade i's
                            // course, so a course with two grades gets two identical headers.
                            ArrayList<RecyclerItemModel> headerItems = new ArrayList<>();

                            // The fragment may already be detached when the result arrives
                            if(isAdded() && (FormalGradesFragment.this.getActivity() != null)) {

                                for (Grade grade : grades) {
                                    Course course = grade.getCourse();
                                    // getString needs the fragment attached, which the check above
                                    // ensures before this loop runs.
                                    headerItems.add(RecyclerItemModel.createRecyclerItem(course.getCourseName())
                                            .setTextRightTop(course.getCourseCode()).setTextRightBottom(
                                                    course.getCredit() + " " + getString(R.string.credit)).setWeightMainText(2));
                                }

                                // A fresh adapter over this answer's grades; the previous adapter
                                // is replaced, not updated.
                                recyclerAdapter = new FormalGradeListItemRecyclerAdapter(FormalGradesFragment.this.getActivity(), grades);

                                StickyListHeaderItemRecyclerAdapter stickyAdapter =
                                        new StickyListHeaderItemRecyclerAdapter(headerItems, FormalGradesFragment.this);

                                // Both the stored and the fresh answer build an overlay. Without
                                // this removal the earlier decoration would stay attached next to
                                // the new one.
                                if (overlay != null) {
                                    recyclerView.removeItemDecoration(overlay);
                                }
                                overlay = new StickyHeadersBuilder()
                                        .setAdapter(recyclerAdapter)
                                        .setRecyclerView(recyclerView)
                                        .setStickyHeadersAdapter(stickyAdapter)
                                        .build();

                                // Attaches the new adapter and decoration; both must be assigned
                                // before this call.
                                setRecyclerAdapter(recyclerView);
                            }

                        }
                    }
                }
            }
        };

        // The database request is sent first, so stored grades can fill the list before the server
        // answer replaces them.
        onCampusController.getCoursesFromDb(); // stored data is shown regardless of
        // internet connectivity
        onCampusController.getCourses(term); // request fresh data to prevent outdated data

        return rootView;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels only queued Volley requests carrying the course tag; it is skipped when
        // mActivity is null, because the queue is reached through its application context.
        if (mActivity != null) {
            VolleySingleton.getInstance(
                    mActivity.getApplicationContext()).getRequestQueue()
                    .cancelAll("Oncampus_Course");
        }
    }

    @Override
    protected void setRecyclerAdapter(RecyclerView recyclerView) {
        // The base class runs first, then the adapter and decoration from the latest answer are
        // attached.
        super.setRecyclerAdapter(recyclerView);

        // With a null list view nothing is attached.
        if (recyclerView != null) {
            recyclerView.setAdapter(recyclerAdapter);
            recyclerView.addItemDecoration(overlay);
        }
    }
}
