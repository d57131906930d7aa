/*
 * Shows a list of ticket models as rows with title, status and last-update time, and reports row
 * taps by position to a listener supplied by the caller. The adapter inflates the same layout for
 * every row. Each holder binds its views through ButterKnife and registers itself as the row's
 * click handler, and onClick forwards the position to the shared listener. Stable ids are turned
 * on, so RecyclerView relies on getItemId to match rows across data changes.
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
import edu.torrilio.mobil.tetra.core.model.AOSDestekTicket;
import edu.torrilio.mobil.tetra.listener.OnRecyclerViewItemClickListener;

import java.util.List;

public class AOSDestekTicketRecyclerAdapter extends RecyclerView.Adapter<AOSDestekTicketRecyclerAdapter.ListItemViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    private List<AOSDestekTicket> list;
    private Context context;

    OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;

    public AOSDestekTicketRecyclerAdapter(Context context, List<AOSDestekTicket> list, OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.context = context;
        this.list = list;
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;

        // With stable ids on, getItemId must return the same value for the same item while it
        // stays in the list.
        setHasStableIds(true);
    }

    @Override
    public ListItemViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ticket_item, parent, false);
        // The viewType RecyclerView passes in is stored on the holder; since getItemViewType is
        // not overridden, it is 0 for every row.
        return new ListItemViewHolder(context, itemView, viewType, onRecyclerViewItemClickListener);
    }

    @Override
    public void onBindViewHolder(ListItemViewHolder holder, int position) {
        // A null list gives a count of 0 in getItemCount, so binding only runs for positions of a
        // non-null list.
        holder.title.setText(list.get(position).getTitle());
        holder.state.setText(list.get(position).getStatus());
        holder.date.setText(list.get(position).getUpdatedAt().toString());
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // The id is the model's hashCode widened to long.
        return list.get(position).hashCode();
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    public static final class ListItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.title)
        TextView title;

        @BindView(R.id.state)
        TextView state;

        @BindView(R.id.date)
        TextView date;

        OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;
        int viewType;
        View itemView;

        public ListItemViewHolder(Context context, View itemView, int viewType, OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
            super(itemView);
            this.itemView = itemView;
            this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
            this.viewType = viewType;
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        public int getViewType() {
            return viewType;
        }

        @Override
        public void onClick(View view) {
            // Reads the holder's position at tap time, not at bind time, and passes it to the
            // listener shared by every row.
            onRecyclerViewItemClickListener.onRecyclerViewItemClick(getPosition());
        }
    }
}
