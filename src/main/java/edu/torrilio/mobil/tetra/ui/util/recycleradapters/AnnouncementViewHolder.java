/*
 * Holds the title, info, start date and view-more text views of one announcement card, which
 * ButterKnife binds from the inflated card layout when the holder is created.
 */
package edu.torrilio.mobil.tetra.ui.util.recycleradapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.ui.view.TextViewLight;

class AnnouncementViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.title)
    TextViewLight title;
    @BindView(R.id.info)
    TextViewLight info;
    @BindView(R.id.start_date)
    TextViewLight startDate;
    @BindView(R.id.view_more)
    TextViewLight viewMore;

    public AnnouncementViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

}
