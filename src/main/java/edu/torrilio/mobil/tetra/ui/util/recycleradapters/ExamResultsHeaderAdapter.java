/*
 * Lists courses as header rows showing name, code, credit, success grade and letter grade, each
 * with a nested RecyclerView of that course's other grades. Every bind creates a new
 * CustomLinearLayoutManager and a new GradesRecyclerViewAdapter for the nested list, so a recycled
 * holder does not keep the previous course's grades. The grades come from getGrades() when it is
 * non-null and from getGradeList() otherwise.
 */
package edu.torrilio.mobil.tetra.ui.util.recycleradapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.core.model.Course;
import edu.torrilio.mobil.tetra.core.model.Grade;
import edu.torrilio.mobil.tetra.ui.util.CustomLinearLayoutManager;

import java.util.ArrayList;

public class ExamResultsHeaderAdapter extends RecyclerView.Adapter<ExamResultsHeaderAdapter.ListItemViewHolder> {


    private Context context;
    /**
     * May be null; getItemCount then returns 0.
     */
    ArrayList<Course> list;
    public ExamResultsHeaderAdapter(ArrayList<Course> courseArrayList, Context context) {
        list = courseArrayList;
        this.context = context;
    }


    @Override
    public ListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.exam_results_header_item, parent, false);
        return new ListItemViewHolder(context, view);
    }

    @Override
    public void onBindViewHolder(ListItemViewHolder holder, int position) {
        // A null list, or a position past its end, leaves the row unbound instead of throwing.
        if (list == null || (list.size() <= position)) {
            return;
        }

        Course course = list.get(position);

        holder.courseName.setText(course.getCourseName());
        holder.courseCode.setText(course.getCourseCode());
        holder.courseCredit.setText(course.getCredit());
        holder.successGrade.setText(course.getSuccessGrade());
        holder.letterGrade.setText(course.getLetterGrade());

        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(context);

        if (course != null) {
            // Letter and success grades are shown in the header, not in the nested list
            ArrayList<Grade> gradeList = new ArrayList<Grade>();
            // getGradeList is used only when getGrades is null, and when both are null the nested
            // list gets an empty adapter. Example: grades [Vize, HARF NOTU, Final, BAŞARI NOTU]
            // leave Vize and Final in the nested list.
            if (course.getGrades() != null) {
                for (Grade grade : course.getGrades()) {
                    if (!grade.getName().equals("HARF NOTU") && !grade.getName().equals("BAŞARI NOTU")) {
                        gradeList.add(grade);
                    }
                }
            } else if (course.getGradeList() != null) {
                for (Grade grade : course.getGradeList()) {
                    if (!grade.getName().equals("HARF NOTU") && !grade.getName().equals("BAŞARI NOTU")) {
                        gradeList.add(grade);
                    }
                }
            }

            // The layout manager and adapter are both replaced on every bind, so the nested list
            // always shows this course's grades.
            holder.listView.setLayoutManager(linearLayoutManager);
            holder.listView.setAdapter(new GradesRecyclerViewAdapter(context, gradeList));
        }

    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public long getItemId(int position) {
        // A position past the end gives id 0 instead of an exception; otherwise the id is the
        // course's hashCode.
        if (list.size() <= position) {
            return 0;
        }
        Course data = list.get(position);
        return data.hashCode();
    }

    public static final class ListItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.course_name)
        TextView courseName;

        @BindView(R.id.course_code)
        TextView courseCode;

        @BindView(R.id.course_credit)
        TextView courseCredit;

        @BindView(R.id.harf_notu)
        TextView letterGrade;

        @BindView(R.id.basari_notu)
        TextView successGrade;

        @BindView(R.id.grades)
        RecyclerView listView;


        public ListItemViewHolder(Context context, View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
