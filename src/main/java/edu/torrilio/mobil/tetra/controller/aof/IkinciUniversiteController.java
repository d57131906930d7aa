/*
 * Talks to the ikinciuniversite endpoints: getDepartment fetches the departments for a learning
 * status, and save posts an IkinciUniversiteBasvuru to onkayit. getDepartment goes through the
 * app's Request wrapper, and DepartmentsTask decodes its body with Gson into an AofResult. save
 * builds its own Volley StringRequest and reports straight to onResult or onError. On API levels
 * 16 to 19, save first installs the Play services security provider and sends over a TLS socket
 * stack; on other levels it uses the VolleySingleton queue. userManager supplies the session token
 * and demo flag for save's headers.
 */
package edu.torrilio.mobil.tetra.controller.aof;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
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

import edu.torrilio.mobil.tetra.controller.ControllerResult;
import edu.torrilio.mobil.tetra.controller.ControllerTemplate;
import edu.torrilio.mobil.tetra.controller.MAsyncTask;
import edu.torrilio.mobil.tetra.controller.Request;
import edu.torrilio.mobil.tetra.controller.TLSSocketFactory;
import edu.torrilio.mobil.tetra.core.model.Constant;
import edu.torrilio.mobil.tetra.core.model.IkinciUniversiteBasvuru;
import edu.torrilio.mobil.tetra.core.model.IkinciUniversiteBolum;
import edu.torrilio.mobil.tetra.core.model.UserManager;
import edu.torrilio.mobil.tetra.core.model.VolleySingleton;
import edu.torrilio.mobil.tetra.ui.util.Connectivity;
import edu.torrilio.mobil.tetra.ui.util.Enums;

import java.lang.reflect.Type;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class IkinciUniversiteController extends ControllerTemplate {

    private UserManager userManager;

    public IkinciUniversiteController(Context context) {
        super(context);
        userManager = new UserManager(context);
    }

    public void getDepartment(Enums.LearningStatus learningStatus){
        StringBuilder path=new StringBuilder();
        path.append("ikinciuniversite/bolumler/");
        // The path ends with learningStatus.getCode(), so each status value asks the server for
        // its own department list.
        path.append(learningStatus.getCode());

        final String url = getBaseUrl() + path.toString();

        // When offline nothing is requested and neither onResult nor onError is called, so the
        // caller gets no reply.
        if (Connectivity.isConnected(getContext())) {
            new Request(getContext(), Request.RequestType.STRING_REQUEST, url) {
                @Override
                public void onError(com.android.volley.VolleyError volleyError, String message) {
                    // Only delegates to Request's own error handling; this controller's onError is
                    // not called on this path.
                    super.onError(volleyError, message);
                }
            }
                    .setTask(new DepartmentsTask())
                    .start("AOSDestek_UserInfo");
        }
    }

    /**
     * Posts the application as JSON with the session token and demo flag as headers; a success
     * reaches onResult with code 200, and a failure is logged and reaches onError.
     */
    public void save(IkinciUniversiteBasvuru ikinciUniversiteBasvuru){
        StringBuilder path=new StringBuilder();
        path.append("ikinciuniversite/onkayit");

        final String API_URL = getBaseUrl() + path.toString();
        // Gson writes each non-null field of the application. The string is built once and reused
        // if Volley retries.
        final String requestBody = new Gson().toJson(ikinciUniversiteBasvuru);


                StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, API_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("Ikinci Universite: ", "BAŞARILI");
                AofResult aofResult = new AofResult(ControllerResult.SUCCESS);
                onResult(aofResult);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("Ikinci Universite: ", "BAŞARISIZ");
                // The VolleyError is not passed on; onError receives a null message and false.
                onError(null, false);
            }
        }){
            @Override
            public byte[] getBody() {
                return requestBody.toString().getBytes();
            }


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put(Constant.appApi_U, userManager.getKeySsotoken());
                headers.put(Constant.appApiRefresh_U, userManager.isDemo()+"");
                headers.put("Content-Type", "application/json");
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }

        };

        // A 30000 ms timeout, 1 retry and a backoff multiplier of 1: the first attempt waits 30 s,
        // and Volley grows the retry's timeout to 60 s, so a silent server can delay
        // onErrorResponse by about 90 s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1));

        // Eski Android sürümlerinde TLS 1.2 için güvenlik sağlayıcısını günceller:
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {

            // On a repairable Play services error a system notification is shown. On either Play
            // services error, save returns before queuing the request, so neither callback fires.
            try {
                ProviderInstaller.installIfNeeded(getContext());
            } catch (GooglePlayServicesRepairableException e) {

                GooglePlayServicesUtil.showErrorNotification(e.getConnectionStatusCode(),
                        getContext());
                return;
            } catch (GooglePlayServicesNotAvailableException e) {
                return;
            }

            HurlStack hurlStack = null;
            // If the TLS 1.2 socket factory cannot be built, a default HurlStack takes its place
            // and the request is still sent.
            try {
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
            Request.getTlsRequestQueue(getContext(), hurlStack).add(stringRequest);

        } else {
            // On API 20 and later, and below 16, the app-wide queue is used with its default
            // network stack.
            VolleySingleton.getInstance(getContext()).getRequestQueue().add(stringRequest);
        }
    }

    /**
     * Runs on the MAsyncTask background thread over the body that Request hands over, and returns
     * its own aofResult field.
     */
    private class DepartmentsTask extends MAsyncTask {
        AofResult aofResult;

        private DepartmentsTask() {
            super(IkinciUniversiteController.this);
        }

        @Override
        protected ControllerResult doInBackground(Object... args) {
            try {
                // A non-null body becomes SUCCESS with the decoded list. A null body or any Gson
                // failure becomes SERVER_ERROR, with the list left empty.
                if (args[0] != null) {
                    aofResult = new AofResult(ControllerResult.SUCCESS);
                    Gson gSon = new Gson();

                    // The anonymous TypeToken subclass keeps the generic element type, so Gson
                    // builds IkinciUniversiteBolum objects rather than plain maps.
                    Type listType = new TypeToken<ArrayList<IkinciUniversiteBolum>>() {}.getType();
                    ArrayList<IkinciUniversiteBolum> bolumler =  gSon.fromJson(args[0].toString(), listType);
                    aofResult.setIkinciUniBolumler(bolumler);

                } else {
                    aofResult = new AofResult(ControllerResult.SERVER_ERROR);
                }
            } catch (Exception e) {
                setError(e);
                aofResult = new AofResult(ControllerResult.SERVER_ERROR);
            }
            return aofResult;
        }
    }


}
