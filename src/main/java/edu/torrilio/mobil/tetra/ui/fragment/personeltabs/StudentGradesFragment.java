/*
 * Lists the grades of one course, passed as the serialized "course" argument, as rows with the
 * grade name and its note on the right. The grades are read only from the course object, with no
 * request, so the title animation starts and stops within onCreateView.
 */
package edu.torrilio.mobil.tetra.ui.fragment.personeltabs;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.core.model.Course;
import edu.torrilio.mobil.tetra.core.model.Grade;
import edu.torrilio.mobil.tetra.core.model.RecyclerItemModel;
import edu.torrilio.mobil.tetra.ui.fragment.FragmentTemplate;
import edu.torrilio.mobil.tetra.ui.util.Connectivity;
import edu.torrilio.mobil.tetra.ui.util.recycleradapters.SimpleListItemRecyclerAdapter;

import java.util.ArrayList;

public class StudentGradesFragment extends FragmentTemplate {

    @BindView(R.id.RecyclerViewSubMain) RecyclerView recyclerView;

    private ArrayList<Grade> grades;
    private ArrayList<RecyclerItemModel> recyclerItems;

    @Override
    public String getClassName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not cached here: each onCreateView inflates a fresh view and rebuilds the
        // rows.
        View v = inflater.inflate(R.layout.fragment_sub_main, container, false);
        ButterKnife.bind(this,v);

        this.recyclerItems = new ArrayList<>();

        sendClassName(this.getClass().getSimpleName());
        startTitleAnimation();

        Course course = (Course)this.getArguments().getSerializable("course");

        // When online and getGrades is non-empty, that list is used as it is; otherwise a new list
        // is copied from getGradeList, so an offline device always takes the copy.
        if(mActivity != null && Connectivity.isConnected(mActivity) && course!=null && course.getGrades()!=null && course.getGrades().size()!=0) {
            this.grades = course.getGrades();
        }
        else if(course!=null){
            this.grades = new ArrayList<>(course.getGradeList());
        }

        // Each grade becomes one row, in grade order. recyclerItems is filled before
        // setRecyclerAdapter, so the adapter gets the full list.
        for(Grade grade:this.grades){
            recyclerItems.add(RecyclerItemModel.createRecyclerItem(grade.getName()).setTextRightTop(grade.getNote()).
                    setWeightMainText(2));
        }
        setRecyclerAdapter(this.recyclerView);
        stopTitleAnimation();
        return v;
    }

    /**
     * set recycler view
     * @param recyclerView
     */
    protected void setRecyclerAdapter(RecyclerView recyclerView) {
        super.setRecyclerAdapter(recyclerView);

        if(recyclerView!=null) {
            recyclerView.setAdapter(
                    new SimpleListItemRecyclerAdapter(recyclerItems, this));
        }
    }
}
