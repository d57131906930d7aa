/*
 * Supplies sticky day headers to a schedule list through StickyHeadersAdapter. For each item
 * position, the header text comes from dayList at that same position, so dayList needs one entry
 * per list item. getHeaderId groups positions whose day strings are equal under one header.
 */
package edu.torrilio.mobil.tetra.ui.util.recycleradapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eowise.recyclerview.stickyheaders.StickyHeadersAdapter;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.ui.view.TextViewLightWithHalfHeight;

import java.util.ArrayList;

public class ScheduleHeaderAdapter implements StickyHeadersAdapter<ScheduleHeaderAdapter.ScheduleViewHolder> {

    private ArrayList<String> dayList;
    private Context context;


    public ScheduleHeaderAdapter(Context context, ArrayList<String> dayList) {
        this.context = context;
        this.dayList = dayList;
    }

    @Override
    public ScheduleViewHolder onCreateViewHolder(ViewGroup parent) {
        View cardView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sticky_header_text, parent, false);
        return new ScheduleViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(ScheduleViewHolder viewholder, int position) {
        // The position is an item position, not a header index; it reads the day string for that
        // row.
        viewholder.schedule_day.setText(dayList.get(position));
    }

    @Override
    public long getHeaderId(int position) {
        // Equal strings give equal hash codes, so adjacent rows with the same day share a header.
        // For example, "Monday" at positions 0 to 2 yields one header over three rows.
        return dayList.get(position).hashCode();
    }

    public static class ScheduleViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.headerName)
        TextViewLightWithHalfHeight schedule_day;

        public ScheduleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
