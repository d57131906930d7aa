/*
 * Shows a list of past records as rows, each labelled with a fixed string and the row's one-based
 * number, and opens the record's link when its row is tapped. RecyclerView gets a row view from
 * onCreateViewHolder, fills it in onBindViewHolder and sizes the list with getItemCount. The
 * adapter's list and context are shared with the inner holder, which reads them when a row is
 * clicked.
 */
package edu.torrilio.mobil.tetra.ui.util.recycleradapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.core.model.GecmisCanliDers;

import java.util.ArrayList;

public class GecmisCanliDersRecyclerAdapter extends RecyclerView.Adapter<GecmisCanliDersRecyclerAdapter.ListItemViewHolder> {
    ArrayList<GecmisCanliDers.PastRecord> list;
    Context context;


    public GecmisCanliDersRecyclerAdapter(Context context, ArrayList<GecmisCanliDers.PastRecord> list) {
        this.list = list;
        this.context = context;
    }


    @Override
    public ListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gecmis_canli_ders_item, parent, false);

        return new ListItemViewHolder(context, view);

    }

    @Override
    public void onBindViewHolder(ListItemViewHolder holder, int position) {
        // Binding does nothing when the list is null or shorter than the position, so the row
        // keeps whatever text it had before.
        if (list != null && list.size() > position) {
            GecmisCanliDers.PastRecord item = list.get(position);
            // The label is built from the position, not from the record, so position 0 reads as
            // the string resource followed by " - 1" and position 4 as " - 5".
            holder.date.setText(context.getString(R.string.canli_ders_kayitlari) + " - " + (position + 1));
        }

    }

    @Override
    public int getItemCount() {
        return (list == null) ? 0 : list.size();
    }


    /**
     * Non-static so that onClick can reach the adapter's list and context directly.
     */
    public final class ListItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView date;

        public ListItemViewHolder(Context context, View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            Intent intent = new Intent(Intent.ACTION_VIEW);
            // getLayoutPosition maps the tapped row back to its record, and the record's link
            // string is parsed into a Uri for an ACTION_VIEW intent.
            intent.setData(Uri.parse(list.get(getLayoutPosition()).getLink()));
            // redirect to webpage using context.startActivity(intent)
            context.startActivity(intent);

        }
    }
}
