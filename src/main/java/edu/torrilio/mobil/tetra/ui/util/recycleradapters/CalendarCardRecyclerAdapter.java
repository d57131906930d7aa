/*
 * Lists calendar events as cards with a name, an optional place and organizer, and a formatted
 * date range, and lets the user add an event to the device calendar. Tapping a card's add action
 * builds an ACTION_EDIT event intent from the item's name, place, start and end, and hands it to
 * the system. If launching fails, the error goes to Crashlytics and a popup informs the user. The
 * Activity passed in serves as the Context for resources and launching, and as the host for that
 * popup.
 */
package edu.torrilio.mobil.tetra.ui.util.recycleradapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.CalendarContract;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.core.model.CalendarItemObject;
import edu.torrilio.mobil.tetra.ui.util.DateFormatter;
import edu.torrilio.mobil.tetra.ui.util.Popup;
import edu.torrilio.mobil.tetra.ui.util.Utils;
import edu.torrilio.mobil.tetra.ui.view.TextViewLight;

import java.util.ArrayList;
import java.util.GregorianCalendar;

/**
 * <b>CalendarCardRecyclerAdapter</b>
 * <p/>
 * Adapter of RecyclerView for calendar events
 */
public class CalendarCardRecyclerAdapter extends RecyclerView.Adapter<CalendarCardRecyclerAdapter.EventCalendarViewHolder> {

    private ArrayList<CalendarItemObject> list;
    private Context context;
    Activity activity;

    /**
     * @param list : List of calendar objects
     */
    public CalendarCardRecyclerAdapter(ArrayList<CalendarItemObject> list, Activity activity) {
        this.list = list;
        this.context = activity;
        this.activity = activity;
    }

    @Override
    public EventCalendarViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        final View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_event_calendar_list, viewGroup, false);
        return new EventCalendarViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(EventCalendarViewHolder holder, final int position) {
        holder.description.setText(list.get(position).getName());
        // Place and organizer are hidden with GONE when their text is null or empty, which
        // collapses their space, and are otherwise shown with a localized label; both visibilities
        // are set on each bind because holders are recycled.
        if (validateCalendarObjectText(list.get(position).getPlace())) {
            holder.place.setVisibility(View.VISIBLE);
            holder.place.setText(context.getString(R.string.place) + " : " + list.get(position).getPlace());
        } else
            holder.place.setVisibility(View.GONE);
        if (validateCalendarObjectText(list.get(position).getOrganization())) {
            holder.organization.setVisibility(View.VISIBLE);
            holder.organization.setText(context.getString(R.string.organized_by) + " : " + list.get(position).getOrganization());
        } else
            holder.organization.setVisibility(View.GONE);
        // Each time gets a trailing space before Utils.getDateRange builds the range text from
        // both dates and times, and the result is prefixed with a fixed label.
        String date = "Tarih:  " + Utils.getDateRange(context, list.get(position).getStartDate(), list.get(position).getStartTime() + " ", list.get(position).getEndDate(), list.get(position).getEndTime() + " ");
        holder.date.setText(date);

        // The listener is replaced on every bind and looks up the item at the position this holder
        // was bound for.
        holder.addCalendarAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addEventstoUserCalendar(list.get(position));
            }
        });

    }

    @Override
    public int getItemCount() {
        return this.list.size();
    }


    /**
     * Non-static so the constructor can reach the adapter's context to draw the calendar SVG icon,
     * which needs iconDate to be bound first by ButterKnife.bind.
     */
    public class EventCalendarViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_description)
        TextViewLight description;
        @BindView(R.id.item_place)
        TextViewLight place;
        @BindView(R.id.icon_date)
        ImageView iconDate;
        @BindView(R.id.item_organization)
        TextViewLight organization;
        @BindView(R.id.date)
        TextViewLight date;
        @BindView(R.id.add_calendar_action)
        TextViewLight addCalendarAction;

        public EventCalendarViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            Utils.setDrawableFromSVG(context, iconDate, R.raw.calendar_icon);
        }
    }

    /**
     * Add calendar event to user's device.
     */
    private void addEventstoUserCalendar(CalendarItemObject item) {
        Intent intent = new Intent(Intent.ACTION_EDIT);
        // The event MIME type addresses apps that edit single calendar events; the title and
        // location come straight from the item.
        intent.setType("vnd.android.cursor.item/event");
        intent.putExtra(CalendarContract.Events.TITLE, item.getName());
        intent.putExtra(CalendarContract.Events.EVENT_LOCATION, item.getPlace());

        DateFormatter df = new DateFormatter(context);
        // Without a start time, the start date is parsed as year-month-day; with one, it is parsed
        // as day-month-year and the time sets the hour and minute.
        if (item.getStartTime() == null)
            df.formatDateYMD(item.getStartDate());
        else {
            df.formatDateDMY(item.getStartDate());
            df.setHour(item.getStartTime());
        }
        // GregorianCalendar months start at 0, so the parsed month is shifted down: March, parsed
        // as 3, becomes 2.
        GregorianCalendar calDate = new GregorianCalendar(df.getYear(), df.getMonth() - 1, df.getDay(), df.getHour(), df.getMinute());
        long start_time = calDate.getTimeInMillis();
        intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, start_time);

        // The same formatter is reused for the end date, which is parsed by the same rule as the
        // start.
        if (item.getEndTime() == null)
            df.formatDateYMD(item.getEndDate());
        else {
            df.formatDateDMY(item.getEndDate());
            df.setHour(item.getEndTime());
        }
        GregorianCalendar calDate2 = new GregorianCalendar(df.getYear(), df.getMonth() - 1, df.getDay(), df.getHour(), df.getMinute());
        long end_time = calDate2.getTimeInMillis();
        intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, end_time);
        // NEW_TASK starts the calendar app in its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Crashlytics.logException(e);
            Crashlytics.setString("Exception", "AnadoluException");
            e.printStackTrace();
            Popup popup = new Popup(activity);
            popup.info(context.getString(R.string.failed_create_event)).show();
        }
    }

    private boolean validateCalendarObjectText(String str) {
        if (TextUtils.isEmpty(str))
            return false;
        else
            return true;
    }
}
