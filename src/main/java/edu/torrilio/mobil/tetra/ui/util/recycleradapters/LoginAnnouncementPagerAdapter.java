/*
 * Builds one page per announcement for a ViewPager, showing its start day, upper-cased month and
 * title. When a page is tapped, it asks the hosting SliderActivity to open that announcement. The
 * page view itself serves as the key object: instantiateItem adds it to the container and returns
 * it, destroyItem removes it, and isViewFromObject matches by identity.
 */
package edu.torrilio.mobil.tetra.ui.util.recycleradapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.core.model.Announcement;
import edu.torrilio.mobil.tetra.ui.activity.SliderActivity;
import edu.torrilio.mobil.tetra.ui.util.Enums;
import edu.torrilio.mobil.tetra.ui.util.Utils;

import java.util.List;

public class LoginAnnouncementPagerAdapter extends PagerAdapter {

    private Context mContext;
    List<Announcement> list;

    public LoginAnnouncementPagerAdapter(Context context, List<Announcement> announcementList) {
        mContext = context;
        list = announcementList;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflated without attaching, so that the explicit addView below adds it exactly once.
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.login_announcement_item, container, false);

        TextView announceDay = (TextView) layout.findViewById(R.id.announceDay);
        announceDay.setText(Utils.getDay(list.get(position).getStartDate()));

        TextView announceMonth = (TextView) layout.findViewById(R.id.announceMonth);
        announceMonth.setText(Utils.getMonth(list.get(position).getStartDate()).toUpperCase());

        TextView announceTitle = (TextView) layout.findViewById(R.id.announceTitle);
        announceTitle.setText(list.get(position).getTitle());

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing when the context is not a SliderActivity. The position is fixed
                // when the page is built, while the list is read at tap time.
                if (mContext instanceof SliderActivity) {
                    Announcement item = list.get(position);
                    Bundle args = new Bundle();
                    // The announcement travels in the Bundle under the key "announcement", so the
                    // receiving screen must read that key.
                    args.putSerializable("announcement", item);
                    ((SliderActivity) mContext).switchContent(Enums.Button.ANNOUNCEMENT_POPUP, args);
                }
            }
        });

        container.addView(layout);
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
