/*
 * Shows grades as rows, each with a name and a note text taken from the Grade at that position.
 * RecyclerView inflates grade_item rows through onCreateViewHolder, where ButterKnife fills the
 * holder's two text fields, and onBindViewHolder then copies in the texts.
 */
package edu.torrilio.mobil.tetra.ui.util.recycleradapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.core.model.Grade;

import java.util.List;

public class GradesRecyclerViewAdapter extends RecyclerView.Adapter<GradesRecyclerViewAdapter.ViewHolder> {

    Context context;

    List<Grade> list;

    public GradesRecyclerViewAdapter(Context context, List<Grade> list) {
        this.context = context;
        this.list = list;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.grade_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A null list or an out-of-range position leaves the row unchanged.
        if (list != null && list.size() > position) {
            holder.gradeText.setText(list.get(position).getName());
            holder.gradeValue.setText(list.get(position).getNote());

        }
    }

    @Override
    public int getItemCount() {
        // Unlike the bind guard, this reads the list directly, so the list passed to the
        // constructor must not be null.
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        // Each item's id is its position, so an item that moves gets a new id.
        return position;
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        TextView gradeText;


        TextView gradeValue;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            ButterKnife.bind(this, itemLayoutView);
        }

    }


}
