/*
 * Fills a live-course list in which each row shows a CanliDers entry's course, instructor, day and
 * hours, and offers three actions. The add-calendar button opens the calendar app's event editor
 * with a weekly recurring event. The join button opens the course URL when one is set. The bar
 * toggles a panel of past sessions; its open state lives in each ListItemViewHolder and is reset
 * on every bind. The first time a panel opens, past sessions are fetched through
 * CanliDersController and shown by a GecmisCanliDersRecyclerAdapter, and the static expand and
 * collapse methods animate the panel height.
 */
package edu.torrilio.mobil.tetra.ui.util.recycleradapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.controller.ControllerResult;
import edu.torrilio.mobil.tetra.controller.aof.AofResult;
import edu.torrilio.mobil.tetra.controller.elearning.CanliDersController;
import edu.torrilio.mobil.tetra.core.model.CanliDers;
import edu.torrilio.mobil.tetra.ui.activity.SliderActivity;
import edu.torrilio.mobil.tetra.ui.util.CustomLinearLayoutManager;
import edu.torrilio.mobil.tetra.ui.util.ErrorPopupContent;
import edu.torrilio.mobil.tetra.ui.util.Popup;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Adapter class used in the List on the Live Course page
 */

public class CanliDersRecyclerAdapter extends RecyclerView.Adapter<CanliDersRecyclerAdapter.ListItemViewHolder> {

    /**
     * context and activity both refer to the Activity given to the constructor. context is used
     * for resources and for starting intents, and activity is used to build the Popup.
     */
    private Context context;
    private Activity activity;
    /**
     * Kept by reference, not copied. getItemCount treats null as empty, but onBindViewHolder and
     * getItemId index it directly.
     */
    private ArrayList<CanliDers> list;

    /**
     * Overwritten on every bind, so it holds the entry of the row bound last. The click listeners
     * read list.get(position) instead.
     */
    CanliDers canliDers;

    public CanliDersRecyclerAdapter(Activity context, ArrayList<CanliDers> list) {
        this.context = context;
        this.activity = context;
        this.list = list;
    }

