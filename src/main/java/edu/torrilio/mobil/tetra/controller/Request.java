/*
 * Builds and sends one Volley HTTP request per instance. Callers chain the setters, then call
 * start(tag), which builds a string, JSON object or JSON array request and enqueues it;
 * getCustomHeader supplies its headers when Volley asks for them. On API 16 to 19 it first updates
 * the security provider through Google Play services and sends through a shared queue built on a
 * TLSSocketFactory stack; on other levels it uses the VolleySingleton queue. A success goes to
 * onSuccess, which runs the caller's AsyncTask. A failure goes to Crashlytics, and to the context
 * too if it implements AnadoluAPIListener.
 */
package edu.torrilio.mobil.tetra.controller;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.security.ProviderInstaller;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.core.model.Constant;
import edu.torrilio.mobil.tetra.core.model.UserManager;
import edu.torrilio.mobil.tetra.core.model.VolleySingleton;
import edu.torrilio.mobil.tetra.listener.AnadoluAPIListener;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Volley request tür yaratmak için kullanılır
 * Veri tiplerine göre yeni Request objeleri yaratılır. Json, JsonArray ve String
 * Requesti yaratırken servis headerını varsa ekler
 * İstek ilave parametresi varsa ekleyebilir
 * Requesti yaratırken istekte gönderilecek jsonObje varsayılan parametre ile eklenebilir.
 */
public class Request {
    /**
     * Fixed by the constructor; it selects which Volley request class start builds.
     */
    private RequestType type;
    /**
     * Per-instance handle, filled from the shared static queue only on the API 16 to 19 path.
     */
    RequestQueue requestQueue;
    private static RequestQueue sharedTlsQueue;
    /**
     * Holds HTTP headers from addHeaderParameter and getCustomHeader, unlike parameters, which
     * holds form fields.
     */
    Map<String,String> params;
    private Context context;
    private String url;
    private JSONObject jsonRequest;
    private boolean hasBody, hasHeader;
    private byte[] body;
    /**
     * Volley method code, read by the string and JSON object requests; the default 0 means GET.
     */
    private int methodType = 0;
    /**
     * Form fields returned by getParams of the string request only.
     */
    Map<String, String> parameters;
    private String tag;
    private boolean retry = true;
    /**
     * Executed with the response on success; an AsyncTask can be executed only once.
     */
    private AsyncTask<Object,?,?> task;
    private int encryptionType = 0;
    /**
     * Parsed from the cache response header; while it stays 0 the task gets only the response.
     */
    private int cacheTime;
    /**
     * Overrides the content type of string requests only.
     */
    private String bodyContentType;
    private UserManager userManager;
    /**
     * Set only when the constructor's context implements the listener interface.
     */
    private AnadoluAPIListener anadoluAPIListener;

    public Request setBodyContentType(String bodyContentType) {
        this.bodyContentType = bodyContentType;
        return this;
    }

    /**
     * Maps onto Volley's Request.Method codes: GET is 0, POST is 1, DELETE is 3.
     */
    public Request setMethodType(MethodType methodType) {
        switch (methodType){
            case GET:
                this.methodType = 0;
                break;
            case POST:
                this.methodType = 1;
                break;
            case DELETE:
                this.methodType = 3;
                break;

        }

        return this;
    }

    public enum MethodType{
        GET, POST, DELETE
    }

    public Request setJsonRequest(JSONObject jsonRequest) {
        this.jsonRequest = jsonRequest;
        return this;
    }

    public AsyncTask<Object, ?, ?> getTask() {
        return task;
    }

    public Request setTask(AsyncTask<Object, ?, ?> task) {
        this.task = task;
        return this;
    }

    /**
     * Volley delivers responses on the main thread, where AsyncTask.execute must be called. With a
     * cacheTime of 120 the task receives (response, 120). A second call on the same task throws
     * IllegalStateException.
     */
    public void onSuccess(Object o) {
            if (task != null) {
                if (cacheTime != 0) {
                    task.execute(o, cacheTime);
                } else {
                    task.execute(o);
                }
            }

    }

