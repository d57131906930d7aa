/*
 * Registers the device's push token, signs the user in and out, and reports notification state to
 * a backend as JSON POST requests built with Volley, and fetches the notification list and unread
 * count. Each POST method builds a StringRequest whose body and auth headers come from its
 * arguments and from UserManager. It sets a 30-second timeout and queues the request on a
 * TLS-specific queue on API 16–19, or on the shared VolleySingleton queue otherwise. The two fetch
 * methods use the project's Request wrapper, which hands the response text to a parse task; that
 * task builds a GCMResult, stores it in the shared gcmResult field and returns it. Among the POST
 * paths, only setNotificationState and getDeviceObject report failures through onResult; the other
 * listeners just log.
 */
package edu.torrilio.mobil.tetra.controller.account;

import android.content.Context;
import android.content.pm.PackageInfo;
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import edu.torrilio.mobil.tetra.controller.ControllerResult;
import edu.torrilio.mobil.tetra.controller.ControllerTemplate;
import edu.torrilio.mobil.tetra.controller.MAsyncTask;
import edu.torrilio.mobil.tetra.controller.Request;
import edu.torrilio.mobil.tetra.controller.TLSSocketFactory;
import edu.torrilio.mobil.tetra.core.model.Constant;
import edu.torrilio.mobil.tetra.core.model.NotificationDetail;
import edu.torrilio.mobil.tetra.core.model.UserManager;
import edu.torrilio.mobil.tetra.core.model.VolleySingleton;
import edu.torrilio.mobil.tetra.ui.util.Connectivity;

import java.lang.reflect.Type;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps one UserManager for header and body values, plus two result fields written by request
 * callbacks and parse tasks; the POST methods only enqueue their request with Volley, so they
 * return before any response arrives.
 */
public class GCMController extends ControllerTemplate {

    private final String createDeviceUrl = "https://app.campus.example/api/cihaz";
    private final String setNotificationState = "https://app.campus.example/api/bildirimdurum";
    private final String getNotificationsUrl = "https://app.campus.example/api/bildirimler/android";
    private final String getStagingNotificationsUrl = "https://app-staging.campus.example/api/bildirimler/android";
    private final String createUserUrl = "https://app.campus.example/api/login";
    private final String logOutUserUrl = "https://app.campus.example/api/logout";
    /**
     * Replaced with a SERVER_ERROR result whenever a notification-state report or a device-object
     * build fails, and then passed to onResult.
     */
    private AccountResult accountResult;
    /**
     * Overwritten by both parse tasks and left package-private, so it keeps the last parsed
     * outcome between calls.
     */
    GCMResult gcmResult;
    private UserManager userManager;
    public final static String CIHAZA_ILETILDI = "CIHAZA_ILETILDI";
    public final static String CIHAZDA_GORULDU = "CIHAZDA_GORULDU";
    public final static String PANELDEN_ACILDI = "PANELDEN_ACILDI";
    public final static String UYGULAMADAN_ACILDI = "UYGULAMADAN_ACILDI";
    public final static String GORUNTULENMEDI = "GORUNTULENMEDI";

    /**
     * The UserManager is created once from the same context; each request reads it for the token,
     * the demo flag and the user identity.
     */
    public GCMController(Context context) {
        super(context);
        userManager = new UserManager(context);
    }