    @Override
    public CanliDersRecyclerAdapter.ListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.canli_ders_list_item, parent, false);
        return new ListItemViewHolder(context, itemView);
    }

    @Override
    public void onBindViewHolder(final ListItemViewHolder holder, final int position) {

        canliDers = list.get(position);

        holder.courseName.setText(list.get(position).getDersAdi());
        holder.instructorName.setText(list.get(position).getHocaAdi());
        holder.day.setText(list.get(position).getGunAdi().toUpperCase());
        holder.hour.setText(list.get(position).getBaslangicBitis());

        holder.addCalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is captured when the row is bound, and the click uses whatever entry
                // sits at that index in list when the tap happens.
                addEventstoUserCalendar(list.get(position));
            }
        });

        /**
         * on the live courses page, if the live course link is empty, the join button is shown grey and not clickable
         */
        if (canliDers.getCanliDers().getUrl().equals("")) {
            // A grey background and a null listener make the button inert. Clearing the listener
            // matters because a recycled holder may still carry the listener set for an earlier
            // row that had a URL.
            holder.joinCourse.setBackgroundColor(context.getResources().getColor(R.color.f1f1f2));
            holder.joinCourse.setOnClickListener(null);
        } else {
            holder.joinCourse.setBackgroundColor(context.getResources().getColor(R.color.canli_ders_blue));

            /*Canlı ders bağlantısını açar*/
            holder.joinCourse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The link opens only when context is a SliderActivity, because the failure
                    // path calls that activity's showPopup; with any other context the click does
                    // nothing.
                    if (context instanceof SliderActivity) {
                        String url = list.get(position).getCanliDers().getUrl();

                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));

                        try {
                            // If no app can handle ACTION_VIEW for the URL, startActivity throws.
                            // The user then sees a system-error popup, and the exception and URL
                            // go to Crashlytics.
                            context.startActivity(intent);
                        } catch (Exception e) {
                            ((SliderActivity) context).showPopup(context.getResources().getString(R.string.system_error), ErrorPopupContent.ALERT_POPUP);
                            Crashlytics.logException(e);
                            Crashlytics.setString("AnadoluException", "CanlıDers dersekatıl: " + url);
                        }
                    }
                }
            });
        }


        /**
         * 1. opens or closes the past records when the bar is clicked
         * 2. on first opening, loads the past live courses into a recyclerview
         */
        holder.barOpen = false;
        // Clearing the adapter and hiding the panel on every bind keeps a recycled holder from
        // showing another row's past sessions. It also sends the next open of this row through the
        // fetch branch of openCloseBar.
        holder.pastRecords.setAdapter(null);
        holder.pastRecords.setVisibility(View.GONE);
        holder.bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The captured holder carries the open or closed state of this row's
                // past-records panel.
                openCloseBar(holder, list.get(position).getDersKodu());
            }
        });
    }

    /**
     * Toggles one row's past-sessions panel. An open panel is collapsed. A closed panel is
     * expanded at once if the RecyclerView already has child views; otherwise a fetch for
     * courseCode is started and expand runs only in the controller's onResult. barOpen becomes
     * true as soon as the fetch is started, not when its result arrives.
     */
    public void openCloseBar(final ListItemViewHolder holder, String courseCode) {
        if (holder.barOpen) {
            collapse(holder.pastRecords);
            holder.barOpen = false;
        } else {

            if (holder.pastRecords.getChildCount() != 0) {
                expand(holder.pastRecords);
            } else {

                CanliDersController canliDersController = new CanliDersController(context) {
                    @Override
                    public void onResult(ControllerResult result) {
                        super.onResult(result);

                        // The result is cast to AofResult, so the controller must deliver that
                        // type here. Its past-session list feeds a new nested adapter with a
                        // CustomLinearLayoutManager.
                        AofResult aofResult = (AofResult) result;

                        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(context);
                        holder.pastRecords.setLayoutManager(linearLayoutManager);
                        GecmisCanliDersRecyclerAdapter adapter = new GecmisCanliDersRecyclerAdapter(context, aofResult.getGecmisCanliDersList());
                        holder.pastRecords.setAdapter(adapter);
                        expand(holder.pastRecords);
                    }
                };

                canliDersController.getPastLiveCourse(courseCode);

            }
            holder.barOpen = true;
        }
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the entry's hashCode. This adapter does not call setHasStableIds
        // itself.
        return list.get(position).hashCode();
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    /**
     * adds the live course as a weekly recurring event to the default calendar app
     */
    private void addEventstoUserCalendar(CanliDers canliDers) {

        // ACTION_EDIT with the calendar event MIME type opens an event editor prefilled with the
        // title, the fixed description, the times and the recurrence rule.
        Intent intent = new Intent(Intent.ACTION_EDIT);
        intent.setType("vnd.android.cursor.item/event");
        intent.putExtra(Events.TITLE, canliDers.getDersAdi());
        intent.putExtra(Events.DESCRIPTION, "Canlı Ders");

        Date startDate = null;
        Date endDate = null;

        // getBaslangic and getBitis must match the yyyy-MM-dd HH:mm:ss pattern. The end value only
        // supplies the UNTIL day of the rule; the event length is set separately below.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat untilDateFormat = new SimpleDateFormat("yyyyMMdd");

        try {
            startDate = dateFormat.parse(canliDers.getBaslangic());
            endDate = dateFormat.parse(canliDers.getBitis());
        } catch (ParseException e) {
            // A parse failure is only printed, and the date that failed stays null for the steps
            // below.
            e.printStackTrace();
        }

        Calendar startTime = new GregorianCalendar();
        startTime.setTime(startDate);

        // The yyyyMMdd form is the compact date that the RRULE UNTIL part takes.
        String untilDay = untilDateFormat.format(endDate);

        intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startTime.getTimeInMillis());

        // the event lasts one hour; a copy of the calendar instance is shifted
        Calendar endTime = (Calendar) startTime.clone();
        // endTime is a separate copy, so startTime keeps the original time and BYDAY below is
        // computed from the real start day.
        endTime.add(Calendar.HOUR_OF_DAY, 1);
        intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime.getTimeInMillis());

        // BYDAY takes the first two letters of the upper-cased US English short day name. For
        // example, a start on a Wednesday gives WED, then WE, so the rule begins
        // FREQ=WEEKLY;BYDAY=WE and then gets the UNTIL day appended.
        String recurring = "FREQ=WEEKLY;BYDAY=" + startTime.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.US).toUpperCase().substring(0, 2);

        recurring += ";UNTIL=" + untilDay;
        intent.putExtra(Events.RRULE, recurring);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // If no app handles the intent, the exception is logged to Crashlytics and the user
            // gets an info popup with the failed-event message.
            Crashlytics.logException(e);
            Crashlytics.setString("Exception", "AnadoluException");
            e.printStackTrace();
            Popup popup = new Popup(activity);
            popup.info(context.getString(R.string.failed_create_event)).show();
        }
    }

    /**
     * Measures v at its parent's exact width with unbounded height to get the full content height,
     * then animates the height up from 1 pixel to that value. On the final frame the height
     * becomes WRAP_CONTENT, so later content changes still resize the view. The parent must
     * already be laid out, because its width drives the measurement.
     */
    public static void expand(final View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = v.getMeasuredHeight();

        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                v.getLayoutParams().height = interpolatedTime == 1 ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // 1dp/ms
        a.setDuration((int) (targetHeight / v.getContext().getResources().getDisplayMetrics().density));
        // For example, a 600 px target on a density-2 screen gives a 300 ms animation, and a zero
        // target height gives a zero duration.
        v.startAnimation(a);
    }

    /**
     * Shrinks v linearly from its last measured height and sets it to GONE on the final frame
     * instead of applying height 0. expand later remeasures and resets the height, so the value
     * left in the layout params is not reused.
     */
    public static void collapse(final View v) {
        final int initialHeight = v.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    // For example, initialHeight 400 at interpolatedTime 0.25 gives 400 - 100 =
                    // 300 px.
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // 1dp/ms
        a.setDuration((int) (initialHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }

    /**
     * Holds one row's views plus its panel state. ButterKnife.bind in the constructor fills the
     * annotated fields through the matching _ViewBinding class.
     */
    public static final class ListItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.course_name)
        TextView courseName;
        @BindView(R.id.instructor_name)
        TextView instructorName;
        @BindView(R.id.day)
        TextView day;
        @BindView(R.id.hour)
        TextView hour;
        @BindView(R.id.add_calendar)
        View addCalendar;
        @BindView(R.id.joinCourse)
        View joinCourse;

        @BindView(R.id.past_records)
        RecyclerView pastRecords;
        @BindView(R.id.bar)
        View bar;
        @BindView(R.id.ok)
        ImageView ok;
        @BindView(R.id.arrow_view)
        View arrowView;

        /**
         * This is per-row panel state. It is reset each time the holder is bound to a position.
         */
        boolean barOpen = false;

        public ListItemViewHolder(Context context, View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }
}
