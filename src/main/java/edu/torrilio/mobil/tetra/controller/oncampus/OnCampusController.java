/*
 * Fetches a student's formal grade courses, per-course attendance counts, the weekly class
 * schedule and the academic years with their terms from the orgun/ endpoints, and mirrors each
 * into the local ORMLite database. getCourses, getAttendance, getSchedule and getTerms check
 * connectivity first: online they start a network request whose reply is parsed by one of the
 * inner MAsyncTask classes, offline they read the cached rows directly. Each parse task clears the
 * matching cached rows, rebuilds model objects, writes them back and returns the shared
 * onCampusResult field, while hard failures are reported to the AnadoluAPIListener. getCourses
 * stores the requested term in a field that the grade cache query, the grade deletion and the
 * course parser all read, so it has to run before those.
 */
package edu.torrilio.mobil.tetra.controller.oncampus;

import android.os.Build;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.security.ProviderInstaller;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.controller.ControllerTemplate;
import edu.torrilio.mobil.tetra.controller.MAsyncTask;
import edu.torrilio.mobil.tetra.controller.Request;
import edu.torrilio.mobil.tetra.controller.TLSSocketFactory;
import edu.torrilio.mobil.tetra.core.model.Attendance;
import edu.torrilio.mobil.tetra.core.model.Constant;
import edu.torrilio.mobil.tetra.core.model.Course;
import edu.torrilio.mobil.tetra.core.model.Grade;
import edu.torrilio.mobil.tetra.core.model.Schedule;
import edu.torrilio.mobil.tetra.core.model.Term;
import edu.torrilio.mobil.tetra.core.model.UserManager;
import edu.torrilio.mobil.tetra.core.model.VolleySingleton;
import edu.torrilio.mobil.tetra.core.model.Year;
import edu.torrilio.mobil.tetra.listener.AnadoluAPIListener;
import edu.torrilio.mobil.tetra.ui.activity.SupportFragmentActivity;
import edu.torrilio.mobil.tetra.ui.util.Connectivity;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnCampusController extends ControllerTemplate {
    /**
     * Evaluated once when the class is initialised, so every endpoint below is a path under the
     * orgun/ segment of the base URL.
     */
    private final static String onCampusBaseUrl = getBaseUrl() + "orgun/";
    /**
     * Holds the most recent result. The public getters, the parse tasks and the database helpers
     * all overwrite it, so its value means something only right after the step that set it.
     */
    OnCampusResult onCampusResult;
    /**
     * Same object as the activity passed to the constructor. It receives failures that are
     * reported outside the normal result path.
     */
    AnadoluAPIListener anadoluAPIListener;
    private UserManager userManager;
    /**
     * Attendance courses read from the cache by the offline branch of getAttendance;
     * ParseScheduleTask clears it.
     */
    private ArrayList<Course> courseList = new ArrayList<>();
    /**
     * Grade courses built by ParseCoursesTask and handed out in its result.
     */
    private ArrayList<Course> courseListArray = new ArrayList<>();
    /**
     * Years with their terms, filled by ParseTermsTask or read from the cache, newest year first.
     */
    private ArrayList<Year> yearList = new ArrayList<>();
    /**
     * Grade courses of the current term that getCourses reads from the cache when offline.
     */
    private ArrayList<Course> courses = new ArrayList<>();
    /**
     * Days with their class sessions, built by ParseScheduleTask or read from the cache.
     */
    private ArrayList<Schedule> schedules = new ArrayList<>();
    /**
     * Term value passed to the last getCourses call. The grade cache is queried and cleared by it,
     * and new grade courses are stamped with it.
     */
    private String term;
    String userId;
    /**
     * JSON array of URL-encoded offering ids that getSchedule fills and its request body sends.
     */
    JSONArray encodedCourseList = new JSONArray();


    /**
     * Registers the activity with the base controller and as the API listener, then reads the user
     * id once from a UserManager created on the context that the base class supplies.
     */
    protected OnCampusController(SupportFragmentActivity listener) {
        super(listener);
        anadoluAPIListener = listener;
        userManager = new UserManager(getContext());
        userId = userManager.getUserId();
    }

    /**
     * Loads the grade courses of one term. The argument goes into the term field before anything
     * else, because ParseCoursesTask and the offline cache query both read it. Online the reply is
     * parsed by ParseCoursesTask; offline the cached grade courses of that term are returned with
     * type ORGUN_COURSE_LIST.
     */
    public void getCourses(String year) {
        term = year;
        if (Connectivity.isConnected(getContext())) {
            // The year is appended without encoding; for example "2023" requests
            // orgun/getCourse/2023 under the base URL.
            String requestUrl = onCampusBaseUrl + "getCourse/" + year;
            new Request(getContext(), Request.RequestType.STRING_REQUEST, requestUrl) {
                @Override
                public void onError(VolleyError error, String serverMessage) {

                    // Only failures that carry an HTTP response are inspected. Timeouts and
                    // connection errors go straight to the base handler with serverMessage
                    // unchanged.
                    if (error != null && error.networkResponse != null) {
                        switch (error.networkResponse.statusCode) {
                            // A 400 body is read as {"errors":[{"code":..,"message":..}]} and only
                            // the first entry counts. Its message reaches the listener only when
                            // the code is 6; any other code reports 400 with an empty message.
                            // Example: code 6 with message "X" calls onAPIFailure(400, "X", true),
                            // while code 3 calls onAPIFailure(400, "", true).
                            case HttpURLConnection.HTTP_BAD_REQUEST:
                                JSONObject errorResponse = null;
                                try {
                                    errorResponse = new JSONObject(new String(error.networkResponse.data));
                                    JSONArray errorsArray = errorResponse.getJSONArray("errors");
                                    JSONObject item = (JSONObject) errorsArray.get(0);
                                    int errorCode = item.getInt("code");
                                    String errorMessage = "";
                                    if (errorCode == 6) {
                                        errorMessage = item.getString("message");
                                    }
                                    anadoluAPIListener.onAPIFailure(error.networkResponse.statusCode, errorMessage, true);
                                    // Cleared after the listener has been told, so the base
                                    // handler below gets an empty message for a failure the
                                    // listener already holds.
                                    serverMessage = "";
                                } catch (JSONException e) {
                                    Crashlytics.logException(e);
                                    Crashlytics.setString("Exception", "AnadoluException");
                                    e.printStackTrace();
                                }
                                break;
                            // A 204 reply is turned into the localized notFoundtheCourseTaken text
                            // for the base handler.
                            case HttpURLConnection.HTTP_NO_CONTENT:
                                serverMessage = getContext().getString(R.string.notFoundtheCourseTaken);
                                break;

                        }

                    }
                    // Runs for every error, after the status-specific handling above has adjusted
                    // serverMessage.
                    super.onError(error, serverMessage);
                }

            }.setTask(new ParseCoursesTask()).setHeaderInfo(Request.Service.FORMAL).start("Oncampus_Course");
        } else {
            // Offline path: grade courses of the stored term from the cache, where null means the
            // query failed.
            courses = getCoursesFromDbPrivate(Course.FORMAL_GRADES);
            if (courses == null) {

                anadoluAPIListener.onAPIFailure(HttpURLConnection.HTTP_INTERNAL_ERROR, getContext().getString(R.string.courseinfoerror), true);
            } else {
                onCampusResult = new OnCampusResult(HttpURLConnection.HTTP_OK);
                onCampusResult.setCourseListArray(courses);
                onCampusResult.resultType = OncampusResultType.ORGUN_COURSE_LIST;
            }
            onResult(onCampusResult);
        }
    }


    /**
     * Fetches the attendance counts for one course. When offline, it answers with the cached type
     * 2 copy of that course.
     */
    public void getAttendance(final Course course) {

        // Online the counts come from the server and are parsed and cached by ParseAttendanceTask.
        // Offline the cached attendance copies are searched by course id.
        if (Connectivity.isConnected(getContext())) {
            String requestUrl = onCampusBaseUrl + "enrollment/";
            try {
                // URLEncoder encodes for HTML forms and turns spaces into '+'. Replacing them with
                // %20 makes the id valid as a path segment. Example: "MAT 101" becomes MAT%20101,
                // giving orgun/enrollment/inspection/MAT%20101.
                requestUrl += "inspection/" + URLEncoder.encode(course.getCourseId(), "utf-8").replaceAll("\\+", "%20");
            } catch (UnsupportedEncodingException e) {
                Crashlytics.logException(e);
                Crashlytics.setString("Exception", "AnadoluException");
                e.printStackTrace();
                requestUrl = "";
            }
            new Request(getContext(), Request.RequestType.STRING_REQUEST, requestUrl) {

                @Override
                public void onSuccess(Object response) {
                    // The raw reply string goes to the task together with the requested course,
                    // whose code, name, id and credit the task copies into the cached attendance
                    // course.
                    new ParseAttendanceTask(course).execute(response);
                }

                @Override
                public void onError(VolleyError error, String serverMessage) {
                    // Any server message is replaced with an empty one before the base handler
                    // sees it.
                    super.onError(error, "");
                }

            }
                    .setHeaderInfo(Request.Service.FORMAL).start("Oncampus_Attendance");
        } else {
            // Cached attendance courses are filtered by type only, not by term. Every cached
            // course's attendance is loaded and then matched on course id below.
            this.courseList = getCoursesFromDbPrivate(Course.FORMAL_ATTENDANCES);
            if (null != courseList) {
                if (courseList.size() != 0) {
                    for (Course tmpCourse : courseList) {
                        // Skips cached copies of other courses; a match is delivered at once
                        // through onResult.
                        if (!tmpCourse.getCourseId().equals(course.getCourseId()))
                            continue;
                        onCampusResult = new OnCampusResult(HttpURLConnection.HTTP_OK);
                        onCampusResult.resultType = OncampusResultType.ORGUN_ATTENDANCE_LIST;
                        tmpCourse.getAttendances().addAll(tmpCourse.getAttendanceList());
                        onCampusResult.setCourse(tmpCourse);
                        onResult(onCampusResult);

                    }
                } else
                    anadoluAPIListener.onAPIFailure(HttpURLConnection.HTTP_INTERNAL_ERROR, getContext().getString(R.string.courseinfoerror), true);
            }
        }
    }

    /**
     * Loads the weekly class schedule for the given courses. Online it POSTs their offering ids as
     * a JSON array and lets ParseScheduleTask replace the schedule cache with the reply. Offline
     * it returns every cached day with type ORGUN_SCHEDULE.
     */
    public void getSchedule(final ArrayList<Course> courseList) {
        if (Connectivity.isConnected(getContext())) {
            String requestUrl = onCampusBaseUrl + "schedule/";
            encodedCourseList = new JSONArray();
            for (int i = 0; i < courseList.size(); i++) {
                String offeringId = courseList.get(i).getCourseOfferingId();
                try {
                    // Same encoding as the attendance path: the ids "A 1" and "B" produce the body
                    // ["A%201","B"].
                    String encodedStr = URLEncoder.encode(offeringId, "utf-8").replaceAll("\\+", "%20");
                    // encodedCourseList is a field that is reset at the start of each call.
                    encodedCourseList.put(encodedStr);
                } catch (Exception e) {
                    // An id that fails to encode reports a system error to the listener and is
                    // left out. The loop continues, and the request is still sent with the
                    // remaining ids.
                    Crashlytics.logException(e);
                    Crashlytics.setString("Exception", "AnadoluException");
                    anadoluAPIListener.onAPIFailure(HttpURLConnection.HTTP_INTERNAL_ERROR, getContext().getString(R.string.system_error), true);
                }
            }
            // Built directly as a Volley StringRequest instead of through the Request helper, so
            // the JSON body, the headers and the retry policy are all set here.
            StringRequest request = new StringRequest(com.android.volley.Request.Method.POST, requestUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.i("DERS PROGRAMI: ", "BASARILI");
                    new ParseScheduleTask().execute(response);

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Any network or server failure is delivered as a bare 500 result with no
                    // resultType.
                    Log.i("DERS PROGRAMI: ", "BAŞARISIZ" + error.getMessage());
                    onCampusResult = new OnCampusResult(HttpURLConnection.HTTP_INTERNAL_ERROR);
                    onResult(onCampusResult);
                }
            }
            ) {
                @Override
                public byte[] getBody() {
                    // Serialised when Volley sends the request, so it reflects whatever the field
                    // holds at that moment.
                    return encodedCourseList.toString().getBytes();
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // The SSO token goes under the Constant.appApi_U header. The demo flag goes
                    // under Constant.appApiRefresh_U as the text "true" or "false", so a demo user
                    // sends "true".
                    Map<String, String> params = new HashMap<>();
                    String ssoToken = userManager.getKeySsotoken();
                    params.put(Constant.appApi_U, ssoToken);
                    boolean isDemo = userManager.isDemo();
                    params.put(Constant.appApiRefresh_U, isDemo + "");
                    params.put("Content-Type", "application/json");
                    return params;
                }

                @Override
                public String getBodyContentType() {
                    // Matches the Content-Type header so that Volley labels the JSON body the same
                    // way.
                    return "application/json";
                }
            };

            // Waits 30 000 ms per attempt and keeps Volley's default retry count and backoff
            // multiplier.
            request.setRetryPolicy(new DefaultRetryPolicy(
                    (int) TimeUnit.SECONDS.toMillis(30),
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            // Use Tls 1.2 on android 16,17,18,19
            if (Build.VERSION.SDK_INT >= 16 && Build.VERSION.SDK_INT <= 19) {
                try {
                    // Updates the platform security provider through Google Play services so that
                    // the TLS stack below can negotiate newer protocol versions.
                    ProviderInstaller.installIfNeeded(getContext());
                } catch (GooglePlayServicesRepairableException e) {
                    // When Play services can be repaired, the user gets a system notification and
                    // getSchedule returns without sending the request.
                    GooglePlayServicesUtil.showErrorNotification(
                            e.getConnectionStatusCode(), getContext());
                    return;
                } catch (GooglePlayServicesNotAvailableException e) {
                    // Same outcome when Play services are not available: nothing is sent.
                    return;
                }
                HurlStack newStack = null;
                try {
                    // Passing null as the URL rewriter leaves request URLs unchanged, and the
                    // socket factory is the only change from a default stack.
                    newStack = new HurlStack(null, new TLSSocketFactory());
                } catch (KeyManagementException e) {
                    // If the TLS factory cannot be built, a default HurlStack is used so that the
                    // request still goes out with the platform's default TLS settings.
                    e.printStackTrace();
                    Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
                    newStack = new HurlStack();
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                    Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
                    newStack = new HurlStack();
                }

                // The queue shared over the custom TLS stack carries this request.
                RequestQueue requestQueue = Request.getTlsRequestQueue(getContext(), newStack);
                requestQueue.add(request);
            } else {
                // From API 20 up, and below API 16, the shared application queue carries the
                // request.
                RequestQueue requestQueue = VolleySingleton.getInstance(getContext()).getRequestQueue();
                requestQueue.add(request);


            }
        } else {
            // Offline path: every cached day with its courses, where null means the read failed.
            this.schedules = getScheduleFromDb();
            if (schedules == null) {
                anadoluAPIListener.onAPIFailure(HttpURLConnection.HTTP_INTERNAL_ERROR, getContext().getString(R.string.courseinfoerror), true);
            } else {
                onCampusResult = new OnCampusResult(HttpURLConnection.HTTP_OK);
                onCampusResult.resultType = OncampusResultType.ORGUN_SCHEDULE;
                onCampusResult.setScheduleList(schedules);
                onResult(onCampusResult);

            }
        }
    }

    /**
     * Loads the academic years with their terms. Online the reply is parsed and cached by
     * ParseTermsTask. Offline the cached formal years are returned newest first, in a result that
     * carries no resultType.
     */
    public void getTerms() {
        if (Connectivity.isConnected(getContext())) {
            String requestUrl = onCampusBaseUrl + "term";
            new Request(getContext(), Request.RequestType.STRING_REQUEST, requestUrl).setTask(new ParseTermsTask())
                    .setHeaderInfo(Request.Service.FORMAL).start("Oncampus_Terms");
        } else {
            this.yearList = getYearsFromDb();
            if (yearList == null) {
                anadoluAPIListener.onAPIFailure(HttpURLConnection.HTTP_INTERNAL_ERROR, getContext().getString(R.string.courseinfoerror), true);
            } else {
                onCampusResult = new OnCampusResult(HttpURLConnection.HTTP_OK);
                onCampusResult.setTermList(yearList);
                onResult(onCampusResult);
            }
        }
    }


    /**
     * Answers only from the cache, for the term stored by the last getCourses call. A read failure
     * yields a 302 result with no course list.
     */
    public void getCoursesFromDb() {
        ArrayList<Course> courses = getCoursesFromDbPrivate(Course.FORMAL_GRADES);
        if (courses != null) {
            onCampusResult = new OnCampusResult(HttpURLConnection.HTTP_OK);
            onCampusResult.resultType = OncampusResultType.ORGUN_COURSE_LIST;
            onCampusResult.setCourseListArray(courses);
        } else {
            onCampusResult = new OnCampusResult(HttpURLConnection.HTTP_MOVED_TEMP);
        }


        onResult(onCampusResult);
    }

    /**
     * Reads cached courses of one type. Attendance copies are matched by type alone because they
     * are stored per course id rather than per term, while every other type is also limited to the
     * current term field. Returns null after logging when the query throws SQLException.
     */
    private ArrayList<Course> getCoursesFromDbPrivate(int type) {
        try {
            Dao<Course, Integer> courseObjectDao = getDbHelper().getCourseObjectDao();
            QueryBuilder<Course, Integer> courseIntegerQueryBuilder = courseObjectDao.queryBuilder();
            if (type == Course.FORMAL_ATTENDANCES)
                courseIntegerQueryBuilder.where().eq("type", type);
            else {
                courseIntegerQueryBuilder.where().eq("type", type).and().eq("term", term);
            }
            PreparedQuery<Course> preparedQuery = courseIntegerQueryBuilder.prepare();
            return (ArrayList<Course>) courseObjectDao.query(preparedQuery);
        } catch (SQLException sqlException) {
            Crashlytics.logException(sqlException);
            Crashlytics.setString("Exception", "AnadoluException");
            return null;
        }
    }

    /**
     * Child rows are deleted first, while the parent courses can still be queried to select them.
     * Type 2 removes the attendance of the course with courseId and type 4 removes grades; after
     * that the matching courses are deleted with the same filter.
     */
    private void deleteCoursesOnDb(int type, String courseId) {
        try {
            Dao<Course, Integer> courseObjectDao = getDbHelper().getCourseObjectDao();
            QueryBuilder<Course, Integer> courseIntegerQueryBuilder = courseObjectDao.queryBuilder();
            // Grades are cleared per term, so courseId is ignored for them; attendance and the
            // other types are cleared per course id.
            if (type == Course.FORMAL_GRADES)
                courseIntegerQueryBuilder.where().eq("type", type).and().eq("term", term);
            else
                courseIntegerQueryBuilder.where().eq("type", type).and().eq("courseId", courseId);
            PreparedQuery<Course> preparedQuery = courseIntegerQueryBuilder.prepare();
            if (type == Course.FORMAL_ATTENDANCES) {
                DeleteBuilder<Attendance, Integer> attendanceObjectIntegerDeleteBuilder = getDbHelper().getAttendanceObjectDao().deleteBuilder();
                // in() receives the course objects themselves, and ORMLite matches the foreign
                // course column against their ids.
                attendanceObjectIntegerDeleteBuilder.where().in("course", courseObjectDao.query(preparedQuery));
                attendanceObjectIntegerDeleteBuilder.delete();
            }
            if (type == Course.FORMAL_GRADES) {
                DeleteBuilder<Grade, Integer> gradeObjectIntegerDeleteBuilder = getDbHelper().getGradeObjectDao().deleteBuilder();
                gradeObjectIntegerDeleteBuilder.where().in("course", courseObjectDao.query(preparedQuery));
                gradeObjectIntegerDeleteBuilder.delete();
            }
            // The filter is repeated on the delete builder so that the same courses selected above
            // are removed.
            DeleteBuilder<Course, Integer> courseObjectIntegerDeleteBuilder = courseObjectDao.deleteBuilder();
            if (type == Course.FORMAL_GRADES)
                courseObjectIntegerDeleteBuilder.where().eq("type", type).and().eq("term", term);
            else
                courseObjectIntegerDeleteBuilder.where().eq("type", type).and().eq("courseId", courseId);
            courseObjectIntegerDeleteBuilder.delete();
        } catch (SQLException sqlException) {
            Crashlytics.logException(sqlException);
            Crashlytics.setString("Exception", "AnadoluException");
            // A failure only stores a 500 result. Nothing is thrown, so the caller goes on with
            // its own steps.
            onCampusResult = new OnCampusResult(HttpURLConnection.HTTP_INTERNAL_ERROR);
        }
    }

    /**
     * Reads every cached day with no filter, and returns null after logging when the query fails.
     */
    private ArrayList<Schedule> getScheduleFromDb() {
        try {
            Dao<Schedule, Integer> scheduleObjectDao = getDbHelper().getScheduleObjectDao();
            QueryBuilder<Schedule, Integer> queryBuilder = scheduleObjectDao.queryBuilder();
            PreparedQuery<Schedule> preparedQuery = queryBuilder.prepare();
            ArrayList<Schedule> storedSchedules = (ArrayList<Schedule>) scheduleObjectDao.query(preparedQuery);
            // A stored day holds its courses in the courses collection, while the screen reads
            // courseList.
            for (Schedule schedule : storedSchedules)
                schedule.courseList = new ArrayList<>(schedule.getCourses());
            return storedSchedules;
        } catch (SQLException sqlException) {
            Crashlytics.logException(sqlException);
            Crashlytics.setString("Exception", "AnadoluException");
            onCampusResult = new OnCampusResult(HttpURLConnection.HTTP_INTERNAL_ERROR);
        }
        return null;
    }

    /**
     * Empties the schedule cache: first the courses attached to any cached day, then all days. The
     * days are queried before their own delete so that the course delete can still select by them.
     * Cached courses whose schedule column points to no cached day are left in place.
     */
    private void deleteScheduleOnDb() {
        try {
            Dao<Schedule, Integer> scheduleObjectDao = getDbHelper().getScheduleObjectDao();
            Dao<Course, Integer> courseObjectDao = getDbHelper().getCourseObjectDao();
            PreparedQuery<Schedule> preparedScheduleQuery = scheduleObjectDao.queryBuilder().prepare();
            DeleteBuilder<Course, Integer> courseObjectIntegerDeleteBuilder = courseObjectDao.deleteBuilder();
            courseObjectIntegerDeleteBuilder.where().in("schedule", scheduleObjectDao.query(preparedScheduleQuery));
            courseObjectIntegerDeleteBuilder.delete();
            DeleteBuilder<Schedule, Integer> scheduleObjectIntegerDeleteBuilder = scheduleObjectDao.deleteBuilder();
            // A delete builder with no where clause removes every row of the table.
            scheduleObjectIntegerDeleteBuilder.delete();
        } catch (SQLException sqlException) {
            Crashlytics.logException(sqlException);
            Crashlytics.setString("Exception", "AnadoluException");
            onCampusResult = new OnCampusResult(HttpURLConnection.HTTP_INTERNAL_ERROR);
        }
    }

    /**
     * Reads the cached years of type Year.FORMAL and sorts them by numeric name, newest first.
     */
    private ArrayList<Year> getYearsFromDb() {
        try {
            Dao<Year, Integer> yearDao = getDbHelper().getYearObjectDao();
            QueryBuilder<Year, Integer> queryBuilder = yearDao.queryBuilder();
            queryBuilder.where().eq("type", Year.FORMAL);
            PreparedQuery<Year> query = queryBuilder.prepare();
            ArrayList<Year> yearList = (ArrayList<Year>) yearDao.query(query);

            // Descending numeric order: "2023" against "2021" gives -1, so 2023 comes first. A
            // null name, or a name that is not an integer, compares as equal, and that parse
            // failure is logged with a 500 result stored in onCampusResult.
            Collections.sort(yearList, new Comparator<Year>() {
                @Override
                public int compare(Year year, Year t1) {
                    if (year.getName() != null && t1.getName() != null) {
                        try {
                            if (Integer.parseInt(year.getName()) > Integer.parseInt(t1.getName()))
                                return -1;
                            else if (Integer.parseInt(year.getName()) != Integer.parseInt(t1.getName()))
                                return 1;
                        } catch (Exception e) {
                            Crashlytics.logException(e);
                            Crashlytics.setString("Exception", "AnadoluException");
                            onCampusResult = new OnCampusResult(HttpURLConnection.HTTP_INTERNAL_ERROR);
                            return 0;
                        }
                    }
                    return 0;
                }
            });
            return yearList;
        } catch (SQLException sqlException) {
            Crashlytics.logException(sqlException);
            Crashlytics.setString("Exception", "AnadoluException");
            onCampusResult = new OnCampusResult(HttpURLConnection.HTTP_INTERNAL_ERROR);
        }
        return null;
    }

    /**
     * Removes the cached formal years and their terms, terms first. The terms are selected through
     * the years before those years are deleted.
     */
    private void deleteYearOnDb() {
        try {
            Dao<Year, Integer> yearDao = getDbHelper().getYearObjectDao();
            Dao<Term, Integer> termDao = getDbHelper().getTermObjectDao();
            QueryBuilder<Year, Integer> queryBuilder = yearDao.queryBuilder();
            queryBuilder.where().eq("type", Year.FORMAL);
            PreparedQuery<Year> preparedYearQuery = queryBuilder.prepare();
            DeleteBuilder<Term, Integer> termDeleteBuilder = termDao.deleteBuilder();
            termDeleteBuilder.where().in("year", yearDao.query(preparedYearQuery));
            termDeleteBuilder.delete();
            DeleteBuilder<Year, Integer> yearDeleteBuilder = yearDao.deleteBuilder();
            yearDeleteBuilder.where().eq("type", Year.FORMAL);
            yearDeleteBuilder.delete();
        } catch (SQLException sqlException) {
            Crashlytics.logException(sqlException);
            Crashlytics.setString("Exception", "AnadoluException");
            onCampusResult = new OnCampusResult(HttpURLConnection.HTTP_INTERNAL_ERROR);
        }
    }


    /**
     * Background parser for the term list. It replaces the cached formal years and terms with
     * those in the reply and returns them newest year first.
     */
    private class ParseTermsTask extends MAsyncTask {
        ParseTermsTask() {
            super(OnCampusController.this);
        }

        @Override
        protected OnCampusResult doInBackground(Object... params) {
            // The single argument is the raw JSON array text of the reply.
            String json = (String) params[0];
            try {
                // The cache is cleared before parsing, so a reply that fails part way leaves only
                // the years and terms written before the failure.
                deleteYearOnDb();
                yearList = new ArrayList<>();
                Dao<Year, Integer> yearObjectDao = getDbHelper().getYearObjectDao();
                // Set to 200 up front; any exception below replaces it with 500.
                onCampusResult = new OnCampusResult(HttpURLConnection.HTTP_OK);
                JSONArray jsonArray = new JSONArray(json);
                Term term;
                JSONObject item, year, termType;
                String yearName, termId, termName;
                ForeignCollection<Term> collection = null;
                // Terms are saved by adding them to this ORMLite foreign collection, which inserts
                // each added item. The Year objects themselves are inserted with
                // createIfNotExists.
                collection = yearObjectDao.getEmptyForeignCollection("term");
                for (int i = 0; i < jsonArray.length(); i++) {
                    item = jsonArray.getJSONObject(i);
                    // Each entry looks like {"id":..,"year":{"year":..},"termType":{"label":..}}.
                    // A missing key throws and ends the whole parse with a 500 result.
                    year = item.getJSONObject("year");
                    termType = item.getJSONObject("termType");
                    yearName = year.getString("year");
                    termName = termType.getString("label");
                    termId = item.getString("id");
                    // Terms whose label contains YDYO or Muafiyet are neither cached nor returned.
                    if (termName.contains("YDYO") || termName.contains("Muafiyet"))
                        continue;
                    // Terms are grouped under one Year per distinct year string, in the order each
                    // year first appears. Example: entries for 2023 fall, 2023 spring and 2022
                    // fall give two Years, with two terms under 2023 and one under 2022.
                    if (yearList.size() != 0) {
                        boolean check = false;
                        for (Year tmpYear : yearList) {
                            // Linear search over the years built so far; the first Year with a
                            // matching name receives the term.
                            if (tmpYear.getName().equals(yearName)) {
                                term = new Term(termName, termId);
                                term.setYear(tmpYear);
                                tmpYear.addTerm(term);
                                collection.add(term);
                                check = true;
                                break;
                            }
                        }
                        if (!check) {
                            // First term of a new year: the Year row is created before its term so
                            // that the term's foreign key points to a saved parent.
                            Year tmpYear = new Year(1, yearName);
                            yearObjectDao.createIfNotExists(tmpYear);
                            term = new Term(termName, termId);
                            term.setYear(tmpYear);
                            tmpYear.addTerm(term);
                            collection.add(term);
                            yearList.add(tmpYear);
                        }

                    } else {
                        Year tmpYear = new Year(1, yearName);
                        yearObjectDao.createIfNotExists(tmpYear);
                        term = new Term(termName, termId);
                        term.setYear(tmpYear);
                        tmpYear.addTerm(term);
                        collection.add(term);
                        yearList.add(tmpYear);
                    }
                }
            } catch (Exception e) {
                setError(e);
                onCampusResult = new OnCampusResult(HttpURLConnection.HTTP_INTERNAL_ERROR);
            }
            // Same descending numeric order as getYearsFromDb, so online and offline callers see
            // the years in one order.
            if (yearList != null && yearList.size() != 0)
                Collections.sort(yearList, new Comparator<Year>() {
                    @Override
                    public int compare(Year year, Year t1) {
                        if (year.getName() != null && t1.getName() != null) {
                            try {
                                if (Integer.parseInt(year.getName()) > Integer.parseInt(t1.getName()))
                                    return -1;
                                else if (Integer.parseInt(year.getName()) != Integer.parseInt(t1.getName()))
                                    return 1;
                            } catch (Exception e) {
                                Crashlytics.logException(e);
                                Crashlytics.setString("Exception", "AnadoluException");
                                onCampusResult = new OnCampusResult(HttpURLConnection.HTTP_INTERNAL_ERROR);
                                return 0;
                            }
                        }
                        return 0;
                    }
                });
            // Attached even when parsing failed, so a 500 result still carries the years built
            // before the failure.
            onCampusResult.setTermList(yearList);
            return onCampusResult;

        }
    }

    /**
     * Background parser for one course's attendance. It stores a fresh attendance copy of the
     * course with six count rows and returns it with type ORGUN_ATTENDANCE_LIST.
     */
    private class ParseAttendanceTask extends MAsyncTask {
        /**
         * The course whose attendance was requested; only its code, name, id and credit are
         * copied.
         */
        Course course;

        ParseAttendanceTask(Course course) {
            super(OnCampusController.this);
            this.course = course;
        }

        @Override
        protected OnCampusResult doInBackground(Object... params) {
            // Only this course's cached attendance is removed before the new rows are written.
            deleteCoursesOnDb(Course.FORMAL_ATTENDANCES, this.course.getCourseId());
            try {
                Dao<Course, Integer> courseObjectDao = getDbHelper().getCourseObjectDao();
                ForeignCollection<Attendance> collection = courseObjectDao.getEmptyForeignCollection("attendance");
                String json = (String) params[0];
                // A new course row of type FORMAL_ATTENDANCES is saved, separate from the grade
                // copy of the same course, so that the offline path can find it by id.
                Course tmpCourse = new Course.CourseBuilder(Course.FORMAL_ATTENDANCES, this.course.getCourseCode(), this.course.getCourseName())
                        .courseId(this.course.getCourseId())
                        .credit(this.course.getCredit()).build();
                courseObjectDao.createIfNotExists(tmpCourse);
                // " - " is kept for every count the reply does not provide.
                String remainingAttendance = " - ";
                String theoreticalAttendance = " - ";
                String remainingAttendanceWithExcuse = " - ";
                String theoreticalAttendanceWithExcuse = " - ";
                String diff_remaining_attendance = " - ";
                String diff_theoretical_attendance = " - ";
                Attendance attendance;

                // A reply whose text is exactly "500" skips parsing, so the six rows are still
                // stored, each holding " - ".
                if (!"500".equals(json)) {
                    JSONObject jsonObject = new JSONObject(json);
                    Log.d("json", jsonObject.toString());
                    // Practical counts go into the remaining* variables and theoretical counts
                    // into the theoretical* variables, and the diff_* variables hold the
                    // not-approved counts. getString also turns numbers into text, so 3 becomes
                    // "3".
                    remainingAttendance = jsonObject.getString("practicalNotAttendedTotal");
                    theoreticalAttendance = jsonObject.getString("theoreticalNotAttendedTotal");
                    remainingAttendanceWithExcuse = jsonObject.getString("practicalNotAttendedApprovedCount");
                    theoreticalAttendanceWithExcuse = jsonObject.getString("theoreticalNotAttendedApprovedCount");
                    diff_remaining_attendance = jsonObject.getString("practicalNotAttendedNotApprovedCount");
                    diff_theoretical_attendance = jsonObject.getString("theoreticalNotAttendedNotApprovedCount");
                }
                // Six rows are written in a fixed order: practical total, approved and unapproved,
                // then theoretical total, approved and unapproved. Each row is linked to the new
                // course, added to its in-memory list and saved through the foreign collection.
                attendance = new Attendance();
                attendance.setAttendanceName(getContext().getString(R.string.practicalNotAttendedTotal));
                attendance.setAttendanceValue(remainingAttendance);
                attendance.setCourse(tmpCourse);
                tmpCourse.addAttendance(attendance);
                collection.add(attendance);
                attendance = new Attendance();
                attendance.setAttendanceName(getContext().getString(R.string.practicalNotAttendedTotalApproved));
                attendance.setAttendanceValue(remainingAttendanceWithExcuse);
                attendance.setCourse(tmpCourse);
                tmpCourse.addAttendance(attendance);
                collection.add(attendance);
                attendance = new Attendance();
                attendance.setAttendanceName(getContext().getString(R.string.practicalNotAttendedTotalUnapproved));
                attendance.setAttendanceValue(diff_remaining_attendance);
                attendance.setCourse(tmpCourse);
                tmpCourse.addAttendance(attendance);
                collection.add(attendance);
                attendance = new Attendance();
                attendance.setAttendanceName(getContext().getString(R.string.theoreticalNotAttendedTotal));
                attendance.setAttendanceValue(theoreticalAttendance);
                attendance.setCourse(tmpCourse);
                tmpCourse.addAttendance(attendance);
                collection.add(attendance);
                attendance = new Attendance();
                attendance.setAttendanceName(getContext().getString(R.string.theoreticalNotAttendedTotalApproved));
                attendance.setAttendanceValue(theoreticalAttendanceWithExcuse);
                attendance.setCourse(tmpCourse);
                tmpCourse.addAttendance(attendance);
                collection.add(attendance);
                attendance = new Attendance();
                attendance.setAttendanceName(getContext().getString(R.string.theoreticalNotAttendedTotalUnapproved));
                attendance.setAttendanceValue(diff_theoretical_attendance);
                attendance.setCourse(tmpCourse);
                tmpCourse.addAttendance(attendance);
                collection.add(attendance);
                onCampusResult = new OnCampusResult(HttpURLConnection.HTTP_OK);
                onCampusResult.setCourse(tmpCourse);
            } catch (Exception e) {
                setError(e);
                onCampusResult = new OnCampusResult(HttpURLConnection.HTTP_INTERNAL_ERROR);
            }
            // Set after the try so that both the success result and the 500 result carry the
            // attendance type.
            onCampusResult.resultType = OncampusResultType.ORGUN_ATTENDANCE_LIST;
            return onCampusResult;
        }
    }

    /**
     * Background parser for the weekly schedule. It replaces the cached days and their class
     * sessions with the reply and returns them as ORGUN_SCHEDULE.
     */
    private class ParseScheduleTask extends MAsyncTask {
        ParseScheduleTask() {
            super(OnCampusController.this);
        }

        @Override
        protected OnCampusResult doInBackground(Object... params) {
            String json = (String) params[0];
            try {
                // The cache is wiped before parsing, and the schedules field starts empty.
                deleteScheduleOnDb();
                schedules = new ArrayList<>();
                Dao<Schedule, Integer> scheduleDao = getDbHelper().getScheduleObjectDao();
                onCampusResult = new OnCampusResult(HttpURLConnection.HTTP_OK);
                JSONArray daysArr = new JSONArray(json);
                // courseList is shared with the offline attendance path and is emptied here;
                // nothing below refills it.
                courseList.clear();
                ForeignCollection<Course> collection = null;
                // Sessions are saved by adding them to this foreign collection, and each Schedule
                // is inserted with createIfNotExists before its first session.
                collection = scheduleDao.getEmptyForeignCollection("course");

                for (int j = 0; j < daysArr.length(); j++) {
                    // Each entry is one class session with course id, offering id, names,
                    // instructor, an integer day, start and end times and two classroom names. A
                    // missing key ends the parse with a 500 result.
                    JSONObject item = daysArr.getJSONObject(j);
                    String courseId = item.getString("id");
                    String courseOfferingId = item.getString("courseOfferingId");
                    String courseName = item.getString("courseName");
                    String courseCode = item.getString("courseCode");
                    String instructorName = item.getString("instructorName");
                    int day = item.getInt("day");
                    String startTime = item.getString("startTime");
                    String endTime = item.getString("endTime");
                    String classRoomName = item.getString("classroomName");
                    String classroomNameWithBuildingName = item.getString("classroomNameWithBuildingName");
                    boolean check = false;
                    // Sessions are grouped into one Schedule per day value, in order of first
                    // appearance and not sorted. Example: days 1, 3, 1 give two Schedules, day 1
                    // with two sessions and day 3 with one.
                    if (schedules.size() != 0) {

                        for (Schedule tmpSchedule : schedules) {
                            if (tmpSchedule.getDay() == day) {
                                Course course = new Course.CourseBuilder(Course.FORMAL_SCHEDULE, courseCode, courseName)
                                        .courseId(courseId)
                                        .courseOfferingId(courseOfferingId)
                                        .instructorName(instructorName)
                                        .day(day)
                                        .startTime(startTime)
                                        .endTime(endTime)
                                        .classroomName(classRoomName)
                                        .classroomNameWithBuildingName(classroomNameWithBuildingName)
                                        .build();
                                course.setSchedule(tmpSchedule);
                                collection.add(course);
                                tmpSchedule.addCourse(course);
                                check = true;
                                break;
                            }
                        }
                        if (!check) {
                            Schedule schedule = new Schedule(day);
                            scheduleDao.createIfNotExists(schedule);
                            Course course = new Course.CourseBuilder(Course.FORMAL_SCHEDULE, courseCode, courseName)
                                    .courseId(courseId)
                                    .courseOfferingId(courseOfferingId)
                                    .instructorName(instructorName)
                                    .day(day)
                                    .startTime(startTime)
                                    .endTime(endTime)
                                    .classroomName(classRoomName)
                                    .classroomNameWithBuildingName(classroomNameWithBuildingName)
                                    .build();
                            course.setSchedule(schedule);
                            collection.add(course);
                            schedule.addCourse(course);
                            schedules.add(schedule);
                        }
                    } else {
                        Schedule tmpSchedule = new Schedule(day);
                        scheduleDao.createIfNotExists(tmpSchedule);
                        Course course = new Course.CourseBuilder(Course.FORMAL_SCHEDULE, courseCode, courseName)
                                .courseId(courseId)
                                .courseOfferingId(courseOfferingId)
                                .instructorName(instructorName)
                                .day(day)
                                .startTime(startTime)
                                .endTime(endTime)
                                .classroomName(classRoomName)
                                .classroomNameWithBuildingName(classroomNameWithBuildingName)
                                .build();
                        course.setSchedule(tmpSchedule);
                        collection.add(course);
                        tmpSchedule.addCourse(course);
                        schedules.add(tmpSchedule);
                    }
                }
            } catch (Exception e) {
                setError(e);
                onCampusResult = new OnCampusResult(HttpURLConnection.HTTP_INTERNAL_ERROR);
            }
            // Attached even on failure, so a 500 result still carries the days parsed before the
            // error.
            onCampusResult.setScheduleList(schedules);
            onCampusResult.resultType = OncampusResultType.ORGUN_SCHEDULE;
            return onCampusResult;

        }
    }

    /**
     * Background parser for the grade list of the current term. It replaces that term's cached
     * grade courses and grades and returns the new courses as ORGUN_COURSE_LIST.
     */
    private class ParseCoursesTask extends MAsyncTask {
        ParseCoursesTask() {
            super(OnCampusController.this);
        }

        @Override
        protected OnCampusResult doInBackground(Object... params) {
            String json = (String) params[0];
            try {
                // Only the stored term's grade courses and their grades are deleted; null is
                // accepted because the grade filter ignores courseId.
                deleteCoursesOnDb(Course.FORMAL_GRADES, null);
                courseListArray = new ArrayList<>();
                Dao<Course, Integer> courseObjectDao = getDbHelper().getCourseObjectDao();
                onCampusResult = new OnCampusResult(HttpURLConnection.HTTP_OK);
                JSONArray jsonArray = new JSONArray(json);
                Course tmpCourse;
                // Grades are saved by adding them to this foreign collection, and each course is
                // inserted first with createIfNotExists.
                ForeignCollection<Grade> collection = courseObjectDao.getEmptyForeignCollection("grade");
                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject course = jsonArray.getJSONObject(j);
                    String courseId = course.getString("id");
                    // Names come from the nested shortName fields. The English name comes from
                    // courseName.englishShortName and the credit from credit.credit.
                    JSONObject studentRegistrationDepartmentName = course.getJSONObject("studentRegistrationDepartmentName");
                    String departmentName = studentRegistrationDepartmentName.getString("shortName");
                    String courseCode = course.getString("courseCode");
                    String courseOfferingId = course.getString("courseOfferingId");
                    JSONObject creditJsonObject = course.getJSONObject("credit");
                    JSONObject nameOfCourseJsonObject = course.getJSONObject("courseName");
                    String courseName = nameOfCourseJsonObject.getString("shortName");
                    String engCourseName = nameOfCourseJsonObject.getString("englishShortName");
                    String credit = creditJsonObject.getString("credit");
                    JSONObject evaluationObj = course.getJSONObject("evaluation");
                    // Stamped with the term field, which is how getCoursesFromDbPrivate and
                    // deleteCoursesOnDb later find this term's rows.
                    tmpCourse = new Course.CourseBuilder(Course.FORMAL_GRADES, courseCode, courseName)
                            .departmentName(departmentName)
                            .engCourseName(engCourseName)
                            .credit(credit)
                            .courseId(courseId)
                            .courseOfferingId(courseOfferingId)
                            .term(term)
                            .build();
                    courseObjectDao.createIfNotExists(tmpCourse);
                    String gradeVerified;

                    String examName;

                    JSONObject examConfirmation;
                    String examGrade;
                    String averageGradeOfClass;
                    String examPercentage;

                    Grade grade;
                    JSONArray arr = evaluationObj.getJSONArray("examGrades");
                    if (arr.length() != 0) {
                        for (int i = 0; i < arr.length(); i++) {
                            // Null slots in examGrades are skipped.
                            if (arr.isNull(i))
                                continue;
                            JSONObject examGradesArr = arr.getJSONObject(i);
                            examName = examGradesArr.getString("examTypeName");
                            examConfirmation = examGradesArr.getJSONObject("examConfirmation");
                            // The confirmed flag is stored as the localized confirmed or
                            // notconfirmed text.
                            gradeVerified = examConfirmation.getBoolean("confirmed") ? getContext().getString(R.string.confirmed) : getContext().getString(R.string.notconfirmed);
                            examGrade = examGradesArr.getString("grade");
                            averageGradeOfClass = examGradesArr.getString("averageGradeofClass");
                            examPercentage = examGradesArr.getString("examPercentage");
                            if (examName != null) {
                                // Only the integer part of a decimal grade is kept: "85.50"
                                // becomes "85", while "85" stays as it is.
                                if (examGrade.contains("."))
                                    examGrade = examGradesArr.getString("grade").split("\\.")[0];
                                grade = new Grade.GradeBuilder(examName, examGrade)
                                        .isConfirmed(gradeVerified)
                                        .averageGradeOfClass(averageGradeOfClass)
                                        .examPercentage(examPercentage)
                                        .build();
                                grade.setCourse(tmpCourse);
                                tmpCourse.addGrade(grade);
                                collection.add(grade);
                            }
                        }
                    }
                    // The letter grade is appended last as one more Grade. It is labelled with the
                    // lettergrade string and has no class average or percentage.
                    JSONObject letterGrade = evaluationObj.getJSONObject("letterGrade");
                    gradeVerified = letterGrade.getBoolean("confirmed") ? getContext().getString(R.string.confirmed) : getContext().getString(R.string.notconfirmed);
                    grade = new Grade.GradeBuilder(getContext().getString(R.string.lettergrade), letterGrade.getString("grade"))
                            .isConfirmed(gradeVerified)
                            .build();
                    grade.setCourse(tmpCourse);
                    tmpCourse.addGrade(grade);
                    collection.add(grade);
                    // courseListArray is a field that is reset at the start of each parse.
                    courseListArray.add(tmpCourse);
                }
                // Set only when every course parsed. On an exception the 500 result has no course
                // list, while the courses saved before the failing entry stay in the cache.
                onCampusResult.setCourseListArray(courseListArray);
            } catch (Exception e) {
                setError(e);
                onCampusResult = new OnCampusResult(HttpURLConnection.HTTP_INTERNAL_ERROR);
            }
            onCampusResult.resultType = OncampusResultType.ORGUN_COURSE_LIST;
            return onCampusResult;

        }

    }
}
