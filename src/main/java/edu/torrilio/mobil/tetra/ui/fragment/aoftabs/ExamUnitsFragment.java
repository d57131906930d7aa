package edu.torrilio.mobil.tetra.ui.fragment.aoftabs;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eowise.recyclerview.stickyheaders.StickyHeadersBuilder;
import com.eowise.recyclerview.stickyheaders.StickyHeadersItemDecoration;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.controller.ControllerResult;
import edu.torrilio.mobil.tetra.controller.aof.AofExamUnitsController;
import edu.torrilio.mobil.tetra.controller.aof.AofResult;
import edu.torrilio.mobil.tetra.core.model.Course;
import edu.torrilio.mobil.tetra.core.model.Exam;
import edu.torrilio.mobil.tetra.core.model.RecyclerItemModel;
import edu.torrilio.mobil.tetra.core.model.VolleySingleton;
import edu.torrilio.mobil.tetra.ui.fragment.FragmentTemplate;
import edu.torrilio.mobil.tetra.ui.util.Connectivity;
import edu.torrilio.mobil.tetra.ui.util.ErrorPopupContent;
import edu.torrilio.mobil.tetra.ui.util.recycleradapters.SimpleListItemRecyclerAdapter;
import edu.torrilio.mobil.tetra.ui.util.recycleradapters.StickyListHeaderItemRecyclerAdapter;

import java.util.ArrayList;

/**
 * Fragment for course exam units. The exam units are fetched through the controller
 * and displayed in a list with sticky course headers.
 */
public class ExamUnitsFragment extends FragmentTemplate
{
    // Connected views.
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Replaced wholesale by each controller result; refreshList treats null and empty alike and
     * builds no list.
     */
    private ArrayList<Course> courseList = new ArrayList<>();

    // Recycler section.
    ArrayList<RecyclerItemModel> recyclerHeaderItems = new ArrayList<>();
    /**
     * Kept parallel to recyclerHeaderItems: one header per exam, same index, so each exam row gets
     * its course header. Both are cleared before refreshList builds a new list.
     */
    ArrayList<RecyclerItemModel> recyclerItems = new ArrayList<>();

    /**
     * Built in refreshList; stays null until a non-empty result arrives, so setRecyclerAdapter
     * must not attach it earlier.
     */
    private SimpleListItemRecyclerAdapter recyclerAdapter;
    /**
     * Sticky header decoration tied to recyclerAdapter and the header adapter built with it.
     */
    private StickyHeadersItemDecoration overlay;

    @Override
    public String getClassName()
    {
        return this.getClass().getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_sub_main, container, false);
        ButterKnife.bind(this, view);

