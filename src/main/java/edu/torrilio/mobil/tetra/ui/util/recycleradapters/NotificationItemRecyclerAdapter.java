/*
 * Shows notifications as rows with title, body and date read from each item's nested notification
 * data, and styles a row by its view status. Taps are not handled here. The adapter hands the
 * OnRecyclerViewItemClickListener it was given to every holder it creates, and each holder
 * forwards its position to that listener.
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
import edu.torrilio.mobil.tetra.core.model.NotificationDetail;
import edu.torrilio.mobil.tetra.listener.OnRecyclerViewItemClickListener;

import java.util.ArrayList;

public class NotificationItemRecyclerAdapter extends RecyclerView.Adapter<NotificationItemRecyclerAdapter.ListItemViewHolder> {
    private ArrayList<NotificationDetail> list;

    private Context context;
    OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;

    public NotificationItemRecyclerAdapter(Context context, ArrayList<NotificationDetail> list, OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
        this.context = context;
        this.list = list;
    }


    @Override
    public ListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_item, parent, false);

        return new ListItemViewHolder(context, view, onRecyclerViewItemClickListener);
    }

    @Override
    public void onBindViewHolder(ListItemViewHolder holder, int position) {
        NotificationDetail item = list.get(position);

        // Title and body come from getAndroidStandart().getNotification() and the date from
        // getData(), so every step of these chains must be non-null.
        holder.title.setText(item.getAndroidStandart().getNotification().getTitle());
        holder.message.setText(item.getAndroidStandart().getNotification().getBody());
        holder.date.setText(item.getAndroidStandart().getData().getMessage_date());
        // An exact, case-sensitive match on "GORUNTULENMEDI" selects the first style: icon
        // visible, background color_e6e7e8 and title color_231f20. Any other status gets icon
        // GONE, background f1f1f2 and title color_808184. Both branches set all three properties,
        // so a recycled row never keeps the old style.
        if (item.getBildirimDurum().getGoruntuleme().equals("GORUNTULENMEDI")) {
            holder.icon.setVisibility(View.VISIBLE);
            holder.container.setBackgroundColor(context.getResources().getColor(R.color.color_e6e7e8));
            holder.title.setTextColor(context.getResources().getColor(R.color.color_231f20));
        } else {
            holder.icon.setVisibility(View.GONE);
            holder.container.setBackgroundColor(context.getResources().getColor(R.color.f1f1f2));
            holder.title.setTextColor(context.getResources().getColor(R.color.color_808184));
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids come from NotificationDetail.hashCode, so they are only as stable and distinct as
        // that method.
        return list.get(position).hashCode();
    }

    @Override
    public int getItemCount() {
        return (list != null) ? list.size() : 0;
    }

    public static final class ListItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView title;

        TextView message;


        TextView date;


        View icon;


        View container;

        OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;

        public ListItemViewHolder(Context context, View itemView, OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // Only the position is passed, so the listener has to map it to an item itself.
            onRecyclerViewItemClickListener.onRecyclerViewItemClick(getPosition());
        }


    }


}
