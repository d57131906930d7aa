/*
 * Fetches support categories, the user's question list, one question's detail and a chat status
 * from a remote service, and posts new questions to it. Each fetch starts a Request with an
 * MAsyncTask subclass whose doInBackground parses the raw JSON string and returns an
 * AOSDestekResult. The category, ticket list and detail tasks share the field aosDestekResult and
 * keep it while it still holds SUCCESS, so one result object can collect data from several calls.
 * Saving builds its own Volley POST and hands the reply to AOSQuestionSaveTask. The one-argument
 * getTicketDetail first asks AOSDestekUserInfoController for the user info, then calls the
 * two-argument overload.
 */
package edu.torrilio.mobil.tetra.controller.aosdestek;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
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

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.controller.ControllerResult;
import edu.torrilio.mobil.tetra.controller.ControllerTemplate;
import edu.torrilio.mobil.tetra.controller.MAsyncTask;
import edu.torrilio.mobil.tetra.controller.Request;
import edu.torrilio.mobil.tetra.controller.TLSSocketFactory;
import edu.torrilio.mobil.tetra.core.model.AOSDestekCategory;
import edu.torrilio.mobil.tetra.core.model.AOSDestekQuestion;
import edu.torrilio.mobil.tetra.core.model.AOSDestekTicket;
import edu.torrilio.mobil.tetra.core.model.AOSDestekTicketDetail;
import edu.torrilio.mobil.tetra.core.model.ChatStatus;
import edu.torrilio.mobil.tetra.core.model.Constant;
import edu.torrilio.mobil.tetra.core.model.UserManager;
import edu.torrilio.mobil.tetra.core.model.VolleySingleton;
import edu.torrilio.mobil.tetra.listener.AnadoluAPIListener;
import edu.torrilio.mobil.tetra.ui.activity.SupportFragmentActivity;
import edu.torrilio.mobil.tetra.ui.util.Connectivity;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AOSDestekController extends ControllerTemplate {
    Context context;
    UserManager userManager;

    /**
     * A fixed absolute address that is not built from getBaseUrl, so changing the base URL does
     * not move the chat status endpoint.
     */
    static final String chatUrl= "https://mobil.torrilio.edu.tr/destek/chat-status";
    /**
     * Static, so it is evaluated once at class initialisation; every other endpoint below is this
     * prefix plus a path such as "kategoriler".
     */
    static final String aosUrl =getBaseUrl() + "aosdestek/";
    /**
     * Written by every inner task. The category, ticket list and detail tasks reuse it while its
     * code is SUCCESS, so data set by earlier calls stays on it.
     */
    AOSDestekResult aosDestekResult;

    /**
     * The activity is kept in the field as well as in the base class because save's error listener
     * checks it for AnadoluAPIListener; UserManager supplies the token headers for save.
     */
    public AOSDestekController(SupportFragmentActivity context) {
        super(context);
        this.context = context;
        userManager = new UserManager(context);
    }

    /**
     * Only sends when connected; offline, nothing is sent and no result or error arrives. It runs
     * under the tag "AOSDestek_UserInfo", the same tag the user-info request uses.
     */
    public void getCatgories() {
        String url = aosUrl + "kategoriler";

        if(Connectivity.isConnected(getContext()))  {
            new Request(getContext(), Request.RequestType.STRING_REQUEST, url) {
                @Override
                public void onError(VolleyError error, String msg) {
                    super.onError(error, msg);
                }
            }.setTask(new AOSCategoryTask()).start("AOSDestek_UserInfo");
        }
    }

    /**
     * Unlike getCatgories, this sends without a connectivity check and adds the AOS_DESTEK header
     * info before starting.
     */
    public void getTickets() {
        String url = aosUrl + "sorular/100/0";

        new Request(getContext(), Request.RequestType.STRING_REQUEST, url) {
            @Override
            public void onError(VolleyError error, String msg) {
                super.onError(error, msg);
            }
        }.setTask(new AOSTicketsTask()).setHeaderInfo(Request.Service.AOS_DESTEK).start("AOSDestek_Tickets");

    }

    /**
     * Also sends the AOS_DESTEK header info; the reply is mapped by ChatStatusTask, which builds a
     * fresh result rather than reusing the shared one.
     */
    public void getChatStatus() {
        new Request(getContext(), Request.RequestType.STRING_REQUEST, chatUrl) {

            @Override
            public void onError(VolleyError volleyError, String msg) {
                if(volleyError != null){
                    NetworkResponse response = volleyError.networkResponse;
                }

                // Each chat-status failure is reported to Crashlytics before the base Request
                // error handling runs.
                Crashlytics.logException(volleyError);
                super.onError(volleyError, msg);
            }
        }.setTask(new ChatStatusTask()).setHeaderInfo(Request.Service.AOS_DESTEK).start("AOSDestek_Tickets");
    }

    /**
     * Posts the question as a hand-built JSON body. A success runs AOSQuestionSaveTask on the raw
     * reply, and a failure reports SERVER_ERROR to the activity.
     */
    public void save(int selectedCategoryId, final AOSDestekQuestion question){
        String url = aosUrl + "soru-kaydet";

        new Gson().toJson(question);

        StringRequest postRequest = new StringRequest(com.android.volley.Request.Method.POST, url,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        Log.i("AOS Soru ekle: ", "BAŞARILI");
                        // The reply is parsed off the main thread, and the task's result then
                        // travels the same way as the fetch results.
                        AOSQuestionSaveTask aosQuestionSaveTask = new AOSQuestionSaveTask();
                        aosQuestionSaveTask.execute(response);
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("AOS Soru ekle: ", "BAŞARISIZ");
                        // Only an activity that implements AnadoluAPIListener hears about the
                        // failure; for any other context the failure is only logged.
                        if(context instanceof AnadoluAPIListener){
                            ((AnadoluAPIListener) context).onAPIFailure(ControllerResult.SERVER_ERROR, context.getString(R.string.system_error), true);
                        }
                    }
                }
        ) {

            // Volley uses this as the body's content type, so it must match the JSON built in
            // getBody.
            @Override
            public String getBodyContentType() {
                return "application/json";
            }

            @Override
            public byte[] getBody() {
                // Four fields are copied from the question. If a put throws, the fields already
                // added are still sent.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("title", question.getTitle());
                    jsonObject.put("description", question.getDescription());
                    jsonObject.put("category", question.getCategory());
                    jsonObject.put("acceptation", question.isAcceptation());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // getBytes with no argument uses the platform default charset, which on Android is
                // UTF-8.
                return jsonObject.toString().getBytes();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // The SSO token goes under Constant.appApi_U. The demo flag is sent as the string
                // "true" or "false" under Constant.appApiRefresh_U.
                headers.put(Constant.appApi_U, userManager.getKeySsotoken());
                headers.put(Constant.appApiRefresh_U, userManager.isDemo()+"");
                headers.put("Content-Type", "application/json");

                return headers;
            }
        };

        // A 30 000 ms timeout with one retry. With the default backoff multiplier of 1, the
        // retry's timeout grows to 30000 + 30000 × 1 = 60 000 ms.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000, 1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // API levels 16 through 19 inclusive send through a dedicated TLS stack after updating the
        // security provider. All other levels use the shared VolleySingleton queue.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN &&
                android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.KITKAT) {
            try {
                // ProviderInstaller updates the device's security provider through Google Play
                // services. Either failure returns before the request is queued, so nothing is
                // sent and no listener is called.
                ProviderInstaller.installIfNeeded(getContext());
            } catch (GooglePlayServicesRepairableException e) {

                // Prompt the user to install/update/enable GMS.
                GooglePlayServicesUtil.showErrorNotification(e.getConnectionStatusCode(), getContext());
                return;
            } catch (GooglePlayServicesNotAvailableException e) {
                // The question is silently not sent and no callback runs.
                return;
            }
            HurlStack hurlStack = null;
            try {
                // If the custom TLSSocketFactory cannot be built, a default HurlStack is used
                // instead, so the request is still sent.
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
            // Every save call goes to the one queue shared over the TLS stack.
            RequestQueue requestQueue = Request.getTlsRequestQueue(getContext(), hurlStack);
            requestQueue.add(postRequest);
        } else {
            // Outside API 16–19 the request joins the app-wide VolleySingleton queue.
            RequestQueue requestQueue = VolleySingleton.getInstance(getContext()).getRequestQueue();
            requestQueue.add(postRequest);
        }

    }

    /**
     * Fetches in two steps: the user info first, then the detail for ticketId. Nothing happens
     * when offline.
     */
    public void getTicketDetail(int ticketId) {

        if (Connectivity.isConnected(getContext())){
            // A final copy lets the anonymous controller below capture the id.
            final int ticketIdCopy = ticketId;
            // An anonymous subclass of the user-info controller, whose protected constructor is
            // reachable from this package. Its onResult continues the chain once the user info
            // arrives.
            new AOSDestekUserInfoController(((SupportFragmentActivity)getContext())){
                @Override
                    public void onResult(ControllerResult result) {
                    // Base handling runs first. The cast below assumes the user-info task always
                    // delivers an AOSDestekResult.
                    super.onResult(result);
                    AOSDestekResult aosDestekResult=(AOSDestekResult)result;
                    // This local shadows the outer field, so the outer aosDestekResult is not
                    // touched here.
                    int userId = aosDestekResult.getUserId();

                    String url = aosUrl + "soru/"+  ticketIdCopy;
                    getTicketDetail(userId, ticketIdCopy);
                }
            }.getUserInfo();

        }


    }

    /**
     * The URL is built from ticketId alone, and the request starts under the same tag as
     * getTickets and getChatStatus.
     */
    public void getTicketDetail(int userId, int ticketId) {
        String url = aosUrl +  "soru/"+ ticketId;

        new Request(getContext(), Request.RequestType.STRING_REQUEST, url) {
            @Override
            public void onError(VolleyError error, String msg) {
                super.onError(error, msg);
            }
        }.setTask(new AOSTicketDetailTask()).start("AOSDestek_Tickets");
    }

    private class AOSTicketDetailTask extends MAsyncTask{

        AOSTicketDetailTask() {
            super(AOSDestekController.this);
        }

        @Override
        protected ControllerResult doInBackground(Object... params) {
            // params[0] is the raw response body.
            String aosTicketDetailResponse=(String)params[0];

            if(aosTicketDetailResponse != null) {

                // A body equal to the string "500" is taken as a server error and nothing is
                // parsed.
                if (aosTicketDetailResponse.equals("500")) {
                    aosDestekResult = new AOSDestekResult(ControllerResult.SERVER_ERROR);
                } else {
                // A previous SUCCESS result is kept. For example, after getTickets succeeds, this
                // detail lands on the same object that still holds the ticket list; a null or
                // failed previous result is replaced.
                if(aosDestekResult == null || aosDestekResult.getResultCode() != ControllerResult.SUCCESS ) {
                    aosDestekResult = new AOSDestekResult(ControllerResult.SUCCESS);
                }

                try {
                    JSONObject responseObj = new JSONObject(aosTicketDetailResponse);
                    // getJSONObject and getString throw on missing keys. Any such throw ends in
                    // the catch below with SERVER_ERROR.
                    JSONObject jsonObject = responseObj.getJSONObject("data");

                    AOSDestekTicketDetail ticketDetail = new AOSDestekTicketDetail();


                    ticketDetail.setTitle(jsonObject.getString("title"));

                    // The state comes from the nested status object's parameterValue.
                    ticketDetail.setState(jsonObject.getJSONObject("status").getString("parameterValue"));
                    ticketDetail.setDescription(jsonObject.getString("description"));
                    // The owner is shown as first and last name joined by one space, for example
                    // "Ali Kaya".
                    ticketDetail.setOwner(jsonObject.getJSONObject("owner").getString("firstName") + " " + jsonObject.getJSONObject("owner").getString("lastName"));

                    // Converts an ISO-like timestamp with a numeric zone into local display time.
                    // For example, "2020-01-05T14:30:00+0300" becomes "05.01.2020 14:30:00" in
                    // UTC+3, on a 24-hour clock.
                    SimpleDateFormat fdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
                    SimpleDateFormat tdf = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
                    // updatedAt, not a creation time, becomes the ask date shown to the user.
                    ticketDetail.setAskDate(tdf.format(fdf.parse(jsonObject.getString("updatedAt"))));
                    // org.json represents a JSON null as JSONObject.NULL, whose equals(null)
                    // returns true, so a null assignee is skipped. A missing assignee key still
                    // throws.
                    if(!jsonObject.get("assignee").equals(null)) {
                        ticketDetail.setAssignee(jsonObject.getJSONObject("assignee").getString("firstName") + " " + jsonObject.getJSONObject("assignee").getString("lastName"));
                    }


                        // Only the first conversation is read. An empty array leaves content and
                        // reply date unset.
                        if (jsonObject.getJSONArray("conversations").length() != 0) {
                        ticketDetail.setContent(jsonObject.getJSONArray("conversations").getJSONObject(0).getString("content"));
                        fdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
                        tdf = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
                        ticketDetail.setReplyDate(tdf.format(fdf.parse(jsonObject.getJSONArray("conversations").getJSONObject(0).getString("updatedAt"))));
                    }


                    aosDestekResult.setTicketDetail(ticketDetail);

                } catch (Exception e) {
                    e.printStackTrace();
                    setError(e);
                    aosDestekResult = new AOSDestekResult(ControllerResult.SERVER_ERROR);
                }
            }
            }
            // For a null response nothing is changed, and the previous shared result, possibly
            // null, is returned.
            return aosDestekResult;
        }
    }

    /**
     * Builds a two-level category tree. For example, data
     * [{id:1,name:"A",children:[{id:2,name:"B"}]}] yields one category with one child; deeper
     * nesting is not read.
     */
    class AOSCategoryTask extends MAsyncTask {
        private AOSCategoryTask() {
            super(AOSDestekController.this);
        }

        @Override
        protected AOSDestekResult doInBackground(Object... params) {
            String aosCategoryResponse = (String)params[0];

            if(aosCategoryResponse != null) {

                if (aosCategoryResponse.equals("500")) {
                    aosDestekResult = new AOSDestekResult(ControllerResult.SERVER_ERROR);
                } else {
                if(aosDestekResult == null || aosDestekResult.getResultCode() != ControllerResult.SUCCESS ) {
                    aosDestekResult = new AOSDestekResult(ControllerResult.SUCCESS);
                }

                try {
                    JSONObject responseObj = new JSONObject(aosCategoryResponse);
                    JSONArray jsonArray = responseObj.getJSONArray("data");

                    List<AOSDestekCategory> categories = new ArrayList<>();
                    // Every top-level entry must have a "children" array, even an empty one, or
                    // the whole parse fails.
                    for (int j = 0; j < jsonArray.length(); j++) {

                        AOSDestekCategory category = new AOSDestekCategory();
                        JSONObject jsonObject = jsonArray.getJSONObject(j);
                        category.setId(jsonObject.getInt("id"));
                        category.setName(jsonObject.getString("name"));
                        JSONArray childrenJsonArray = jsonObject.getJSONArray("children");
                        List<AOSDestekCategory> categoriesChild = new ArrayList<>();
                        for (int i = 0; i < childrenJsonArray.length(); i++) {
                            AOSDestekCategory aosDestekCategory = new AOSDestekCategory();
                            JSONObject secondJsonObject = childrenJsonArray.getJSONObject(i);
                            aosDestekCategory.setId(secondJsonObject.getInt("id"));
                            aosDestekCategory.setName(secondJsonObject.getString("name"));
                            categoriesChild.add(aosDestekCategory);
                        }

                        category.setChildren(categoriesChild);
                        categories.add(category);
                    }
                    aosDestekResult.setCategories(categories);
                } catch (Exception e) {
                    // Unlike the other tasks, the stack trace is not printed here; the error goes
                    // only to setError.
                    setError(e);
                    aosDestekResult = new AOSDestekResult(ControllerResult.SERVER_ERROR);
                }
            }}
            return aosDestekResult;
        }
    }

    /**
     * Handles the reply to save. Each run replaces the shared result with a fresh SUCCESS.
     */
    public class AOSQuestionSaveTask extends MAsyncTask {

        AOSQuestionSaveTask() {
            super(AOSDestekController.this);
        }

        @Override
        protected AOSDestekResult doInBackground(Object... params) {
            String statusResponse = (String)params[0];
            aosDestekResult = new AOSDestekResult(ControllerResult.SUCCESS);
            try {

                JSONObject responseObj = new JSONObject(statusResponse);
                String message = responseObj.getString("message");
                aosDestekResult.setMessage(message);
            } catch(Exception ex) {
                // A parse failure is recorded but the result stays SUCCESS, with no message set.
                setError(ex);
            }

            return aosDestekResult;
        }

    }

    /**
     * Parses the question list. The body carries its own statusCode, which decides whether an
     * error message or ticket data is read.
     */
    public class AOSTicketsTask extends MAsyncTask {

        AOSTicketsTask() {
            super(AOSDestekController.this);
        }

        @Override
        protected ControllerResult doInBackground(Object... params) {
            String aosTicketsResponse = (String)params[0];

            if(aosTicketsResponse != null) {
                if (aosTicketsResponse.equals("500")) {
                    aosDestekResult = new AOSDestekResult(ControllerResult.SERVER_ERROR);
                } else {
                if(aosDestekResult == null || aosDestekResult.getResultCode() != ControllerResult.SUCCESS ) {
                    aosDestekResult = new AOSDestekResult(ControllerResult.SUCCESS);
                }

                try {

                    JSONObject responseObj = new JSONObject(aosTicketsResponse);

                    // A missing statusCode key throws, which leads to SERVER_ERROR.
                    int statsuCode = responseObj.getInt("statusCode");

                    if(statsuCode == 400){
                        // 400 is the only code that yields SPECIFIC, with the server's message
                        // passed on as the error message; every other code goes on to read data.
                        aosDestekResult = new AOSDestekResult(ControllerResult.SPECIFIC);
                        this.setErrorMessage(responseObj.getString("message"));
                    }else {
                        JSONArray jsonArray = responseObj.getJSONArray("data");

                        ArrayList<AOSDestekTicket> tickets = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {

                            AOSDestekTicket ticket = new AOSDestekTicket();
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            ticket.setId(jsonObject.getInt("id"));
                            ticket.setTitle(jsonObject.getString("title"));
                            ticket.setDescription(jsonObject.getString("description"));
                            ticket.setTicketNumber(jsonObject.getString("ticketNumber"));

                            SimpleDateFormat fdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
                            SimpleDateFormat tdf = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
                            // Converted the same way as the detail dates, so the list and the
                            // detail view show one format.
                            ticket.setUpdatedAt(tdf.format(fdf.parse(jsonObject.getString("updatedAt"))));
                            ticket.setStatus(jsonObject.getJSONObject("status").getString("parameterValue"));
                            // Both status and flowStatus must be objects with a parameterValue, or
                            // the whole list fails.
                            ticket.setFlowStatus(jsonObject.getJSONObject("flowStatus").getString("parameterValue"));
                            tickets.add(ticket);
                        }

                        // The list replaces any tickets already on the reused result.
                        aosDestekResult.setTickets(tickets);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    setError(e);
                    aosDestekResult = new AOSDestekResult(ControllerResult.SERVER_ERROR);
                }
            }}
            return aosDestekResult;
        }

    }

    /**
     * Maps the chat status body with Gson and has no check for the "500" body. Only a null
     * parameter or a mapping exception yields SERVER_ERROR.
     */
    private class ChatStatusTask extends MAsyncTask {

        ChatStatusTask() {
            super(AOSDestekController.this);
        }

        @Override
        protected ControllerResult doInBackground(Object... params) {


            try {
                if(params[0] != null){
                    aosDestekResult = new AOSDestekResult(ControllerResult.SUCCESS);

                    Gson gson = new Gson();
                    // Gson maps the JSON into ChatStatus by field name; params[0] is read through
                    // toString rather than cast.
                    ChatStatus chatStatus = gson.fromJson(params[0].toString(), ChatStatus.class);
                    aosDestekResult.setChatStatus(chatStatus);
                }else{
                    aosDestekResult = new AOSDestekResult(ControllerResult.SERVER_ERROR);
                }

            } catch(Exception e) {
                setError(e);
                aosDestekResult = new AOSDestekResult(ControllerResult.SERVER_ERROR);
            }

            return aosDestekResult;
        }
    }

}
