/*
 * Shows a student's courses and grades for one year and term. onCreateView reads year and term
 * from the arguments, binds and lays out the recycler view, and then asks AofExamResultController
 * for courses. Term "3" selects the year-system calls and any other term selects the per-term
 * calls. The controller's onResult callback replaces courseList, gathers every course's grades
 * into grades, wraps them in an AofGradeListItemRecyclerAdapter and attaches it. It shows a popup
 * when no course came back. onStop cancels queued requests tagged "Aof_Exam_Result".
 */
package edu.torrilio.mobil.tetra.ui.fragment.aoftabs;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.eowise.recyclerview.stickyheaders.StickyHeadersItemDecoration;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.controller.ControllerResult;
import edu.torrilio.mobil.tetra.controller.aof.AofExamResultController;
import edu.torrilio.mobil.tetra.controller.aof.AofResult;
import edu.torrilio.mobil.tetra.core.model.Course;
import edu.torrilio.mobil.tetra.core.model.Grade;
import edu.torrilio.mobil.tetra.core.model.RecyclerItemModel;
import edu.torrilio.mobil.tetra.core.model.VolleySingleton;
import edu.torrilio.mobil.tetra.ui.fragment.FragmentTemplate;
import edu.torrilio.mobil.tetra.ui.util.Connectivity;
import edu.torrilio.mobil.tetra.ui.util.recycleradapters.AofGradeListItemRecyclerAdapter;

import java.util.ArrayList;

/**
 * Aof ders ve notlarini listeleyen fragment
 */
public class AofGradesFragment extends FragmentTemplate {

    /**
     * Derslerin listesi
     */
    private ArrayList<Course> courseList = new ArrayList<Course>();
    /**
     * Notları gösteren recyclerview
     */
    RecyclerView recyclerView;
    /**
     * Dersleri ve notları içeren adaptor
     */
    private AofGradeListItemRecyclerAdapter recyclerAdapter;
    /**
     * Listelenecek notlar
     */
    private ArrayList<Grade> grades = new ArrayList<Grade>();
    /**
     * Notların alındığı yıl
     */
    private String year;
    /**
     * Notularınnım alındığı dönem
     */
    private String term;
    private StickyHeadersItemDecoration overlay;

    @Override
    public String getClassName() {
        return getClass().getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // Listeleme yapmadan önce yıl ve dönem bilgileri alınıyor.
        year = getArguments().getString("year");
        // Term must be present in the arguments, because term.equals("3") further down
        // dereferences it and would throw a NullPointerException on null.
        term = getArguments().getString("term");

        // recyclerview için template layout;
        View view = inflater.inflate(R.layout.fragment_sub_main, container,
                false);

        // Binding must happen before recyclerView is used. Without it, the field is still null and
        // setLayoutManager throws.
        ButterKnife.bind(this, view);

        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity,
                LinearLayoutManager.VERTICAL, false));

        sendClassName(getClass().getSimpleName());

        // onResult runs later as a callback. It overwrites the courseList that the
        // getCoursesFromDb call below fills from storage.
        AofExamResultController controller = new AofExamResultController(mActivity) {
            @Override
            public void onResult(ControllerResult result) {

                AofResult data = (AofResult) result;

                // The result is dropped when mActivity is null, so nothing touches resources or
                // views without an activity.
                if (AofGradesFragment.this.mActivity != null) {
                    courseList = data.getAofCourseArrayList();
                    // Clearing grades first makes each new result replace the rows rather than add
                    // to them.
                    grades.clear();

                    // Derslerin notları toplanıyor
                    for (Course course : courseList) {
                        // Connectivity is checked per course when the result arrives. When
                        // connected, getGrades is used. Otherwise getGradeList is used, and only
                        // when it is non-null.
                        if (Connectivity.isConnected(AofGradesFragment.this.mActivity)) {
                            // grades is cleared before each result, so a second result for this
                            // instance replaces the rows.
                            grades.addAll(course
                                    .getGrades());
                        }
                        // İnternet yoksa localden alınan notları ekle
                        else if (null != course.getGradeList())
                            grades.addAll(new ArrayList<Grade>(course.getGradeList()));
                    }

                    ArrayList<RecyclerItemModel> models = new ArrayList<RecyclerItemModel>();
                    for (final Grade grade : grades) {
                        Course course = grade.getCourse();

                        // Each row shows the course name as main text and the course code at top
                        // right. The old name is added below only when it is non-null. Credit is
                        // shown unless it equals "-1": credit "5" gives "5 " followed by the
                        // credit label. getCourse must be non-null for every grade.
                        RecyclerItemModel model = RecyclerItemModel
                                .createRecyclerItem(course.getCourseName())
                                .setTextRightTop(course.getCourseCode());


                        if(null != course.getOldCourseName()){
                            model.setTextMainBottom(AofGradesFragment.this.mActivity.getResources().getString(R.string.courseOldName) + " " + course.getOldCourseName());
                        }

                        if (!course.getCredit().equals(
                                "-1"))
                            model.setTextRightBottom(course.getCredit()
                                    + " "
                                    + AofGradesFragment.this.mActivity
                                    .getString(R.string.credit));

                        model.setWeightMainText(2);
                        models.add(model);
                    }

                    recyclerAdapter = new AofGradeListItemRecyclerAdapter(
                            grades, AofGradesFragment.this);

                    // setRecyclerAdapter attaches the recyclerAdapter field that was just built,
                    // and it skips the call when the view is null.
                    setRecyclerAdapter(recyclerView);
                    // The popup depends on courseList, not grades. Courses that come back with no
                    // grades therefore give an empty list without a popup.
                    if (courseList.size() == 0)
                        showErrorPopup(AofGradesFragment.this.mActivity
                                .getString(R.string.notFoundtheCourseTaken));
                }

            }
        };

        // term == 3 ise dersler yıl sistemine göre alınıyor

        if (mActivity != null) {
            // Term "3" means the year system. The database lookup passes an empty term, and the
            // network request is sent with the year only.
            if (term.equals("3")) {
                courseList = controller.getCoursesFromDb(Course.AOF_GRADES_YEAR_SYSTEM, year, "");
                controller.getAofStudentCoursesByYearSystem(year);
            } else {
                courseList = controller.getCoursesFromDb(Course.AOF_GRADES, year, term);
                controller.getAofStudentCourses(year, term);
            }
        }

        return view;
    }

    @Override
    protected void setRecyclerAdapter(RecyclerView recyclerView) {
        if (recyclerView != null)
            recyclerView.setAdapter(recyclerAdapter);

    }

    @Override
    public void onStop() {
        super.onStop();

        // Volley's cancelAll by tag drops pending requests with that tag, so their responses are
        // not delivered after the fragment stops.
        if (mActivity != null) {
            VolleySingleton.getInstance(
                    mActivity.getApplicationContext())
                    .getRequestQueue().cancelAll("Aof_Exam_Result");
        }
    }
}
