/*
 * Builds one card per course with its name, a time block and a classroom line. The time block has
 * one "start - end" line per course hour. The classroom line falls back to a no-classroom resource
 * string when no name is set. Stable ids are on and come from each course's hashCode.
 */
package edu.torrilio.mobil.tetra.ui.util.recycleradapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.core.model.Course;
import edu.torrilio.mobil.tetra.core.model.CourseHours;
import edu.torrilio.mobil.tetra.ui.view.TextViewLight;
import edu.torrilio.mobil.tetra.ui.view.TextViewMedium;

import java.util.ArrayList;

/**
 * RecyclerAdapter for schedule cards
 */

public class ScheduleRecyclerCardAdapter extends RecyclerView.Adapter<ScheduleRecyclerCardAdapter.ViewHolder> {

    private ArrayList<Course> course;
    private Context context;

    public ScheduleRecyclerCardAdapter(Context context, ArrayList<Course> course) {
        this.course = course;
        this.context = context;
        // With stable ids on, getItemId must return the same value for the same course each time
        // it is asked.
        setHasStableIds(true);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View cardView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_schedule_list, parent, false);
        return new ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.schedule_course_name.setText(course.get(position).getCourseName());

        StringBuilder builder = new StringBuilder();
        // Joins hours with newlines but none after the last. Hours 09:00–10:50 and 13:00–14:50
        // give "09:00 - 10:50\n13:00 - 14:50", and an empty hour list gives empty text.
        for (int i = 0; i < course.get(position).getHours().size(); i++) {
            // Each element is cast to CourseHours, so any other element type throws
            // ClassCastException during bind.
            builder.append(((CourseHours) course.get(position).getHours().get(i)).getStartTime());
            builder.append(" - ");
            builder.append(((CourseHours) course.get(position).getHours().get(i)).getEndTime());
            if (course.get(position).getHours().size() - 1 != i)
                builder.append("\n");


        }

        holder.schedule_date.setText(builder.toString());

        // An empty or null name and the literal text "null" all count as missing, giving
        // "<classroom> : <no_classroom>" from string resources.
        if (TextUtils.isEmpty(course.get(position).getClassroomNameWithBuildingName()) || course.get(position).getClassroomNameWithBuildingName().equals("null")) {
            holder.schedule_course_classroom.setText(context.getResources().getString(R.string.classroom) + " : " + context.getResources().getString(R.string.no_classroom));
        } else {
            holder.schedule_course_classroom.setText(context.getResources().getString(R.string.classroom) + " : " + course.get(position).getClassroomNameWithBuildingName());
        }
    }

    @Override
    public int getItemCount() {
        return course.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.schedule_course_name)
        TextViewMedium schedule_course_name;
        @BindView(R.id.schedule_course_classroom)
        TextViewLight schedule_course_classroom;
        @BindView(R.id.schedule_date)
        TextViewLight schedule_date;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public long getItemId(int position) {
        // Courses with equal hash codes get the same stable id.
        return course.get(position).hashCode();
    }
}
