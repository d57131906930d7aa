/*
 * Fetches academic calendar data from the mobile admin API and parses it off the UI thread into
 * CalendarResult objects. getCalendars loads the list of calendars and parses it with
 * ParseCalendarTask. Either getCalendar overload loads one calendar's events and parses them with
 * ParseCalendarItemTask, which groups term events and sorts them by start date. Each request is a
 * Request subclass whose onError may swap the message before passing it on, and the parse task is
 * attached with setTask before start. The tasks share controller fields: the id and term stored by
 * getCalendar, the reused lists that each parse clears, and calenderResult, which each task
 * overwrites and returns.
 */
package edu.torrilio.mobil.tetra.controller.calendar;

import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.controller.ControllerResult;
import edu.torrilio.mobil.tetra.controller.ControllerTemplate;
import edu.torrilio.mobil.tetra.controller.MAsyncTask;
import edu.torrilio.mobil.tetra.controller.Request;
import edu.torrilio.mobil.tetra.core.model.CalendarItemObject;
import edu.torrilio.mobil.tetra.core.model.CalendarObject;
import edu.torrilio.mobil.tetra.listener.AnadoluAPIListener;
import edu.torrilio.mobil.tetra.ui.activity.SupportFragmentActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class CalendarController extends ControllerTemplate {
    /**
     * Holds the activity given to the constructor; EventController reports date sort failures
     * through it.
     */
    AnadoluAPIListener anadoluAPIListener;

    /**
     * Built once, when the class loads, from getBaseUrl(); both calendar endpoints append their
     * path to it.
     */
    private static final String mobilAdminUrl = getBaseUrl() + "mobiladmin/";
    /**
     * Filled by ParseCalendarTask, and the same instance is handed to the result, so the next
     * parse's clear() also empties the list an earlier result holds.
     */
    private ArrayList<CalendarObject> calendarList = new ArrayList<>();
    int calendarId;
    /**
     * Read by ParseCalendarItemTask to choose which term list to append. Only the two-argument
     * getCalendar sets it, so the one-argument overload keeps whatever an earlier call left, which
     * is 0 at first.
     */
    int term;

    /**
     * Filled and sorted by EventController's parser.
     */
    ArrayList<CalendarItemObject> eventList = new ArrayList<>();
    /**
     * Combined list returned by ParseCalendarItemTask; like calendarList, the result keeps this
     * same instance.
     */
    ArrayList<CalendarItemObject> calendarItemObjects = new ArrayList<>();
    ArrayList<CalendarItemObject> springCalendarList = new ArrayList<>();
    ArrayList<CalendarItemObject> summerCalendarList = new ArrayList<>();
    ArrayList<CalendarItemObject> autumnCalendarList = new ArrayList<>();

    CalendarResult calenderResult;
    /**
     * Used by EventController to sort events on their ten-character start date.
     */
    SimpleDateFormat formatter_sorting = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
    /**
     * Used by ParseCalendarItemTask to sort on the first ten characters of each event's start.
     */
    SimpleDateFormat formatter_sorting2 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    public CalendarController(SupportFragmentActivity activity) {
        super(activity);
        // The activity is assigned straight to the listener field, so it must implement
        // AnadoluAPIListener.
        anadoluAPIListener = activity;
    }

    public void getCalendars() {
        new Request(getContext(), Request.RequestType.STRING_REQUEST, mobilAdminUrl + "akademik-takvim-periyot") {
            @Override
            public void onError(VolleyError error, String message) {
                if (error != null) {
                    // Only a response whose status is not 500 gets the generic system_error text.
                    // A 500, a missing network response or a null error keeps the message it came
                    // with, and super.onError runs in every case.
                    if (error.networkResponse != null && error.networkResponse.statusCode != 500)
                        message = CalendarController.this.getContext().getString(R.string.system_error);
                }
                super.onError(error, message);
            }

        }
                .setTask(new ParseCalendarTask())
                .setHeaderInfo(Request.Service.MOBILE_API)
                .start("Anadolu_Academic_Calendar");
    }

    public void getCalendar(int calendarId) {
        this.calendarId = calendarId;
        // For calendarId 7 this gives mobilAdminUrl followed by "akademik-takvim/7".
        final String url = mobilAdminUrl + "akademik-takvim" + "/" + calendarId;
        new Request(getContext(), Request.RequestType.STRING_REQUEST, url) {
            @Override
            public void onError(VolleyError error, String message) {
                if (error != null) {
                    if (error.networkResponse != null && error.networkResponse.statusCode != 500)
                        message = CalendarController.this.getContext().getString(R.string.system_error);
                }
                super.onError(error, message);
            }

        }
                .setTask(new ParseCalendarItemTask())
                .setHeaderInfo(Request.Service.MOBILE_API)
                .start("Anadolu_Academic_Calendar");

    }

    /**
     * Sends the same request as getCalendar(int), but first stores term so the parse appends that
     * term's events.
     */
    public void getCalendar(int term, int calendarId) {
        this.calendarId = calendarId;
        // term must be stored before start(), because the background parse reads the field rather
        // than a parameter.
        this.term = term;
        final String url = mobilAdminUrl + "akademik-takvim" + "/" + calendarId;
        new Request(getContext(), Request.RequestType.STRING_REQUEST, url) {
            @Override
            public void onError(VolleyError error, String message) {
                if (error != null) {
                    if (error.networkResponse != null && error.networkResponse.statusCode != 500)
                        message = CalendarController.this.getContext().getString(R.string.system_error);
                }
                super.onError(error, message);
            }

        }
                .setTask(new ParseCalendarItemTask())
                .setHeaderInfo(Request.Service.MOBILE_API)
                .start("Anadolu_Academic_Calendar");

        }

    private class ParseCalendarItemTask extends MAsyncTask {

        ParseCalendarItemTask() {
            super(CalendarController.this);
        }

        @Override
        protected CalendarResult doInBackground(Object... params) {
            try {
                // params[0] holds the response text, which is parsed as one JSON object.
                final String result = (String) params[0];
                // The combined list and the three term lists are cleared at the start of each
                // parse, so no items from an earlier parse stay in them.
                calendarItemObjects.clear();
                autumnCalendarList.clear();
                springCalendarList.clear();
                summerCalendarList.clear();

                // Created before parsing so that both the comparator's failure path and the catch
                // block can replace it.
                calenderResult = new CalendarResult(ControllerResult.SUCCESS);
                calenderResult.resultType = CalendarResultType.ACADEMIC;

                final JSONObject jsonObject = new JSONObject(result);
                final JSONArray periyodlar = jsonObject.getJSONArray("periyotlar");
                // Only the first element of "periyotlar" is read; an empty array throws here and
                // the task returns SERVER_ERROR.
                final JSONObject periyod = periyodlar.getJSONObject(0);
                final JSONArray calendars = periyod.getJSONArray("olaylar");
                CalendarItemObject calendarItemObject;

                for (int i = 0; i < calendars.length(); i++) {
                    final JSONObject calendar = calendars.getJSONObject(i);
                    final int id = calendar.getInt("id");
                    // Keeps the first ten characters, which the sort parses as yyyy-MM-dd; a
                    // shorter string throws and fails the whole parse.
                    final String startDate = calendar.getString("baslangic").substring(0, 10);
                    final String endDate = calendar.getString("bitis").substring(0, 10);
                    final String name = calendar.getString("isim");
                    final String donemIsim = calendar.getString("donemIsim");

                     // When the period name contains the escaped substring, each event is routed
                     // by donemIsim into one of three term lists, and any name matching neither
                     // escaped value goes to summerCalendarList. Otherwise the event goes straight
                     // into the combined list.
                     if (periyod.getString("isim").contains("\u00d6rg\u00fcn")) {
                        if (donemIsim.equals("\u00d6rg\u00fcn G\u00fcz D\u00f6nemi")) {
                            calendarItemObject = new CalendarItemObject
                                    .CalendarListObjectBuilder(id, name, startDate, endDate, donemIsim)
                                    .build();
                            autumnCalendarList.add(calendarItemObject);
                        } else if (donemIsim.equals("\u00d6rg\u00fcn Bahar D\u00f6nemi")) {
                            calendarItemObject = new CalendarItemObject
                                    .CalendarListObjectBuilder(id, name, startDate, endDate, donemIsim)
                                    .build();
                            springCalendarList.add(calendarItemObject);
                        } else {
                            calendarItemObject = new CalendarItemObject
                                    .CalendarListObjectBuilder(id, name, startDate, endDate, donemIsim)
                                    .build();
                            summerCalendarList.add(calendarItemObject);
                        }
                    } else {
                        calendarItemObject = new CalendarItemObject.CalendarListObjectBuilder
                                (id, name, startDate, endDate, donemIsim).build();
                        calendarItemObjects.add(calendarItemObject);
                    }
                }
                // Append the events of the selected term
                switch (term) {
                    // A term of 12 appends the spring list, 11 the autumn list and 10 the summer
                    // list; any other value, including the default 0, appends none.
                    case 12:
                        calendarItemObjects.addAll(springCalendarList);
                        break;
                    case 11:
                         calendarItemObjects.addAll(autumnCalendarList);
                        break;
                    case 10:
                        calendarItemObjects.addAll(summerCalendarList);
                        break;
                }

                // Sorts ascending by parsed start date; a pair in which either start date is null
                // compares as equal.
                Collections.sort(calendarItemObjects, new Comparator<CalendarItemObject>() {
                    @Override
                    public int compare(CalendarItemObject lhs, CalendarItemObject rhs) {
                        if (lhs.getStartDate() != null && rhs.getStartDate() != null) {
                            try {
                                Date lDate = formatter_sorting2.parse(lhs.getStartDate());
                                Date rDate = formatter_sorting2.parse(rhs.getStartDate());
                                return lDate.compareTo(rDate);
                            } catch (ParseException e) {
                                Crashlytics.logException(e);
                                Crashlytics.setString("Exception", "AnadoluException");
                                // A start date that fails to parse replaces calenderResult with a
                                // new SERVER_ERROR result that has no resultType. Sorting goes on
                                // with that pair treated as equal, and the sorted list is still
                                // attached to the error result.
                                calenderResult = new CalendarResult(ControllerResult.SERVER_ERROR);
                                return 0;
                            }
                        }
                        return 0;
                    }

                });
                // The result stores the controller's own list, so a later parse's clear() empties
                // it.
                calenderResult.setAofCalendarList(calendarItemObjects);

            } catch (Exception e) {
                // Any JSON, cast or substring failure ends here; the returned SERVER_ERROR result
                // carries only empty lists.
                setError(e);
                calenderResult = new CalendarResult(ControllerResult.SERVER_ERROR);
            }
            return calenderResult;
        }
    }

    /**
     * Turns the "takvimler" array into CalendarObject entries, each built from its id, name and
     * description.
     */
    private class ParseCalendarTask extends MAsyncTask {

        ParseCalendarTask() {
            super(CalendarController.this);
        }

        @Override
        protected CalendarResult doInBackground(Object... params) {
            final String result = (String) params[0];

            try {

                final JSONObject jsonObject = new JSONObject(result);
                final JSONArray calendars = jsonObject.getJSONArray("takvimler");
                // Cleared only after the array is found, so a response without "takvimler" throws
                // before the earlier list is touched.
                calendarList.clear();

                CalendarObject calendarObject;
                // resultType is left unset on this result, so it stays null.
                calenderResult = new CalendarResult(ControllerResult.SUCCESS);

                for (int i = 0; i < calendars.length(); i++) {
                    final JSONObject calendar = calendars.getJSONObject(i);
                    final int id = calendar.getInt("id");
                    final String name = calendar.getString("isim");
                    final String description = calendar.getString("aciklama");

                    calendarObject = new CalendarObject(id, name, description);
                    calendarList.add(calendarObject);
                }
                // Hands over calendarList itself, so the next parse's clear() also empties this
                // result's list.
                calenderResult.setCalendarList(calendarList);

            } catch (Exception e) {
                setError(e);
                calenderResult = new CalendarResult(ControllerResult.SERVER_ERROR);
            }
            return calenderResult;
        }
    }

}
