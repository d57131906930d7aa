/*
 * Loads the events of one year and month from a fixed web endpoint and turns them into a sorted
 * list of CalendarItemObjects, returned in a CalendarResult tagged EVENTS. It reuses
 * CalendarController's eventList, calenderResult, dd.MM.yyyy formatter and listener. getEvents
 * starts the request, EventParseTask hands the response text to getEventDetails, and that method
 * builds, sorts and returns the result. Unlike the calendar requests, this request sets no header
 * info, and its error handler forwards only some failures.
 */
package edu.torrilio.mobil.tetra.controller.calendar;

import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.controller.ControllerResult;
import edu.torrilio.mobil.tetra.controller.MAsyncTask;
import edu.torrilio.mobil.tetra.controller.Request;
import edu.torrilio.mobil.tetra.core.model.CalendarItemObject;
import edu.torrilio.mobil.tetra.ui.activity.SupportFragmentActivity;

import java.text.ParseException;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventController extends CalendarController {

    /**
     * The year is appended directly after this text, and the month parameter follows it.
     */
    private static final String getEventsUrl = "http://www.torrilio.edu.tr/jsonetkinliklertr?field_tarihler_value%5Bvalue%5D%5Byear%5D=";

    public EventController(SupportFragmentActivity context) {
        super(context);
    }

    public void getEvents(int year, int month) {
        // Both year and month are appended as plain decimal numbers with no range check.
        final String url = getEventsUrl + year + "&field_tarihler_value%5Bvalue%5D%5Bmonth%5D=" + month;
        new Request(getContext(), Request.RequestType.STRING_REQUEST, url) {
            @Override
            public void onError(VolleyError error, String message) {
                // Forwards to super.onError only for a null error, a missing network response, or
                // status -1 or 500. Any other status returns without calling it, so the base error
                // handling does not run for those.
                if (error == null || error.networkResponse == null || error.networkResponse.statusCode == -1
                        || error.networkResponse.statusCode == 500) {
                    super.onError(error, message);
                }
            }
        }
                .setTask(new EventParseTask())
                .start("Anadolu_Events");
    }

    private class EventParseTask extends MAsyncTask {

        EventParseTask() {
            super(EventController.this);
        }

        @Override
        protected CalendarResult doInBackground(Object... params) {
            // The first parameter is cast to String and handed to getEventDetails along with this
            // task, so that method can record errors on it.
            return getEventDetails(this, (String) params[0]);
        }
    }

    /**
     * A null input or the literal "500" returns a result with status 500.
     */
    private CalendarResult getEventDetails(MAsyncTask currentTask, String result) {
        calenderResult = new CalendarResult(ControllerResult.SERVER_ERROR);
        if (result != null) {
            if (!result.equals("500")) {
                CalendarItemObject calendarItemObject;

                // The default SERVER_ERROR result is replaced only once the input is non-null and
                // not "500"; the catch block turns any later failure back into SERVER_ERROR.
                calenderResult = new CalendarResult(ControllerResult.SUCCESS);
                calenderResult.resultType = CalendarResultType.EVENTS;

                try {
                    final JSONArray jsonArray = new JSONArray(result);
                    // Cleared only after the text parses as a JSON array, so malformed input
                    // leaves the earlier events in place.
                    eventList.clear();

                    for (int i = 0; i < jsonArray.length(); i++) {
                        final JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String startTime  = null;
                        String endTime  = null;
                        // The first ten characters are kept, and the sort parses them as
                        // dd.MM.yyyy.
                        String startDate  = jsonObject.getString("startDate").substring(0, 10);
                        String endDate  = jsonObject.getString("endDate").substring(0, 10);

                        // If startDate contains the escaped substring, both times come from
                        // characters 11 to 19 (nine characters); otherwise they come from
                        // characters 13 to 17 (five). endTime uses the same positions in endDate,
                        // and any string that is too short throws and fails the whole parse.
                        if (jsonObject.getString("startDate").contains("g\u00fcn")) {
                             startTime = jsonObject.getString("startDate").substring(11, 20);
                            endTime = jsonObject.getString("endDate").substring(11, 20);
                        } else {
                             startTime = jsonObject.getString("startDate").substring(13, 18);
                            endTime = jsonObject.getString("endDate").substring(13, 18);
                        }

                        final String organization = jsonObject.getString("organization");
                                // Every event gets the same id, 2, so ids do not tell events
                                // apart.
                                calendarItemObject = new CalendarItemObject
                                .CalendarListObjectBuilder(2, jsonObject.getString("name"), startDate, endDate, startTime, endTime)
                                .type(jsonObject.getString("type"))
                                .place(jsonObject.getString("place"))
                                .organization(organization)
                                .build();

                        eventList.add(calendarItemObject);

                    }

                    // Sorts ascending by start date; a pair in which either start date is null
                    // compares as equal.
                    Collections.sort(eventList, new Comparator<CalendarItemObject>() {
                        @Override
                        public int compare(CalendarItemObject lhs, CalendarItemObject rhs) {
                            if (lhs.getStartDate() != null && rhs.getStartDate() != null) {
                                Date lDate = null;
                                try {
                                    lDate = formatter_sorting.parse(lhs.getStartDate());
                                    Date rDate = formatter_sorting.parse(rhs.getStartDate());
                                    return lDate.compareTo(rDate);
                                } catch (ParseException e) {
                                    Crashlytics.logException(e);
                                    Crashlytics.setString("Exception", "AnadoluException");
                                    // A start date that fails to parse is reported straight to the
                                    // listener with the system_error text, and that pair is
                                    // treated as equal. The returned result still says SUCCESS.
                                    anadoluAPIListener.onAPIFailure(ControllerResult.SERVER_ERROR, getContext().getString(R.string.system_error), true);
                                    return 0;
                                }
                            }
                            return 0;
                        }
                    });
                    // Like the calendar lists, the result keeps the controller's eventList
                    // instance, which the next successful parse clears.
                    calenderResult.setEventList(eventList);
                } catch (Exception e) {
                    currentTask.setError(e);
                    calenderResult = new CalendarResult(ControllerResult.SERVER_ERROR);
                }
            }
        }
        return calenderResult;
    }

}
