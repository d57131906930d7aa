/*
 * Collects the student's course codes through a CourseListByStudentController, posts them as a
 * JSON array to the live-session endpoint and delivers the parsed CanliDers list through onResult.
 * getCanliDersList is the entry point: its course-list callback builds the code array and, only
 * while connected, hands it to getCanliDersler. Past sessions for a given course string are
 * fetched separately by getPastLiveCourse and parsed by ParsePastRecords. Results are built in the
 * shared aofResult field, which each response handler or task replaces with a fresh success result
 * before filling it. On API 16 to 19 the POST goes through a TLS-backed queue; on other versions
 * it uses the app-wide Volley queue.
 */
package edu.torrilio.mobil.tetra.controller.elearning;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.security.ProviderInstaller;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.controller.ControllerResult;
import edu.torrilio.mobil.tetra.controller.ControllerTemplate;
import edu.torrilio.mobil.tetra.controller.MAsyncTask;
import edu.torrilio.mobil.tetra.controller.Request;
import edu.torrilio.mobil.tetra.controller.TLSSocketFactory;
import edu.torrilio.mobil.tetra.controller.aof.AofResult;
import edu.torrilio.mobil.tetra.core.model.AofTerm;
import edu.torrilio.mobil.tetra.core.model.CanliDers;
import edu.torrilio.mobil.tetra.core.model.Constant;
import edu.torrilio.mobil.tetra.core.model.Course;
import edu.torrilio.mobil.tetra.core.model.GecmisCanliDers;
import edu.torrilio.mobil.tetra.core.model.UserManager;
import edu.torrilio.mobil.tetra.core.model.VolleySingleton;
import edu.torrilio.mobil.tetra.ui.activity.SupportFragmentActivity;
import edu.torrilio.mobil.tetra.ui.util.Connectivity;

import java.lang.reflect.Type;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;

public class CanliDersController extends ControllerTemplate {

    static String canliDersListUrl = "https://mobil.torrilio.edu.tr/api/canliDersSaatleri";

    static String aofApiBaseUrl = "https://ets-ws.torrilio.edu.tr/anadoluapi/";

    /**
     * Replaced rather than reset by every handler and task below, so it holds whichever result was
     * built last.
     */
    private AofResult aofResult;
    /**
     * Set from the course-list result in getCanliDersList and kept on the controller after that
     * callback returns.
     */
    private ArrayList<AofTerm> aofTerms;
    /**
     * Supplies the token and demo flag that getCanliDersler sends as request headers.
     */
    UserManager userManager;

    protected CanliDersController(Context context) {
        super(context);
        userManager = new UserManager(context);
    }

    /**
     * Runs in two stages: the course list arrives first, and its codes become the body of the
     * live-session POST, whose parsed result reaches this controller's onResult.
     */
    public void getCanliDersList() {
        // The context is cast to SupportFragmentActivity, so this controller must be built with
        // one or the cast throws ClassCastException.
        CourseListByStudentController controller = new CourseListByStudentController((SupportFragmentActivity) getContext()) {
            @Override
            public void onResult(ControllerResult result) {

                AofResult res = (AofResult) result;
                JSONArray jsonArray = new JSONArray();
                if (getContext() != null) {
                    // A non-success course result, or a context that has become null, ends the
                    // chain here with no request and no callback to this controller.
                    if (res.getResultCode() == ControllerResult.SUCCESS) {
                        aofTerms = res.getCourseTermIdList();

                        for (AofTerm term : aofTerms) {
                            // A term whose getCourseList is null contributes its getCourses
                            // entries (skipped if that is null too); otherwise its getDersler
                            // entries are used.
                            if (term.getCourseList() == null) {
                                if (term.getCourses() != null) {
                                    for (Course course : term.getCourses()) {
                                        // stripAccents removes diacritics, so a code such as
                                        // "TÜR101" is sent as "TUR101".
                                        jsonArray.put(StringUtils.stripAccents(course.getCourseCode()));

                                    }
                                }
                            } else
                                for (Course course : term.getDersler()) {
                                    jsonArray.put(StringUtils.stripAccents(course.getCourseCode()));
                                }
                        }
                        // When offline the collected codes are dropped and no live-session request
                        // is made.
                        if (Connectivity.isConnected(getContext())){
                            getCanliDersler(jsonArray);
                        }

                    }
                }
            }
        };
        // Starting the fetch may be answered from the local cache, in which case the callback
        // above runs with stored terms.
        controller.getCourseListByStudent();

    }

    /**
     * The courses string is appended to the query as given, so the caller must supply it already
     * in the form the endpoint expects.
     */
    public void getPastLiveCourse(String courses) {
        Request pastCoursesRequest = new Request(getContext(),
                Request.RequestType.STRING_REQUEST, aofApiBaseUrl + "getlivecourselist?courses=" + courses) {
            @Override
            public void onError(VolleyError volleyError, String error) {
                // Only a 404 is replaced with the generic system error text; every other failure
                // keeps its own message.
                if (volleyError != null && volleyError.networkResponse != null && volleyError.networkResponse.statusCode == 404) {
                    error = CanliDersController.this.getContext().getString(R.string.system_error);
                }
                super.onError(volleyError, error);
            }
        };
        // The response string is handed to ParsePastRecords, and the request carries the AOF
        // service headers.
        pastCoursesRequest.setTask(new ParsePastRecords()).setHeaderInfo(Request.Service.AOF).start("Aof_Course_Module");
    }

