/*
 * Loads the current courses' schedule in two requests and shows it as cards under sticky day
 * headers. onCreateView sets up the list and a single OnCampusController whose onResult handles
 * both replies. A course list result triggers getSchedule for those courses. A schedule result is
 * turned into filteredCourseList, one card per run of same-named entries within a day, with a
 * parallel dayList of header labels. The two lists feed the card adapter and the header adapter,
 * which a sticky header decoration joins on the RecyclerView, and onStop cancels pending requests
 * tagged for the schedule.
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
import edu.torrilio.mobil.tetra.core.model.CourseHours;
import edu.torrilio.mobil.tetra.core.model.Schedule;
import edu.torrilio.mobil.tetra.core.model.VolleySingleton;
import edu.torrilio.mobil.tetra.ui.fragment.FragmentTemplate;
import edu.torrilio.mobil.tetra.ui.util.DateFormatter;
import edu.torrilio.mobil.tetra.ui.util.ErrorPopupContent;
import edu.torrilio.mobil.tetra.ui.util.recycleradapters.ScheduleHeaderAdapter;
import edu.torrilio.mobil.tetra.ui.util.recycleradapters.ScheduleRecyclerCardAdapter;

import java.net.HttpURLConnection;
import java.util.ArrayList;

/**
 * Fragment listing the current courses' schedule, grouped under sticky day headers.
 *
 */
public class ScheduleListFragment extends FragmentTemplate {
    public ScheduleListFragment() {
    }

    RecyclerView recyclerListView;
    private ScheduleRecyclerCardAdapter recyclerAdapter;
    private StickyHeadersItemDecoration overlay;
    private ArrayList<Course> courseList = new ArrayList<>();
    /**
     * One card per merged run of entries, in day order; it is rebuilt from scratch for each
     * schedule result.
     */
    private ArrayList<Course> filteredCourseList = new ArrayList<>();
    private ArrayList<Schedule> scheduleList = new ArrayList<>();
    private OnCampusController onCampusController;
    private DateFormatter dateFormatter;
    /**
     * The day label for each card, at the same index as in filteredCourseList; the header adapter
     * reads it.
     */
    private ArrayList<String> dayList = new ArrayList<>();
    private ScheduleHeaderAdapter scheduleHeaderAdapter;
    /**
     * Index in filteredCourseList of the card that later entries with the same name are merged
     * into.
     */
    private int courseId = 0;

