/*
 * Shows the exam results for one year and term, which arrive as "year" and "term" string
 * arguments. Once the fragment is visible and mActivity is set, it reads the stored courses from
 * the database and requests fresh ones through aofController. A successful answer replaces
 * courseList; after a failed answer or an error, courseList is read again from the database. The
 * list is then shown through ExamResultsHeaderAdapter, and an error is raised only when the
 * database has nothing either. A term of "3" selects the year-system query with an empty term.
 */
package edu.torrilio.mobil.tetra.ui.fragment.aoftabs;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.controller.ControllerResult;
import edu.torrilio.mobil.tetra.controller.aof.AofExamResultController;
import edu.torrilio.mobil.tetra.controller.aof.AofResult;
import edu.torrilio.mobil.tetra.core.model.Course;
import edu.torrilio.mobil.tetra.core.model.Grade;
import edu.torrilio.mobil.tetra.ui.fragment.FragmentTemplate;
import edu.torrilio.mobil.tetra.ui.util.CustomLinearLayoutManager;
import edu.torrilio.mobil.tetra.ui.util.recycleradapters.AofGradeListItemRecyclerAdapter;
import edu.torrilio.mobil.tetra.ui.util.recycleradapters.ExamResultsHeaderAdapter;

import java.util.ArrayList;

public class AofExamResultFragment extends FragmentTemplate {

    private ArrayList<Grade> grades = new ArrayList<>();
    private String year;
    private String term;
    /**
     * The last visibility hint is kept because setUserVisibleHint can arrive before the view
     * exists; onCreateView then checks it.
     */
    boolean isVisibleToUser;
    private ArrayList<Course> courseList = new ArrayList<>();
    private AofGradeListItemRecyclerAdapter recyclerAdapter;


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;

        // The request is started from here and from onCreateView, so it runs when the fragment
        // becomes visible and when a visible fragment's view is built; it relies on aofController
        // created in onCreateView.
        if (mActivity != null && isVisibleToUser) {  // fragment görünürse istek gönder

            // Term "3" queries AOF_GRADES_YEAR_SYSTEM by year alone, and any other term queries
            // AOF_GRADES by year and term.
            if (term.equals("3")) {
                // Bütün liste veritabanından gelsin
                // İnternetten bütün listeyi al
                courseList = aofController.getCoursesFromDb(Course.AOF_GRADES_YEAR_SYSTEM, year,"");
                // courseList holds the stored courses until the controller answers; it is not
                // shown before then.
                aofController.getAofStudentCoursesByYearSystem(year);

            } else {
                courseList = aofController.getCoursesFromDb(Course.AOF_GRADES, year,term);
                aofController.getAofStudentCourses(year, term);
            }
        }
    }

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    AofExamResultController aofController;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Both values are strings set by AofExamResultTermTabHostFragment.addItem; for example,
        // term "2" is compared with "3" below.
        year = getArguments().getString("year");
        term = getArguments().getString("term");

        View contentView = inflater.inflate(R.layout.exam_result_fragment, parent, false);
        ButterKnife.bind(this, contentView);

        CustomLinearLayoutManager lim = new CustomLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(lim);
        this.sendClassName(this.getClass().getSimpleName());


        // onResult does not call super.onResult; it decides itself whether to show the network
        // list or the stored one.
        aofController = new AofExamResultController(mActivity) {
            @Override
            public void onResult(ControllerResult result) {
                AofResult aofResult = (AofResult) result;

                if (AofExamResultFragment.this.mActivity != null) {
                    if (aofResult.getResultCode() == ControllerResult.SUCCESS) {
                        courseList = aofResult.getAofCourseArrayList();
                    } else {

                        // Bütün liste veritabanından gelsin
                        if (term.equals("3")) {
                            courseList = getCoursesFromDb(Course.AOF_GRADES_YEAR_SYSTEM, year,"");
                        } else {
                            courseList = getCoursesFromDb(Course.AOF_GRADES, year,term);
                        }
                        // When the request failed and the database is also empty, noLoadExamInfo
                        // is reported. super here is AofExamResultController's handler, not the
                        // override below, so the database fallback does not run a second time.
                        if(!(courseList != null && courseList.size() > 0)) {
                            // Veritabanında da kayıt yoksa hata göster
                            super.onError(AofExamResultFragment.this.getString(R.string.noLoadExamInfo), false);
                        }
                    }
                    // The adapter is replaced in both branches, so an empty list also replaces
                    // whatever was shown before.
                    recyclerView.setAdapter(new ExamResultsHeaderAdapter(courseList, AofExamResultFragment.this.getActivity()));
                }
            }

            @Override
            public void onError(String message, boolean forceClearData) {
                // This is the same fallback as in onResult, but the adapter is set before the
                // emptiness check, and the controller's own message is passed on.
                if (term.equals("3")) {
                    courseList = getCoursesFromDb(Course.AOF_GRADES_YEAR_SYSTEM, year,"");
                } else {
                    courseList = getCoursesFromDb(Course.AOF_GRADES, year,term);
                }
                recyclerView.setAdapter(new ExamResultsHeaderAdapter(courseList, AofExamResultFragment.this.getActivity()));
                if(!(courseList != null && courseList.size() > 0)) {
                    // Veritabanında da kayıt yoksa hata göster
                    super.onError(message, false);
                }
            }
        };


        if (mActivity != null && isVisibleToUser) {  // fragment görünürse istek gönder

            if (term.equals("3")) {
                // Bütün liste veritabanından gelsin
                // İnternetten bütün listeyi al
                courseList = aofController.getCoursesFromDb(Course.AOF_GRADES_YEAR_SYSTEM, year,"");
                aofController.getAofStudentCoursesByYearSystem(year);

            } else {
                courseList = aofController.getCoursesFromDb(Course.AOF_GRADES, year,term);
                aofController.getAofStudentCourses(year, term);
            }
        }


        return contentView;
    }

    @Override
    public String getClassName() {
        return this.getClass().getName();
    }
}
