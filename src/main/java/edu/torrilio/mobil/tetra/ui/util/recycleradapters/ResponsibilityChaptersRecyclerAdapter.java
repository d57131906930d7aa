/*
 * Lists courses with their midterm and final chapters, one row per item: name, code, and each
 * chapter collection as text. A chapter value is turned into text through its toString with the
 * first and last characters removed, and null shows as empty. Holders get their views through
 * ButterKnife's generated binding.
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
import edu.torrilio.mobil.tetra.core.model.ResponsibilityChapters;

import java.util.ArrayList;

public class ResponsibilityChaptersRecyclerAdapter extends RecyclerView.Adapter<ResponsibilityChaptersRecyclerAdapter.ListItemViewHolder> {

    private Context context;
    /**
     * May be null; getItemCount then reports 0, so onBindViewHolder is never reached.
     */
    private ArrayList<ResponsibilityChapters> list;

    public ResponsibilityChaptersRecyclerAdapter(Context context, ArrayList<ResponsibilityChapters> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View cardView = LayoutInflater.from(parent.getContext()).inflate(R.layout.resp_chapters_list_item, parent, false);
        return new ListItemViewHolder(context, cardView);
    }

    @Override
    public void onBindViewHolder(ListItemViewHolder holder, int position) {
        holder.courseName.setText(list.get(position).getCourseName());
        holder.courseCode.setText(list.get(position).getCourseCode());
        // Cuts the first and last characters of the value's toString. A value printed as "[1, 2,
        // 3]" therefore shows "1, 2, 3", and null shows empty text.
        holder.midtermChapters.setText(
                list.get(position).getMidtermChapters() == null ? "" :
                        list.get(position).getMidtermChapters().toString().substring(1, list.get(position).getMidtermChapters().toString().length() - 1));
        holder.finalChapters.setText(
                list.get(position).getFinalChapters() == null ? "" :
                        list.get(position).getFinalChapters().toString().substring(1, list.get(position).getFinalChapters().toString().length() - 1));
    }

    @Override
    public long getItemId(int position) {
        // The id is the item's hashCode, so equal items share an id; RecyclerView only uses it
        // when stable ids are turned on.
        return list.get(position).hashCode();
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    public static final class ListItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.course_name)
        TextView courseName;
        @BindView(R.id.course_code)
        TextView courseCode;
        @BindView(R.id.midterm_chapters)
        TextView midtermChapters;
        @BindView(R.id.final_chapters)
        TextView finalChapters;

        public ListItemViewHolder(Context context, View itemView) {
            super(itemView);
            // Fills the @BindView fields through the generated ListItemViewHolder binding; this
            // must run before onBindViewHolder touches them.
            ButterKnife.bind(this, itemView);
        }
    }
}
