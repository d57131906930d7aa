/*
 * Fills announcement cards with a title, an HTML-rendered body and a labelled start date, and
 * opens a popup fragment for the chosen announcement when its view-more link is tapped. The host
 * FragmentTemplate supplies the string resources, and it is also the navigator and event sender
 * that the click handler calls.
 */
package edu.torrilio.mobil.tetra.ui.util.recycleradapters;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.core.model.Announcement;
import edu.torrilio.mobil.tetra.ui.fragment.FragmentTemplate;
import edu.torrilio.mobil.tetra.ui.util.Enums;
import edu.torrilio.mobil.tetra.ui.view.TextViewLight;

import java.util.List;

/**
 * Adapter of RecyclerView for announcement cards
 */
public class AnnouncementCardRecyclerAdapter extends RecyclerView.Adapter<AnnouncementViewHolder> {

    private List<Announcement> announcements;
    private FragmentTemplate context;

    public AnnouncementCardRecyclerAdapter(FragmentTemplate context, List<Announcement> announcements) {
        this.context = context;
        this.announcements = announcements;
    }

    @Override
    public AnnouncementViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_announcement_card, viewGroup, false);
        return new AnnouncementViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AnnouncementViewHolder holder, int position) {
        final Announcement announcement = announcements.get(position);
        holder.title.setText(announcement.getTitle());
        // The info text is parsed as HTML, so markup in the model shows as styled text rather than
        // raw tags.
        holder.info.setText(Html.fromHtml(announcement.getInfo()));
        holder.startDate.setText(context.getString(R.string.announcementdate) + announcement.getStartDate());
        // A fresh listener is set on every bind and replaces the one from the holder's previous
        // item, so a recycled card opens its current announcement.
        holder.viewMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The announcement is stored in the bundle as a Serializable under the key
                // "announcement" for the popup fragment.
                bundle.putSerializable("announcement", announcement);
                context.switchFragment(Enums.Button.ANNOUNCEMENT_POPUP, bundle);
                context.sendEvent(context.getClassName(), announcement.getTitle());
            }
        });
    }

    @Override
    public int getItemCount() {
        return announcements.size();
    }

    private void setVisibility(TextViewLight view) {
        if (view.getText().toString().equals(""))
            view.setVisibility(View.GONE);
    }
}