    /**
     * Reports SERVER_ERROR, the message and true only when the message is non-empty and a listener
     * exists; otherwise nothing is reported.
     */
    public void onError(VolleyError volleyError, String error) {

        if (error != null && !error.isEmpty()) {
            if (anadoluAPIListener != null) {
                anadoluAPIListener.onAPIFailure(ControllerResult.SERVER_ERROR, error, true);
            }
        }

    }

    /**
     * Each listener forwards its typed response unchanged to onSuccess, so the task receives a
     * String, JSONObject or JSONArray to match the request type.
     */
    private Response.Listener getResponseListener(RequestType type) {
        Response.Listener listener = null;
        switch (type) {
            case STRING_REQUEST:
                listener = new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        onSuccess(response);
                    }
                };
                break;
            case JSON_OBJECT_REQUEST:
                listener = new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        onSuccess(response);
                    }
                };
                break;
            case JSON_ARRAY_REQUEST:
                listener = new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        onSuccess(response);
                    }
                };
                break;
        }
        return listener;
    }

    /**
     * Every failure, whatever its cause, reaches onError with the same system_error string, and
     * only when a context exists. Crashlytics then records the exception, the URL, and the message
     * and status code when each is present.
     */
    private Response.ErrorListener getErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (error != null) {
                    if (error.networkResponse != null && error.networkResponse.data != null) {

                        try {
                            String string = new String(error.networkResponse.data, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (context != null) {
                    onError(error, context.getResources().getString(R.string.system_error));
                }
                Crashlytics.logException(error);
                Crashlytics.setString("Exception", "AnadoluException");

                Crashlytics.log(1, "Error service: ", url);
                if (error != null && error.getMessage() != null) {
                    Crashlytics.log(1, "Error message ", error.getMessage());
                }
                if (error != null && error.networkResponse != null) {
                    Crashlytics.log(1, "Error response code ", error.networkResponse.statusCode + "");
                }

            }
        };
    }

    public Request setRetry(boolean retry) {
        this.retry = retry;
        return this;
    }


    public enum RequestType {
        STRING_REQUEST, JSON_OBJECT_REQUEST, JSON_ARRAY_REQUEST
    }

    public enum Service {
        REFECTORY, FORMAL, MOBILE, PERSONA, AOF, PERSONEL, AOF_EXAM, MOBILE_API, TEST, AOF_CIKMIS_SORULAR, AOFV2, AOS_DESTEK
    }

    /**
     * UserManager is built from the context, so headers reflect the session at send time. Without
     * a listener context, failures are recorded only in Crashlytics.
     */
    public Request(Context context, RequestType type, String url) {
        this.context = context;
        this.type = type;
        this.url = url;
        userManager = new UserManager(context);
        if (context instanceof AnadoluAPIListener) {
            this.anadoluAPIListener = (AnadoluAPIListener) context;

        } else {
            anadoluAPIListener = null;
        }
    }

    public Request setHeaderInfo(Service service) {
        this.hasHeader = true;
        return this;
    }

    public Request setBase64(int encryptionType) {
        this.encryptionType = encryptionType;
        return this;
    }

    /**
     * Once a body is set, the string request sends these bytes instead of the encoded form
     * parameters.
     */
    public Request setBody(byte[] body) {
        this.body = body;
        this.hasBody = true;
        return this;
    }

    public Request setParams(Map<String, String> params) {
        this.parameters = params;
        return this;
    }

    /**
     * The map is created lazily. getCustomHeader later writes into this same map, so a caller
     * value under the token, demo or version key is overwritten when the request is sent.
     */
    public Request addHeaderParameter(String key, String value) {
        if (this.params == null) {
            this.params = new HashMap<>();
        }
        this.params.put(key, value);
        return this;
    }

    /**
     * Called from parseNetworkResponse on a Volley worker thread. A null header leaves the earlier
     * value; "120" gives 120; a non-numeric value throws NumberFormatException.
     */
    public void setCacheTime(String time) {
        if (time != null) {
            this.cacheTime = Integer.parseInt(time);
        }
    }

    public long getCacheTime() {
        return cacheTime;
    }

    /**
     * Setters must be called first. Headers, body and params are read lazily by the overrides when
     * Volley sends the request, so they see field values as they are then.
     */
    public void start(String tag) {
        this.tag = tag;
        com.android.volley.Request volleyRequest = null;

        switch (type) {
            case STRING_REQUEST:
                // Volley's default getBody encodes getParams, so when hasBody is set the
                // parameters map is not sent.
                volleyRequest = new StringRequest(methodType, url, getResponseListener(RequestType.STRING_REQUEST), getErrorListener()) {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        return getCustomHeader();
                    }

                    @Override
                    protected Response<String> parseNetworkResponse(NetworkResponse response) {
                        // Runs on the worker thread before delivery, so cacheTime is set by the
                        // time onSuccess passes it to the task.
                        setCacheTime(response.headers.get("X-Anadolu-Cache"));
                        return super.parseNetworkResponse(response);
                    }

                    @Override
                    public String getBodyContentType() {
                        if (bodyContentType != null) {
                            return bodyContentType;
                        }
                        return super.getBodyContentType();
                    }

                    @Override
                    protected void deliverResponse(String response) {

                        super.deliverResponse(response);
                    }

                    @Override
                    public byte[] getBody() throws AuthFailureError {
                        if (hasBody) {
                            return body;
                        } else {
                            return super.getBody();
                        }

                    }

                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        if (parameters != null) {
                            return parameters;
                        } else {
                            return super.getParams();
                        }

                    }


                };
                break;

            case JSON_OBJECT_REQUEST:
                // JsonObjectRequest sends jsonRequest as the body, or no body when it is null;
                // setBody, setParams and setBodyContentType do not apply here.
                volleyRequest = new JsonObjectRequest(methodType, url, jsonRequest,
                        getResponseListener(RequestType.JSON_OBJECT_REQUEST),
                        getErrorListener()) {

                    @Override
                    protected void deliverResponse(JSONObject response) {
                        super.deliverResponse(response);
                    }

                    @Override
                    protected com.android.volley.Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                        setCacheTime(response.headers.get("X-Anadolu-Cache"));
                        return super.parseNetworkResponse(response);
                    }

                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        return getCustomHeader();
                    }
                };


                break;

            case JSON_ARRAY_REQUEST:
                // This constructor has no method argument, so Volley sends a GET; methodType, body
                // and params are not used for arrays.
                volleyRequest = new JsonArrayRequest(url,
                        getResponseListener(RequestType.JSON_ARRAY_REQUEST),
                        getErrorListener()) {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        return getCustomHeader();
                    }

                    @Override
                    protected void deliverResponse(JSONArray response) {
                        super.deliverResponse(response);
                    }

                    @Override
                    protected com.android.volley.Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                        setCacheTime(response.headers.get("X-Anadolu-Cache"));
                        return super.parseNetworkResponse(response);
                    }
                };
                break;


        }

        // This local named type hides the RequestType field from here on, so the switch over the
        // field must come before it.
        HurlStack type = new HurlStack() {
            @Override
            protected HttpURLConnection createConnection(URL url) throws IOException {
                // The cast assumes an https URL; if setting the factory or verifier throws, the
                // connection is returned unchanged.
                HttpsURLConnection httpsURLConnection = (HttpsURLConnection) super.createConnection(url);
                try {
                    httpsURLConnection.setSSLSocketFactory(new TLSSocketFactory());
                    httpsURLConnection.setHostnameVerifier(getHostnameVerifier());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return httpsURLConnection;
            }
        };

        // The tag lets a caller cancel pending requests with the queue's cancelAll(tag).
        volleyRequest.setTag(tag);

        if (retry) {
            // A 30000 ms timeout, one retry and multiplier 1 give a second attempt 60000 ms long.
            // With retry false, Volley's default policy applies.
            volleyRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1));
        }

        // The provider update and TLS stack are applied only on API 16 to 19.
        if (Build.VERSION.SDK_INT >= 16  &&  Build.VERSION.SDK_INT <= 19) {
            try {
                if (context != null) {
                    // installIfNeeded runs synchronously on the calling thread; with a null
                    // context the update is skipped and the request still goes ahead.
                    ProviderInstaller.installIfNeeded(context);
                }
            } catch (GooglePlayServicesRepairableException e) {

                // Indicates that Google Play Services is out of date, disabled, etc.

                // Prompt the user to install/update/enable Google Play services.
                GooglePlayServicesUtil.showErrorNotification(
                        e.getConnectionStatusCode(), context);

                // Returning here means the request is never enqueued and no listener is called.
                return;

            } catch (GooglePlayServicesNotAvailableException e) {
                // Indicates a non-recoverable error; the ProviderInstaller is not able
                // to install an up-to-date Provider.
                return;
            }
            type = null;
            try {
                // The null argument means no URL rewriter; if creating the socket factory throws,
                // a plain HurlStack is used instead.
                type = new HurlStack(null, new TLSSocketFactory());
            } catch (KeyManagementException e) {
                e.printStackTrace();
                Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
                type = new HurlStack();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
                type = new HurlStack();
            }
            // The queue is created once and shared by all Request objects and later start calls.
            // On other API levels, requests go to the VolleySingleton queue instead.
            if (this.requestQueue == null) {
                // On the first call ever, this stack becomes the shared queue's stack; stacks
                // built by later calls are not used by that queue.
                requestQueue = getTlsRequestQueue(context, type);
            }
            requestQueue.add(volleyRequest);
        } else {
            // The tag is passed along so the singleton can use it for the request.
            VolleySingleton.getInstance(context).addToRequestQueue(volleyRequest, tag);

        }


    }

    /**
     * The one queue that requests over the TLS 1.2 stack share. It is made on the first call, with
     * the stack given then.
     */
    public static synchronized RequestQueue getTlsRequestQueue(Context context, HurlStack stack) {
        // Being synchronized lets only the first caller create the queue, even across threads.
        if (sharedTlsQueue == null) {
            // The static queue keeps the application context instead of the caller's context.
            sharedTlsQueue = Volley.newRequestQueue(context.getApplicationContext(), stack);
        }
        return sharedTlsQueue;
    }

    /**
     * Each check asks the platform's default verifier at verify time, so results match the
     * default.
     */
    private HostnameVerifier getHostnameVerifier() {
        return new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                HostnameVerifier hv = HttpsURLConnection.getDefaultHostnameVerifier();
                return hv.verify(hostname, session);
            }
        };
    }

    /**
     * Requires a non-empty array whose first entry is an X509TrustManager; every check and the
     * issuer list are forwarded to that entry.
     */
    private TrustManager[] getWrappedTrustManagers(TrustManager[] trustManagers) {
        final X509TrustManager originalTrustManager = (X509TrustManager) trustManagers[0];
        return new TrustManager[]{
                new X509TrustManager() {
                    public X509Certificate[] getAcceptedIssuers() {
                        return originalTrustManager.getAcceptedIssuers();
                    }

                    public void checkClientTrusted(X509Certificate[] certs, String authType) throws CertificateException {
                        originalTrustManager.checkClientTrusted(certs, authType);
                    }

                    public void checkServerTrusted(X509Certificate[] certs, String authType) throws CertificateException {
                        originalTrustManager.checkServerTrusted(certs, authType);
                    }
                }
        };
    }

    private Map<String, String> getCustomHeader() {

        // Headerı ekle
        if (params == null) {
            this.params = new HashMap<>();
        }
        // The single sign-on token is written on every call, so a refreshed token is sent on
        // retries.
        String keySsotoken = userManager.getKeySsotoken();
        params.put(Constant.appApi_U, keySsotoken);
        if (url.startsWith("https://mobile.university.example") || url.startsWith("https://mobile-staging.university.example")) {
            // For the two mobile host prefixes the demo flag goes as the text "true" or "false".
            boolean demo = userManager.isDemo();
            params.put(Constant.appApiRefresh_U, demo+"");
        }
        // The app version name is sent only for a logged-in user; a lookup failure just leaves it
        // out.
        if (userManager.isLoggedIn()) {
            PackageInfo pInfo = null;
            try {
                pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                params.put(Constant.appApiVersion_U, pInfo.versionName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

        }

        // Returns the field itself, so headers build up in one map across calls and requests from
        // this instance.
        return params;
    }
}
