/*
 * Shows per-course attendance in a vertical list with sticky course headers. When the view is
 * created it sets up two parallel item lists, a list adapter and a sticky-header decoration, then
 * asks the controller for the current courses. Each course-list answer makes the anonymous
 * controller request attendance for every course. Each attendance answer appends that course's
 * rows and matching headers to the shared lists and refreshes the adapter. The adapter and
 * decoration must therefore exist before any answer arrives, and pending attendance requests are
 * cancelled when the fragment stops.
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
import edu.torrilio.mobil.tetra.core.model.Attendance;
import edu.torrilio.mobil.tetra.core.model.Course;
import edu.torrilio.mobil.tetra.core.model.RecyclerItemModel;
import edu.torrilio.mobil.tetra.core.model.VolleySingleton;
import edu.torrilio.mobil.tetra.ui.fragment.FragmentTemplate;
import edu.torrilio.mobil.tetra.ui.util.ErrorPopupContent;
import edu.torrilio.mobil.tetra.ui.util.recycleradapters.SimpleListItemRecyclerAdapter;
import edu.torrilio.mobil.tetra.ui.util.recycleradapters.StickyListHeaderItemRecyclerAdapter;

import java.util.ArrayList;

/**
 * Attendance fragment
 * <p>
 * Displays a list view for attendance
 */

public class AttendanceFragment extends FragmentTemplate {

    /**
     * Assigned from the inflated layout in onCreateView, so it is null until then.
     */
    RecyclerView recyclerView;
    /**
     * Header for each row of recyclerItems, kept at the same index: a course with three attendance
     * entries adds three identical headers, so every row finds its course header by position.
     */
    ArrayList<RecyclerItemModel> recyclerHeaderItems = new ArrayList<>();
    /**
     * Filled only by the attendance callback, which then notifies the adapter that was handed this
     * list instead of building a new one.
     */
    ArrayList<RecyclerItemModel> recyclerItems = new ArrayList<>();

    /**
     * Kept as a field because the callback calls back into it to request attendance for each
     * course.
     */
    private OnCampusController onCampusController;
    /**
     * Built once in onCreateView and attached to the list in setRecyclerAdapter.
     */
    private StickyHeadersItemDecoration overlay;
    private SimpleListItemRecyclerAdapter recyclerAdapter;

    /**
     * Uses the runtime class, so a subclass would report its own simple name.
     */
    @Override
    public String getClassName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment returns the view and the container attaches
        // it.
        View rootView = inflater.inflate(R.layout.fragment_sub_main, container, false);
        ButterKnife.bind(this, rootView);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);

        LinearLayoutManager layoutManager
                = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        sendClassName(this.getClass().getSimpleName());

        // Creates a new controller object and handles responses coming from server:
        // requests attendance for each course, then fills the list items with it.
        onCampusController = new OnCampusController(mActivity) {
            @Override
            public void onResult(ControllerResult result) {

                OnCampusResult oncampusResult = ((OnCampusResult) result);
                // An answer that arrives once mActivity is null is dropped, since building the
                // header text below needs the activity for the string lookup.
                if (AttendanceFragment.this.mActivity != null) {
                    // Non-success results fall through with no popup and no change to the list.
                    if (oncampusResult.getResultCode() == ControllerResult.SUCCESS) {

                        // Courses
                        if(oncampusResult.resultType == OncampusResultType.ORGUN_COURSE_LIST) {
                            ArrayList<Course> rdisciplines = oncampusResult.getCourseListArray();

                            // An empty course list ends here with an error popup and sends no
                            // attendance requests.
                            if(rdisciplines.size() != 0){
                                for(Course course : rdisciplines){
                                    // One request per course; each answer comes back separately
                                    // through this same callback, so a course's rows are appended
                                    // in the order the answers arrive.
                                    onCampusController.getAttendance(course);
                                }
                            }else {
                                showErrorPopup(getString(R.string.courseinfoerror),
                                    ErrorPopupContent.ALERT_POPUP_EMPTY_CONTENT);
                            }
                        }

                        // Attendance
                        else if(oncampusResult.resultType == OncampusResultType.ORGUN_ATTENDANCE_LIST) {
                            Course rdiscipline = oncampusResult.getCourse();

                            // One row per attendance entry, showing its name and value; the header
                            // pushed alongside repeats the course name, code and credit.
                            for (Attendance attendance : rdiscipline.getAttendances()){

                                recyclerItems.add(RecyclerItemModel.createRecyclerItem(attendance.getAttendanceName())
                                        .setTextRightTop(attendance.getAttendanceValue()).setWeightMainText(2).setHeight(2));

                                recyclerHeaderItems.add(RecyclerItemModel.createRecyclerItem(rdiscipline.getCourseName())
                                        .setTextRightTop(rdiscipline.getCourseCode()).setWeightMainText(2)
                                        .setTextRightBottom(rdiscipline.getCredit()+" "+ AttendanceFragment.this.mActivity.getString(R.string.credit)));
                            }

                            // Runs once per course answer, after all of that course's rows have
                            // been added.
                            recyclerAdapter.notifyDataSetChanged();

                            // Runs after every attendance answer; the first answer to arrive ends
                            // the loading animation.
                            stopTitleAnimation();
                        }
                    }
                }
            }
        };

        // The lists are fields that outlive the view, so a second onCreateView on the same
        // instance would otherwise show the old rows again.
        recyclerItems.clear();
        recyclerHeaderItems.clear();

        startTitleAnimation(); // starts top title loading animation

        recyclerAdapter = new SimpleListItemRecyclerAdapter(recyclerItems, this);

        StickyListHeaderItemRecyclerAdapter stickyAdapter =
                new StickyListHeaderItemRecyclerAdapter(recyclerHeaderItems, this);

        overlay = new StickyHeadersBuilder()
                .setAdapter(recyclerAdapter)
                .setRecyclerView(recyclerView)
                .setStickyHeadersAdapter(stickyAdapter)
                .build();

        // Must come after recyclerAdapter and overlay are built, because the override attaches
        // both to the list.
        setRecyclerAdapter(recyclerView);

        // Sent once the adapter is there: offline, the stored courses answer at once.
        onCampusController.getCourses("current"); // make request to get current disciplines from campus

        // Denote informative message
        showErrorPopup(mActivity.getString(R.string.devamsizlikbilgilendirme),
                ErrorPopupContent.ALERT_POPUP);

        return rootView;
    }

    @Override
    protected void setRecyclerAdapter(RecyclerView recyclerView) {
        // The base class runs first, then this fragment's own adapter and decoration are attached.
        super.setRecyclerAdapter(recyclerView);

        // The null guard skips attaching when no list view is passed in.
        if (recyclerView != null) {
            recyclerView.setAdapter(recyclerAdapter);
            recyclerView.addItemDecoration(overlay);
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels only queued Volley requests carrying the attendance tag; it is skipped when
        // mActivity is null, because the queue is reached through its application context.
        if (mActivity != null) {
            VolleySingleton.getInstance(mActivity.getApplicationContext()).getRequestQueue()
                    .cancelAll("Oncampus_Attendance");
        }
    }
}