    /**
     * Posts the notification id with its delivery and viewing states. Success is only logged,
     * while a network or HTTP error, or a failure while building the body, reports SERVER_ERROR
     * through onResult.
     */
    public void setNotificationState(final String bildirimId, final String cihazaIletimDurumu, final String goruntulenmeDurumu) {


        StringRequest request = new StringRequest(com.android.volley.Request.Method.POST, setNotificationState, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("","Başarılı");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley delivers error callbacks on the main thread, so onResult is invoked
                // there.
                accountResult = new AccountResult(ControllerResult.SERVER_ERROR);
                onResult(accountResult);
            }
        }) {
            @Override
            public byte[] getBody() {
                JSONObject postData = new JSONObject();

                try {
                    postData.put("BildirimId", bildirimId);
                    postData.put("CihazDonusu", cihazaIletimDurumu);
                    postData.put("Goruntuleme", goruntulenmeDurumu);

                } catch (Exception e) {
                    // The error is reported, but the partly filled object is still serialized
                    // below and sent.
                    Crashlytics.logException(e);
                    Crashlytics.setString("Exception", "AnadoluException");
                    accountResult = new AccountResult(ControllerResult.SERVER_ERROR);
                    onResult(accountResult);
                }

                // getBytes uses the platform default charset, which on Android is UTF-8 and
                // matches the JSON content type.
                return postData.toString().getBytes();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // Headers are read when Volley sends the request and again on each retry, so a
                // token changed after queueing is still picked up.
                headers.put(Constant.appApi_U, userManager.getKeySsotoken());
                // Concatenating with an empty string turns the boolean into the text true or
                // false.
                headers.put(Constant.appApiRefresh_U, userManager.isDemo() + "");
                headers.put("Content-Type", "application/json");
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }

        };

        // Initial timeout is 30 000 ms, with Volley's default retry count and backoff, so a slow
        // server can receive the same POST more than once.
        request.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        //TLS 1.2 fix for API 16-19
        if (android.os.Build.VERSION.SDK_INT >= 16 && android.os.Build.VERSION.SDK_INT <= 19) {
            try {
                // Updates the security provider through Google Play services so these older
                // platforms can negotiate newer TLS; it runs synchronously before the request is
                // queued.
                ProviderInstaller.installIfNeeded(getContext());
            } catch (GooglePlayServicesRepairableException e) {
                // For a repairable Play services problem, the system notification is shown and the
                // method returns, so nothing is queued and no result is reported.
                GooglePlayServicesUtil.showErrorNotification(e.getConnectionStatusCode(), getContext());
                return;
            } catch (GooglePlayServicesNotAvailableException e) {
                // Without Play services, the request is silently dropped.
                return;
            }
            HurlStack stack;
            try {
                // Uses a stack whose sockets come from TLSSocketFactory; if that factory cannot be
                // created, the plain HurlStack below is used so the request is still sent.
                stack = new HurlStack(null, new TLSSocketFactory());
            } catch (KeyManagementException e) {
                e.printStackTrace();
                Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
                stack = new HurlStack();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
                stack = new HurlStack();
            }

            // Request.getTlsRequestQueue supplies a queue built on this custom stack instead of
            // the shared singleton queue.
            RequestQueue queue = Request.getTlsRequestQueue(getContext(), stack);
            queue.add(request);
        } else {
            // API levels outside 16–19 use the shared queue from VolleySingleton.
            RequestQueue queue = VolleySingleton.getInstance(getContext()).getRequestQueue();
            queue.add(request);
        }

    }

    /**
     * Registers the device token with the backend, using the body built by getDeviceObject;
     * success and failure are only logged.
     */
    public void createDevice(final String devicetoken) {
        final String TAG = "DEVICE_TOKEN";
        Log.i(TAG, devicetoken);

        StringRequest request = new StringRequest(com.android.volley.Request.Method.POST, createDeviceUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("GCM_CREATE_DEVICE: ", "BASARILI");

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("GCM_CREATE_DEVICE: ", "BAŞARISIZ" + error.getMessage());

            }
        }) {
            @Override
            public byte[] getBody() {
                JSONObject postData;
                // Rebuilt each time Volley asks for the body, so the package version is looked up
                // again on every send or retry.
                postData = getDeviceObject(devicetoken);
                return postData.toString().getBytes();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put(Constant.appApi_U, userManager.getKeySsotoken());
                headers.put(Constant.appApiRefresh_U, userManager.isDemo() + "");
                headers.put("Content-Type", "application/json");
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }


        };

        request.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        //TLS 1.2 fix for API 16-19
        if (android.os.Build.VERSION.SDK_INT >= 16 && android.os.Build.VERSION.SDK_INT <= 19) {
            try {
                ProviderInstaller.installIfNeeded(getContext());
            } catch (GooglePlayServicesRepairableException e) {
                GooglePlayServicesUtil.showErrorNotification(e.getConnectionStatusCode(), getContext());
                return;
            } catch (GooglePlayServicesNotAvailableException e) {
                return;
            }
            HurlStack stack;
            try {
                stack = new HurlStack(null, new TLSSocketFactory());
            } catch (KeyManagementException e) {
                e.printStackTrace();
                Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
                stack = new HurlStack();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
                stack = new HurlStack();
            }

            // Only createDevice guards the enqueue step: an exception while adding the request
            // goes to Crashlytics, and the token is then not sent.
            try {
                RequestQueue queue = Request.getTlsRequestQueue(getContext(), stack);
                queue.add(request);
            }catch (Exception e)
            {
                Crashlytics.logException(e);
            }

        } else {
            try {
                RequestQueue queue = VolleySingleton.getInstance(getContext()).getRequestQueue();
                queue.add(request);
            }catch (Exception e)
            {
                Crashlytics.logException(e);
            }

        }

    }

    /**
     * Posts the device token and the current user id to the logout endpoint; success and failure
     * are only logged.
     */
    public void logoutUser(final String devicetoken) {


        StringRequest request = new StringRequest(com.android.volley.Request.Method.POST, logOutUserUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("GCM Logout: ", "BAŞARILI");

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("GCM_Logout: ", "BAŞARISIZ");

            }
        }) {
            @Override
            public byte[] getBody() {
                JSONObject postData = new JSONObject();

                try {
                    postData.put("token", devicetoken);
                    // A JSONException here only prints its stack trace, so the body may lack
                    // fields but is still sent.
                    postData.put("tcNo", userManager.getUserId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return postData.toString().getBytes();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put(Constant.appApi_U, userManager.getKeySsotoken());
                headers.put(Constant.appApiRefresh_U, userManager.isDemo() + "");
                headers.put("Content-Type", "application/json");
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }

        };

        request.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        //TLS 1.2 fix for API 16-19
        if (android.os.Build.VERSION.SDK_INT >= 16 && android.os.Build.VERSION.SDK_INT <= 19) {
            try {
                ProviderInstaller.installIfNeeded(getContext());
            } catch (GooglePlayServicesRepairableException e) {
                GooglePlayServicesUtil.showErrorNotification(e.getConnectionStatusCode(), getContext());
                return;
            } catch (GooglePlayServicesNotAvailableException e) {
                return;
            }
            HurlStack stack;
            try {
                stack = new HurlStack(null, new TLSSocketFactory());
            } catch (KeyManagementException e) {
                e.printStackTrace();
                Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
                stack = new HurlStack();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
                stack = new HurlStack();
            }

            RequestQueue queue = Request.getTlsRequestQueue(getContext(), stack);
            queue.add(request);
        } else {
            RequestQueue queue = VolleySingleton.getInstance(getContext()).getRequestQueue();
            queue.add(request);
        }

    }

    /**
     * Posts the user's id, name and surname, the caller's roles array and the nested device object
     * to the login endpoint; outcomes are only logged.
     */
    public void createUser(final JSONArray roles, final String devicetoken) {

        StringRequest request = new StringRequest(com.android.volley.Request.Method.POST, createUserUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("GCM_CREATE_USER: ", "BASARILI");

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("GCM_CREATE_USER: ", "BAŞARISIZ");

            }
        }) {
            @Override
            public byte[] getBody() {
                JSONObject postData = null;
                try {
                    postData = new JSONObject();
                    // Built before any user fields. If getDeviceObject fails, SERVER_ERROR is
                    // reported through onResult, but the body is still sent with whatever device
                    // fields were set.
                    JSONObject cihaz = getDeviceObject(devicetoken);
                    postData.put("tcNo", userManager.getUserId());
                    postData.put("ad", userManager.getUserName());
                    postData.put("soyad", userManager.getUserSurName());
                    postData.put("rols", roles);
                    postData.put("cihaz", cihaz);
                } catch (JSONException e) {
                    Crashlytics.logException(e);
                    Crashlytics.setString("Exception", "AnadoluException");
                    e.printStackTrace();

                }

                return postData.toString().getBytes();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Unlike the other POST requests, this one sends the token header without the
                // demo-flag header.
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put(Constant.appApi_U, userManager.getKeySsotoken());
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }


        };

        request.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        //TLS 1.2 fix for API 16-19
        if (android.os.Build.VERSION.SDK_INT >= 16 && android.os.Build.VERSION.SDK_INT <= 19) {
            try {
                ProviderInstaller.installIfNeeded(getContext());
            } catch (GooglePlayServicesRepairableException e) {
                GooglePlayServicesUtil.showErrorNotification(e.getConnectionStatusCode(), getContext());
                return;
            } catch (GooglePlayServicesNotAvailableException e) {
                return;
            }
            HurlStack stack;
            try {
                stack = new HurlStack(null, new TLSSocketFactory());
            } catch (KeyManagementException e) {
                e.printStackTrace();
                Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
                stack = new HurlStack();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
                stack = new HurlStack();
            }

            RequestQueue queue = Request.getTlsRequestQueue(getContext(), stack);
            queue.add(request);
        } else {
            RequestQueue queue = VolleySingleton.getInstance(getContext()).getRequestQueue();
            queue.add(request);
        }

    }


    /**
     * Builds the device descriptor used by createDevice and createUser: the fixed type ANDROID,
     * the given token, and the app's versionName.
     */
    private JSONObject getDeviceObject(String token) {
        JSONObject cihaz = new JSONObject();
        try {
            // Looked up before any field is added, so if getPackageInfo throws, an empty object is
            // returned after SERVER_ERROR is reported.
            PackageInfo packageInfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
            cihaz.put("tip", "ANDROID");
            cihaz.put("token", token);
            cihaz.put("versiyon", packageInfo.versionName);
        } catch (Exception e) {
            Crashlytics.logException(e);
            Crashlytics.setString("Exception", "AnadoluException");
            accountResult = new AccountResult(ControllerResult.SERVER_ERROR);
            onResult(accountResult);
        }
        return cihaz;
    }

    /**
     * Fetches notifications only when Connectivity reports a connection; offline, the call does
     * nothing. A positive count selects the latest endpoint with the count in its path, so count 5
     * puts 5 there; zero or a negative count uses the full Android list.
     */
    public void getNotifications(int count) {
        String url;
        if(count > 0){
            url = "https://app.campus.example/api/bildirim/latest/"+count+"/and";
        }else{
            url = getNotificationsUrl;
        }
        if (Connectivity.isConnected(getContext())) {
            // The wrapper fetches the URL as a string and passes the response to
            // NotificationListParse; this override only logs errors and sends them to Crashlytics.
            new Request(getContext(), Request.RequestType.STRING_REQUEST, url) {
                @Override
                public void onError(VolleyError error, String url) {
                        Log.i("NOTIFICATION LATEST: ", "BAŞARISIZ" + error.getMessage());
                        Crashlytics.logException(error);
                        Crashlytics.setString("Exception", "AnadoluException");
                }
            }.setTask(new NotificationListParse())
                    .start("Notifications");


        }

    }

    /**
     * Fetches the unread count under the same connectivity check; the error override here only
     * logs.
     */
    public void getNotificationsCount(){
        if (Connectivity.isConnected(getContext())) {
            new Request(getContext(), Request.RequestType.STRING_REQUEST, "https://app.campus.example/api/bildirim/okunmamis") {
                @Override
                public void onError(VolleyError error, String url) {
                    Log.e("Bildirim Okunmamış","HATA");
                }
            }.setTask(new NotificationsCountParse())
                    .start("Notifications");
        }
    }

    /**
     * Turns the raw unread-count response into a GCMResult carrying the count as text.
     */
    private class NotificationsCountParse extends MAsyncTask {

        public NotificationsCountParse() {
            super(GCMController.this);
        }

        @Override
        protected ControllerResult doInBackground(Object... params) {
            // params[0] is the response text; the literal strings 204 and 500 map to NO_CONTENT
            // and SERVER_ERROR before any JSON parsing.
            String value = (String) params[0];

            if (value != null) {
                if (value.equals("204"))
                    gcmResult = new GCMResult(ControllerResult.NO_CONTENT);
                else if (value.equals("500"))
                    gcmResult = new GCMResult(ControllerResult.SERVER_ERROR);
                else {
                    try {
                        // SUCCESS is set before parsing and replaced by SERVER_ERROR if the text
                        // is not JSON or lacks sayi. A body whose sayi is the number 3 gives the
                        // count "3", because getString converts numbers to text.
                        gcmResult = new GCMResult(ControllerResult.SUCCESS);
                        JSONObject json = new JSONObject(value);
                        gcmResult.setNotificationCount(json.getString("sayi"));
                    } catch (Exception e) {
                        setError(e);
                        gcmResult = new GCMResult(ControllerResult.SERVER_ERROR);
                    }
                }
            }
            // When value is null, no branch runs and the previously stored gcmResult, possibly
            // null, is returned.
            return gcmResult;
        }
    }



    /**
     * Uses the same status mapping as NotificationsCountParse, but reads the body as a JSON array
     * of NotificationDetail with Gson.
     */
    private class NotificationListParse extends MAsyncTask {

        public NotificationListParse() {
            super(GCMController.this);
        }

        @Override
        protected ControllerResult doInBackground(Object... params) {
            String value = (String) params[0];

            if (value != null) {
                if (value.equals("204"))
                    gcmResult = new GCMResult(ControllerResult.NO_CONTENT);
                else if (value.equals("500"))
                    gcmResult = new GCMResult(ControllerResult.SERVER_ERROR);
                else {
                    try {
                        gcmResult = new GCMResult(ControllerResult.SUCCESS);
                        // The anonymous TypeToken keeps the generic element type, which Gson needs
                        // to build NotificationDetail objects rather than maps.
                        Type listType = new TypeToken<ArrayList<NotificationDetail>>(){}.getType();
                        // A body of [] gives an empty list; malformed JSON throws and becomes
                        // SERVER_ERROR below.
                        ArrayList <NotificationDetail> notificationDetails = new Gson().fromJson(value,listType);
                        gcmResult.setNotifications(notificationDetails);
                    } catch (Exception e) {
                        setError(e);
                        gcmResult = new GCMResult(ControllerResult.SERVER_ERROR);
                    }
                }
            }
            return gcmResult;
        }
    }

}