    /**
     * Posts the course-code array as a JSON body and parses the reply as a list of CanliDers. A
     * failure is reported through onError with the system error text.
     */
    private void getCanliDersler(final JSONArray jsonArray) {
        // The body is the JSON array itself, not form parameters, which is why getBody, getHeaders
        // and getBodyContentType are all overridden.
        StringRequest request = new StringRequest(com.android.volley.Request.Method.POST,
                canliDersListUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("CANLI DERSLER: ", "BASARILI");
                        aofResult = new AofResult(ControllerResult.SUCCESS);
                        Gson gson = new Gson();
                        Type type = new TypeToken<ArrayList<CanliDers>>() {
                        }.getType();
                        // Gson maps the whole reply onto ArrayList<CanliDers>, so the reply must
                        // be a JSON array of objects.
                        ArrayList<CanliDers> list = gson.fromJson(response.toString(), type);
                        aofResult.setCanliDersList(list);
                        onResult(aofResult);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("CANLI DERS ", "BAŞARISIZ");
                        // Every failure, whatever its status, is reported with the same system
                        // error text and the false flag.
                        onError(getContext().getString(R.string.system_error), false);
                    }
                }
        ) {
            @Override
            public byte[] getBody() {
                // For two courses the body is the text ["MAT101","FIZ102"], encoded with the
                // platform default charset.
                return jsonArray.toString().getBytes();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // The session token and the demo flag go under keys defined in Constant; the demo
                // flag is sent as the text "true" or "false".
                String token = userManager.getKeySsotoken();
                headers.put(Constant.appApi_U, token);
                headers.put(Constant.appApiRefresh_U, userManager.isDemo() + "");
                headers.put("Content-Type", "application/json");
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        // A 30 s timeout with one retry and multiplier 1.0: Volley grows the timeout by itself
        // times the multiplier, so the retry may wait up to 60 s.
        request.setRetryPolicy(new DefaultRetryPolicy(
                30000, // 30 seconds
                1,
                1.0f));

        // Older devices need an updated security provider and a TLS v1.2 socket factory
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            try {
                // Updates the security provider before TLS 1.2 is used; on either Play services
                // exception the method returns before the request is queued.
                ProviderInstaller.installIfNeeded(getContext());
            } catch (GooglePlayServicesRepairableException e) {
                GooglePlayServicesUtil.showErrorNotification(e.getConnectionStatusCode(), getContext());
                return;
            } catch (GooglePlayServicesNotAvailableException e) {
                return;
            }

            HurlStack hurlStack = null;
            try {
                // If the TLS factory cannot be built, a default HurlStack is used so the request
                // is still sent.
                hurlStack = new HurlStack(null, new TLSSocketFactory());
            } catch (KeyManagementException e) {
                e.printStackTrace();
                Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
                hurlStack = new HurlStack();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
                hurlStack = new HurlStack();
            }
            // Every call goes to the one queue shared over the TLS stack.
            RequestQueue queue = Request.getTlsRequestQueue(getContext(), hurlStack);
            queue.add(request);
        } else {
            RequestQueue queue = VolleySingleton.getInstance(getContext()).getRequestQueue();
            queue.add(request);
        }
    }


    /**
     * Parses params[0] into a CanliDers list exactly as the POST response handler does, returning
     * the filled success result.
     */
    private class CanliDersTask extends MAsyncTask {
        public CanliDersTask() {
            super(CanliDersController.this);
        }

        @Override
        protected ControllerResult doInBackground(Object... params) {
            aofResult = new AofResult(ControllerResult.SUCCESS);

            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<CanliDers>>() {
            }.getType();
            ArrayList<CanliDers> list = gson.fromJson(params[0].toString(), type);
            aofResult.setCanliDersList(list);
            return aofResult;
        }
    }

    private class ParseCanliDersListTask extends MAsyncTask {

        ParseCanliDersListTask(Context context) {
            super(CanliDersController.this);
        }

        @Override
        protected ControllerResult doInBackground(Object... params) {
            // Fills aofResult with the parsed CanliDers list from params[0].
            aofResult = new AofResult(ControllerResult.SUCCESS);

            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<CanliDers>>() {
            }.getType();
            ArrayList<CanliDers> list = gson.fromJson(params[0].toString(), type);
            aofResult.setCanliDersList(list);
            return null;
        }

    }

    /**
     * Turns the past-session reply into a GecmisCanliDers list and keeps the Materials of the
     * first record on aofResult.
     */
    private class ParsePastRecords extends MAsyncTask {
        public ParsePastRecords() {
            super(CanliDersController.this);
        }

        @Override
        protected ControllerResult doInBackground(Object... params) {
            aofResult = new AofResult(ControllerResult.SUCCESS);
            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<GecmisCanliDers>>() {
            }.getType();
            ArrayList<GecmisCanliDers> list = gson.fromJson(params[0].toString(), type);

            // Only the first record's Materials are used. An empty reply list leaves them unset.
            if (list != null && !list.isEmpty()) {
                aofResult.setGecmisCanliDersList(list.get(0).Materials);
            }
            return aofResult;
        }
    }
}