    @Override
    public String getClassName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_sub_main, container, false);
        ButterKnife.bind(this, v);
        // setHasFixedSize lets the RecyclerView skip measuring itself again when the adapter
        // contents change.
        recyclerListView.setHasFixedSize(true);
        v.setBackgroundResource(R.color.athens_gray);
        recyclerListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        this.sendClassName(this.getClass().getSimpleName());
        dateFormatter = new DateFormatter(mActivity);

        onCampusController = new OnCampusController(mActivity) {
            @Override
            public void onResult(ControllerResult controllerResult) {
                OnCampusResult onCampusResult = ((OnCampusResult) controllerResult);
                // This is checked before any branch, because every branch reads strings or a
                // context from mActivity.
                if (mActivity == null) {
                    return;
                }
                if (onCampusResult.getResultCode() == HttpURLConnection.HTTP_OK) {
                    if (onCampusResult.resultType == OncampusResultType.ORGUN_COURSE_LIST) {
                        courseList = onCampusResult.getCourseListArray();
                        // An empty course list ends the chain here with an alert, and no schedule
                        // request is made.
                        if (courseList.size() == 0) {
                            showErrorPopup(mActivity.getString(R.string.courseinfoerror), ErrorPopupContent.ALERT_POPUP_EMPTY_CONTENT);
                        } else {
                            // The same controller is used, so the schedule reply comes back to
                            // this onResult with the ORGUN_SCHEDULE type.
                            onCampusController.getSchedule(courseList);
                        }

                    } else if (onCampusResult.resultType == OncampusResultType.ORGUN_SCHEDULE) {
                        scheduleList = onCampusResult.getScheduleList();
                        filteredCourseList = new ArrayList<>();
                        dayList = new ArrayList<>();
                        courseId = 0;

                        // Worked example: day one holds A, A, B and day two holds C. At i=0, A at
                        // j=0 becomes card 0 with courseId 0, the second A only adds its hours to
                        // card 0, and B raises courseId to 1 and becomes card 1. At i=1, courseId
                        // rises to 2 before the inner loop, and C becomes card 2, giving three
                        // cards and three day labels.
                        for (int i = 0; i < scheduleList.size(); i++) {
                            // Every day after the first moves to a new card index, because the
                            // first entry of each day is always added as a new card.
                            if (i != 0) {
                                courseId++;
                            }
                            for (int j = 0; j < scheduleList.get(i).getCourseList().size(); j++) {
                                Course schedule = scheduleList.get(i).getCourseList().get(j);

                                // Consecutive entries of the same course are merged into one card with several hours
                                if (j == 0) {
                                    schedule.addHours(new CourseHours(scheduleList.get(i).getCourseList().get(j).getStartTime(),
                                                    scheduleList.get(i).getCourseList().get(j).getEndTime())
                                    );
                                    filteredCourseList.add(schedule);
                                    // The day value is raised by one before it goes to getDayName;
                                    // one label is added per card, so dayList and
                                    // filteredCourseList keep equal length.
                                    dayList.add(dateFormatter.getDayName(scheduleList.get(i).getDay() + 1));

                                } else if (scheduleList.get(i).getCourseList().get(j).getCourseName().equals(scheduleList.get(i).getCourseList().get(j - 1).getCourseName())) {
                                    // courseId still points at the card that the previous entry
                                    // created or joined, so the hours go onto that card.
                                    Course course = filteredCourseList.get(courseId);

                                    course.addHours(new CourseHours(scheduleList.get(i).getCourseList().get(j).getStartTime(),
                                                    scheduleList.get(i).getCourseList().get(j).getEndTime())
                                    );
                                    filteredCourseList.set(courseId, course);
                                } else {
                                    courseId++;
                                    schedule.addHours(new CourseHours(scheduleList.get(i).getCourseList().get(j).getStartTime(),
                                                    scheduleList.get(i).getCourseList().get(j).getEndTime())
                                    );
                                    filteredCourseList.add(schedule);
                                    dayList.add(dateFormatter.getDayName(scheduleList.get(i).getDay() + 1));
                                }
                            }
                        }

                        // Both the lists and courseId are reset for each schedule result, and the
                        // earlier header decoration is removed before a new one is added.
                        if (mActivity != null) {
                            if (overlay != null && recyclerListView != null) {
                                recyclerListView.removeItemDecoration(overlay);
                            }
                            recyclerAdapter = new ScheduleRecyclerCardAdapter(mActivity.getApplicationContext(), filteredCourseList);
                            scheduleHeaderAdapter = new ScheduleHeaderAdapter(mActivity.getApplicationContext(), dayList);
                            // The decoration takes item positions from recyclerAdapter and labels
                            // from scheduleHeaderAdapter; setSticky(true) asks for headers that
                            // stay pinned while their items scroll.
                            overlay = new StickyHeadersBuilder().
                                    setAdapter(recyclerAdapter).
                                    setRecyclerView(recyclerListView).
                                    setStickyHeadersAdapter(scheduleHeaderAdapter).
                                    setSticky(true).
                                    build();
                            if (recyclerListView != null) {
                                recyclerListView.setAdapter(recyclerAdapter);
                                recyclerListView.addItemDecoration(overlay);
                                // In this class the title animation is stopped only here, after
                                // the list has been shown.
                                stopTitleAnimation();
                            }
                        }
                    }
                }

            }
        };
        // The animation starts before the first request; the course list request passes the
        // literal "current".
        this.startTitleAnimation();
        onCampusController.getCourses("current");
        return v;
    }

    @Override
    public void onStop() {
        super.onStop();
        // cancelAll with a tag drops the queued or running Volley requests that carry that tag, so
        // their responses are not delivered after the fragment stops.
        if (this.mActivity != null) {
            VolleySingleton.
                    getInstance(this.mActivity.getApplicationContext()).
                    getRequestQueue().cancelAll("Oncampus_Schedule");
        }
    }
}