        // RecyclerView setting.
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));

        sendClassName(this.getClass().getSimpleName());

        // The request is tagged "Aof_Exam_Units" so onStop can cancel it; onResult runs with the
        // fragment possibly gone from view.
        AofExamUnitsController examController = new AofExamUnitsController(mActivity)
        {
            @Override
            public void onResult(ControllerResult result)
            {
                // Search result is gotten.
                AofResult aofResult = (AofResult) result;

                // Take course information we search.
                courseList = aofResult.getAofCourseArrayList();

                // And then, they may be displayed on the screen.
                ExamUnitsFragment.this.refreshList();

                // If course is not found. Error popup is shown.
                if (courseList == null || courseList.size() == 0)
                    ExamUnitsFragment.this.showErrorPopup(ExamUnitsFragment.this.mActivity.getResources().getString(R.string.notFoundtheCourseTaken), ErrorPopupContent.ALERT_POPUP_EMPTY_CONTENT);

                // Runs on every result, empty or not, so the title animation started below always
                // stops once a result arrives.
                ExamUnitsFragment.this.stopTitleAnimation();
            }
        };

        // Exam units are requested only when there is an internet connection.
        if (Connectivity.isConnected(mActivity))
            examController.getExamUnits();

        // Started even with no connection; then no request is made, so the animation is stopped
        // here and the no-connection popup is shown.
        startTitleAnimation();

        if (!Connectivity.isConnected(mActivity))
        {
            stopTitleAnimation();
            showErrorPopup(mActivity.getString(R.string.noconnection), ErrorPopupContent.ALERT_POPUP_EMPTY_CONTENT);
        }

        return view;
    }

    /**
     * Courses received from the web service are displayed on the screen.
     */
    private void refreshList()
    {
        // If courses are empty or null, no list is built.
        if (courseList == null || courseList.size() == 0)
        {
            // Until here, it may be because of absence
            // of internet connection. If there is no
            // internet connection, error information is displayed on the popup screen.
            if (!Connectivity.isConnected(mActivity))
                showErrorPopup(mActivity.getString(R.string.noconnection), ErrorPopupContent.ALERT_POPUP_EMPTY_CONTENT);
            // Nothing is attached to the RecyclerView on an empty result, so the list stays blank
            // rather than showing stale rows.
            return;
        }

        recyclerItems.clear();
        recyclerHeaderItems.clear();

        // Adds course exam units recycler items (header and values)
        for (final Course course : courseList)
        {
            // If the course does not hold exams information, its exam list is used instead.
            if (course.getExams() == null)
            {
                // Assumes getExamList is non-null whenever getExams is null; otherwise this loop
                // throws.
                for (Exam exam : course.getExamList())
                {
                    // Adds exam and that exam's value.
                    recyclerItems.add(RecyclerItemModel.createRecyclerItem(exam.getName())
                                                       .setTextRightTop(exam.getValue())
                                                       .setWeightMainText(2).setHeight(2)
                    );

                    // Adds course name and its code (as subtitle below).
                    recyclerHeaderItems.add(RecyclerItemModel.createRecyclerItem(course.getCourseName())
                                                             .setTextRightBottom(course.getCourseCode())
                                                             .setHeight(1).setWeightMainText(2)
                    );
                }
            }
            // If course holds exams information, adds these exams and their course headers.
            else for (Exam exam : course.getExams())
            {
                // Adds exam and that exam's value.
                recyclerItems.add(RecyclerItemModel.createRecyclerItem(exam.getName())
                                                   .setTextRightTop(exam.getValue())
                                                   .setWeightMainText(2).setHeight(2));

                // Adds course name and its code (as subtitle below).
                recyclerHeaderItems.add(RecyclerItemModel.createRecyclerItem(course.getCourseName())
                                                         .setTextRightBottom(course.getCourseCode())
                                                         .setHeight(1).setWeightMainText(2)
                );
            }
        }

        // Both adapters share the same indices, so recyclerItems and recyclerHeaderItems must be
        // the same length.
        recyclerAdapter = new SimpleListItemRecyclerAdapter(recyclerItems, this);
        final StickyListHeaderItemRecyclerAdapter recyclerHeaderAdapter = new StickyListHeaderItemRecyclerAdapter(recyclerHeaderItems, this);

        // The decoration needs the item adapter, the view and the header adapter together before
        // build.
        overlay = new StickyHeadersBuilder().setAdapter(recyclerAdapter).setRecyclerView(recyclerView).setStickyHeadersAdapter(recyclerHeaderAdapter).build();

        // Attaches the adapter and decoration only if the view has no adapter yet.
        setRecyclerAdapter(recyclerView);
    }

    @Override
    protected void setRecyclerAdapter(RecyclerView recyclerView)
    {
        super.setRecyclerAdapter(recyclerView);

        // Adapter and sticky header decoration are set only once.
        if (recyclerView!=null && recyclerView.getAdapter() == null)
        {
            // A later refresh does not replace the adapter; new items must go through the existing
            // lists.
            recyclerView.setAdapter(recyclerAdapter);
            // Added only with the first adapter, so the decoration is never stacked twice.
            recyclerView.addItemDecoration(overlay);
        }
    }

    @Override
    public void onStop()
    {
        // Cancelling by tag drops the response, so onResult does not run for a stopped fragment.
        super.onStop();

        // Pending requests and requests are cancelled.
        if (mActivity != null)
            VolleySingleton.getInstance(mActivity.getApplicationContext()).getRequestQueue().cancelAll("Aof_Exam_Units");
    }
}
