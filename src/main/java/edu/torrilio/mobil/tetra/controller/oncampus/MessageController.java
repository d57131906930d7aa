/*
 * Fetches on-campus message data over HTTP, caches threads and their details in local ORMLite
 * tables, and posts replies and new messages. The four fetch methods check connectivity, build a
 * Request with a 204-aware error handler and hand the response body to a matching background parse
 * task. Each task turns the JSON into model objects and packs them into the shared onCampusResult
 * for the listener. getMessageDetails must store messageId before its request starts, because
 * ParseMessageDetailsTask reads that field to know which cached details to clear. The two POST
 * methods build Volley StringRequests with JSON bodies and answer through onResult or the API
 * listener; on API 16–19 they go through a TLS-specific queue.
 */
package edu.torrilio.mobil.tetra.controller.oncampus;

import android.app.Activity;
import android.os.Build;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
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
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.controller.ControllerResult;
import edu.torrilio.mobil.tetra.controller.MAsyncTask;
import edu.torrilio.mobil.tetra.controller.Request;
import edu.torrilio.mobil.tetra.controller.TLSSocketFactory;
import edu.torrilio.mobil.tetra.core.model.BirimAlicilari;
import edu.torrilio.mobil.tetra.core.model.DersBilgi;
import edu.torrilio.mobil.tetra.core.model.DesteklenenDil;
import edu.torrilio.mobil.tetra.core.model.LabelViewModel;
import edu.torrilio.mobil.tetra.core.model.MesajAlicisi;
import edu.torrilio.mobil.tetra.core.model.MesajDersBilgi;
import edu.torrilio.mobil.tetra.core.model.Message;
import edu.torrilio.mobil.tetra.core.model.MessageDetail;
import edu.torrilio.mobil.tetra.core.model.MessageReceiversModel;
import edu.torrilio.mobil.tetra.core.model.VolleySingleton;
import edu.torrilio.mobil.tetra.core.model.YetkiliOlunanBirim;
import edu.torrilio.mobil.tetra.ui.activity.SupportFragmentActivity;
import edu.torrilio.mobil.tetra.ui.util.Connectivity;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageController extends OnCampusController {

    /**
     * Built once when the class loads, from getBaseUrl(); every endpoint below appends a path to
     * it, e.g. "threads", or "details/" plus an id.
     */
    private static final String messageBaseUrl = getBaseUrl() + "orgun/message/";
    private ArrayList<Message> messages = new ArrayList<>();
    private ArrayList<MessageDetail> messageDetails = new ArrayList<>();
    /**
     * Filled only by ParseMessageTypesTask, which puts a fixed entry first and then the server's
     * types in their order.
     */
    private ArrayList<String> messageTypes = new ArrayList<>();
    /**
     * Written by getMessageDetails and read later on the background side by
     * ParseMessageDetailsTask, which gets no id of its own; -1 means details were never requested.
     */
    private int messageId = -1;
    /**
     * The same object as the constructor's context, kept as an Activity so sendNewMessage can call
     * onBackPressed after a successful send.
     */
    Activity activity;

    public MessageController(SupportFragmentActivity context) {
        super(context);
        activity = context;
    }

    /**
     * Fetches the thread list. With no connection it reports NO_CONTENT to the listener at once
     * and builds no request, so no parse task runs; otherwise ParseMessagesTask receives the body.
     */
    public void getMessages() {
        if (Connectivity.isConnected(getContext())) {
            String url = messageBaseUrl + "threads";
            new Request(getContext(), Request.RequestType.STRING_REQUEST, url) {
                @Override
                public void onError(VolleyError error, String message) {
                    // An HTTP 204 carries no body, so it is turned into the localized "no message"
                    // text; any other failure keeps the message it came with. The null checks
                    // cover errors such as timeouts, which have no networkResponse.
                    if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 204) {
                        message = getContext().getString(R.string.no_message_error);
                    }
                    super.onError(error, message);
                }
            }.setTask(new ParseMessagesTask()).setHeaderInfo(Request.Service.FORMAL).start("Oncampus_Message");
        } else {
            // Offline path: this listener call is the only feedback the caller gets.
            anadoluAPIListener.onAPIFailure(ControllerResult.NO_CONTENT, getContext().getString(R.string.noconnection), false);
        }
    }

    /**
     * Requests the messages of one thread from "details/" plus the id.
     */
    public void getMessageDetails(int messageId) {
        // Stored before the connectivity check and before start(), so even an offline call changes
        // the field, and a later detail parse always sees the id that was last asked for.
        this.messageId = messageId;
        if (Connectivity.isConnected(getContext())) {
            String url = messageBaseUrl + "details/" + messageId;
            new Request(getContext(), Request.RequestType.STRING_REQUEST, url) {
                @Override
                public void onError(VolleyError error, String message) {
                    // Same 204 handling as getMessages, so an empty thread shows the "no message"
                    // text.
                    if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 204) {
                        message = getContext().getString(R.string.no_message_error);
                    }
                    super.onError(error, message);
                }
            }.setTask(new ParseMessageDetailsTask()).setHeaderInfo(Request.Service.FORMAL).start("Oncampus_Message_Detail");

        } else {
            anadoluAPIListener.onAPIFailure(ControllerResult.NO_CONTENT, getContext().getString(R.string.noconnection), false);
        }
    }

    /**
     * Fetches the available message types; ParseMessageTypesTask turns the JSON array of strings
     * into the list.
     */
    public void getMessageTypes() {
        if (Connectivity.isConnected(getContext())) {
            String url = messageBaseUrl + "types";
            new Request(getContext(), Request.RequestType.STRING_REQUEST, url) {
                @Override
                public void onError(VolleyError error, String message) {
                    if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 204) {
                        message = getContext().getString(R.string.no_message_error);
                    }
                    super.onError(error, message);
                }
            }.setTask(new ParseMessageTypesTask()).setHeaderInfo(Request.Service.FORMAL).start("Oncampus_Message_Type");

        } else {
            anadoluAPIListener.onAPIFailure(ControllerResult.NO_CONTENT, getContext().getString(R.string.noconnection), false);
        }
    }

    /**
     * Asks for the possible receivers of one type; the type is appended to the path as given, e.g.
     * "X" gives ".../users-by-types/X", and the answer becomes a MessageReceiversModel.
     */
    public void getMessageUserByType(String messageType) {
        if (Connectivity.isConnected(getContext())) {
            String url = messageBaseUrl + "users-by-types/" + messageType;
            new Request(getContext(), Request.RequestType.STRING_REQUEST, url) {
                @Override
                public void onError(VolleyError error, String message) {
                    if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 204) {
                        message = getContext().getString(R.string.no_message_error);
                    }
                    super.onError(error, message);
                }
            }.setTask(new ParseMessageUserTypeTagTask()).setHeaderInfo(Request.Service.FORMAL).start("Oncampus_Message_UserTypeTag");

        } else {
            anadoluAPIListener.onAPIFailure(ControllerResult.NO_CONTENT, getContext().getString(R.string.noconnection), false);
        }
    }

    /**
     * Posts a reply with no connectivity check; the outcome comes back through onResult as a fresh
     * OnCampusResult, not through a parse task.
     */
    public void replyMessage(final long messageId, final String icerik, final boolean mailolarakGonder) {
        String url = messageBaseUrl + "reply";
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("MESAJ_GONDERIMI: ", "BASARILI");
                // The response body is not read; reaching this listener is the only success
                // signal.
                onCampusResult = new OnCampusResult(ControllerResult.SUCCESS);
                onResult(onCampusResult);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("MESAJ_GONDERIMI: ", "BAŞARISIZ" + error.getMessage());
                // A failed reply reports 500 to onResult, a sent one 200.
                onCampusResult = new OnCampusResult(ControllerResult.SERVER_ERROR);
                onResult(onCampusResult);
            }
        }) {
            @Override
            public byte[] getBody() {
                // Volley calls getBody when it sends the request, and the body is rebuilt each
                // time: {"mesajId":…, "icerik":…, "mailOlarakGonder":…}.
                JSONObject params = new JSONObject();
                try {
                    params.put("mesajId", messageId);
                    params.put("icerik", icerik);
                    params.put("mailOlarakGonder", mailolarakGonder);


                } catch (Exception e) {
                    // If put throws, the catch only logs and replaces onCampusResult; the request
                    // still goes out with whichever keys were added before the throw.
                    Crashlytics.logException(e);
                    Crashlytics.setString("Exception", "AnadoluException");
                    onCampusResult = new OnCampusResult(ControllerResult.SERVER_ERROR);
                }
                // getBytes() uses the platform default charset, which on Android is UTF-8, so
                // non-ASCII text in icerik is sent as UTF-8 bytes.
                return params.toString().getBytes();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Returns a new map that holds only the JSON content type, so this request sends
                // no other headers of its own.
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                return headers;
            }

            @Override
            public String getBodyContentType() {
                // Volley reports this as the body's content type; it matches the Content-Type
                // header above.
                return "application/json";
            }

        };
        int socketTimeout = 30000;// 30 seconds
        // DefaultRetryPolicy(30000, 1, 1.0f) allows one retry. Volley raises the timeout by
        // timeout × multiplier before a retry, so the first try waits 30 s and the retry 60 s,
        // about 90 s in all before onErrorResponse runs.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0F);
        stringRequest.setRetryPolicy(policy);

        // Covers API levels 16 through 19 inclusive; newer and older versions take the else
        // branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN &&
                Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {

            try {
                // Updates the security provider through Google Play services before the TLS stack
                // is built; installIfNeeded runs synchronously on the calling thread.
                ProviderInstaller.installIfNeeded(getContext());
            } catch (GooglePlayServicesRepairableException e) {
                // Indicates that Google Play services is out of date,
                // disabled, etc.

                // Prompt the user to install/update/enable Google Play
                // services.
                GooglePlayServicesUtil.showErrorNotification(
                        e.getConnectionStatusCode(), getContext());
                // Returning here drops the request: it is never queued, neither listener runs, and
                // onResult is not called for this send.
                return;
            } catch (GooglePlayServicesNotAvailableException e) {
                // Indicates a non-recoverable error; the ProviderInstaller is not able
                // to install an up-to-date Provider.
                return;
            }

            // On Jelly Bean and KitKat, use this to ensure TLS v1.2 for the Volley HTTP connections
            HurlStack hurlStack = null;
            try {
                // The null argument means no URL rewriter; HTTPS connections take their sockets
                // from TLSSocketFactory.
                hurlStack = new HurlStack(null,new TLSSocketFactory());
            } catch (KeyManagementException e) {
                e.printStackTrace();
                Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
                // Falls back to a plain HurlStack with the default socket factory, so the send
                // still goes ahead.
                hurlStack = new HurlStack();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
                hurlStack = new HurlStack();
            }
            // Every send goes to the one queue shared over the TLS stack.
            RequestQueue requestQueue = Request.getTlsRequestQueue(getContext(), hurlStack);
            // Volley sends the request on its own network thread and delivers the listener calls
            // on the main thread.
            requestQueue.add(stringRequest);
        } else {
            // Other versions use the default stack
            VolleySingleton.getInstance(getContext()).getRequestQueue().add(stringRequest);
        }
    }

    /**
     * Posts a new thread. The receivers come from a MessageReceiversModel such as the one
     * ParseMessageUserTypeTagTask builds. Success goes to the listener's onAPIFailure with
     * SPECIFIC and a fixed text and then leaves the screen; failure goes to onResult with
     * SERVER_ERROR.
     */
    public void sendNewMessage(final MessageReceiversModel messageReceiversModel, final String konu, final String icerik, final String mesajEtiketi, final boolean mailolarakGonder) {
        String url = messageBaseUrl + "sendNew";
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("MESAJ_GONDERIMI: ", "BASARILI");
                // SPECIFIC with the third argument true is the channel used to show the sent
                // notice; no OnCampusResult is created on this path.
                anadoluAPIListener.onAPIFailure(ControllerResult.SPECIFIC, "Mesaj gönderildi.", true);
                // Runs on the main thread once the response arrives, so the activity has to still
                // be on screen at that point.
                activity.onBackPressed();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("MESAJ_GONDERIMI: ", "BAŞARISIZ" + error.getMessage());
                onCampusResult = new OnCampusResult(ControllerResult.SERVER_ERROR);
                onResult(onCampusResult);
            }
        }) {
            @Override
            public byte[] getBody() {
                JSONObject params = new JSONObject();
                // Gson serializes the model by field name, leaving out null fields by default, so
                // a null receivers list is absent from the body rather than sent as null.
                Gson gson = new Gson();
                String json = gson.toJson(messageReceiversModel);
                try {
                    // The Java literal "\\\\" is two backslash characters, so every double
                    // backslash in the Gson text is removed before parsing; e.g. the JSON text
                    // a\\b becomes ab.
                    String replacedJSON = json.replace("\\\\","");
                    // Reparsed into org.json so the receivers nest as an object; putting the Gson
                    // string itself would send them as one quoted, escaped string.
                    JSONObject object = new JSONObject(replacedJSON);
                    params.put("muhtemelAlicilar", object);
                    // Reads the nested object back as text only for the debug log; it does not
                    // change the body.
                    String jsonEscape = params.getString("muhtemelAlicilar");
                    Log.d("jsonEscape","" +jsonEscape);
                    params.put("konu", konu);
                    params.put("icerik", icerik);
                    params.put("mesajEtiketi", mesajEtiketi);
                    params.put("mailOlarakGonder", mailolarakGonder);


                } catch (Exception e) {
                    Crashlytics.logException(e);
                    Crashlytics.setString("Exception", "AnadoluException");
                    onCampusResult = new OnCampusResult(ControllerResult.SERVER_ERROR);
                }
                // The body is sent even when the try block failed part way, carrying only the keys
                // put before the failure.
                return params.toString().getBytes();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }

        };
        int socketTimeout = 30000;// 30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0F);
        stringRequest.setRetryPolicy(policy);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN &&
                Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {

            try {
                ProviderInstaller.installIfNeeded(getContext());
            } catch (GooglePlayServicesRepairableException e) {
                // Indicates that Google Play services is out of date,
                // disabled, etc.

                // Prompt the user to install/update/enable Google Play
                // services.
                GooglePlayServicesUtil.showErrorNotification(
                        e.getConnectionStatusCode(), getContext());
                return;
            } catch (GooglePlayServicesNotAvailableException e) {
                // Indicates a non-recoverable error; the ProviderInstaller is not able
                // to install an up-to-date Provider.
                return;
            }

            // On Jelly Bean and KitKat, use this to ensure TLS v1.2 for the Volley HTTP connections
            HurlStack hurlStack = null;
            try {
                hurlStack = new HurlStack(null,new TLSSocketFactory());
            } catch (KeyManagementException e) {
                e.printStackTrace();
                Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
                hurlStack = new HurlStack();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
                hurlStack = new HurlStack();
            }
            RequestQueue requestQueue = Request.getTlsRequestQueue(getContext(), hurlStack);
            requestQueue.add(stringRequest);
        } else {
            // Other versions use the default stack
            VolleySingleton.getInstance(getContext()).getRequestQueue().add(stringRequest);
        }

    }

    /**
     * Reads every cached thread row, because the query has no where clause. It returns an empty
     * list when the table is empty and null when the query throws, so callers have to check for
     * null.
     */
    public ArrayList<Message> getMessagesFromDb() {
        try {
            onCampusResult = new OnCampusResult(ControllerResult.SERVER_ERROR);
            Dao<Message, Integer> messageObjectDao = getDbHelper().getMessageObjectDao();
            QueryBuilder<Message, Integer> messageQueryBuilder = messageObjectDao.queryBuilder();
            PreparedQuery<Message> messagePrepared = messageQueryBuilder.prepare();
            // The cast relies on the DAO returning an ArrayList; query only promises a List.
            return (ArrayList<Message>) messageObjectDao.query(messagePrepared);

        } catch (SQLException e) {
            Crashlytics.logException(e);
            Crashlytics.setString("Exception", "AnadoluException");
            onCampusResult = new OnCampusResult(ControllerResult.SERVER_ERROR);
        }
        return null;
    }

    /**
     * Reads the cached details of one thread, the rows whose "messageid" column equals the
     * argument; an empty list means nothing is cached, and null means the query failed.
     */
    public ArrayList<MessageDetail> getMessageDetailsFromDb(int messageId) {
        try {
            onCampusResult = new OnCampusResult(ControllerResult.SERVER_ERROR);
            Dao<MessageDetail, Integer> messageDetailObjectDao = getDbHelper().getMessageDetailObjectDao();
            QueryBuilder<MessageDetail, Integer> messageDetailQueryBuilder = messageDetailObjectDao.queryBuilder();
            Where<MessageDetail, Integer> messageDetailWhere = messageDetailQueryBuilder.where();
            messageDetailWhere.eq("messageid", messageId);
            PreparedQuery<MessageDetail> messageDetailPrepared = messageDetailQueryBuilder.prepare();
            return (ArrayList<MessageDetail>) messageDetailObjectDao.query(messageDetailPrepared);

        } catch (SQLException e) {
            Crashlytics.logException(e);
            Crashlytics.setString("Exception", "AnadoluException");
            onCampusResult = new OnCampusResult(ControllerResult.SERVER_ERROR);
        }
        return null;
    }

    /**
     * Empties the message table; ParseMessagesTask calls it first so that the stored rows match
     * only the latest thread list.
     */
    private void deleteMessagesOnDb() {
        try {
            Dao<Message, Integer> messageDao = getDbHelper().getMessageObjectDao();
            // A delete builder with no where clause deletes all rows.
            messageDao.deleteBuilder().delete();
        } catch (SQLException e) {
            Crashlytics.logException(e);
            Crashlytics.setString("Exception", "AnadoluException");
            onCampusResult = new OnCampusResult(ControllerResult.SERVER_ERROR);
        }
    }

    /**
     * Called by ParseMessageDetailsTask before it stores a fresh detail answer, with the id taken
     * from the messageId field.
     */
    private void deleteMessageDetailsOnDb(int messageId) {
        try {
            Dao<MessageDetail, Integer> messageDetailDao = getDbHelper().getMessageDetailObjectDao();
            Dao<Message, Integer> messageDao = getDbHelper().getMessageObjectDao();

            QueryBuilder<Message, Integer> messageQueryBuilder = messageDao.queryBuilder();
            Where<Message, Integer> messageWhere = messageQueryBuilder.where();
            messageWhere.eq("messagedetailid", messageId);

            PreparedQuery<Message> messagesWhichWillBeRemoved = messageQueryBuilder.prepare();

            DeleteBuilder<MessageDetail, Integer> messageDetailDeleteBuilder = messageDetailDao.deleteBuilder();
            Where<MessageDetail, Integer> messageDetailWhere = messageDetailDeleteBuilder.where();
            messageDetailWhere.in("message", messageDao.query(messagesWhichWillBeRemoved));
            messageDetailDeleteBuilder.delete();

            messageDao.deleteBuilder().delete();

        } catch (SQLException e) {
            Crashlytics.logException(e);
            Crashlytics.setString("Exception", "AnadoluException");
            onCampusResult = new OnCampusResult(ControllerResult.SERVER_ERROR);
        }

    }


    /**
     * Parses the thread list in the background: it clears the cached threads, then for each JSON
     * object builds a Message, stores it and collects it. Any exception, whether JSON or SQL,
     * reports SERVER_ERROR to the listener and returns onCampusResult as it stands.
     */
    private class ParseMessagesTask extends MAsyncTask {

        ParseMessagesTask() {
            super(MessageController.this);
        }

        @Override
        protected OnCampusResult doInBackground(Object... params) {
            String result = (String) params[0];
            try {
                // Clearing happens before the body is parsed, so an answer that fails to parse
                // leaves the table empty.
                deleteMessagesOnDb();
                messages = new ArrayList<>();
                Dao<Message, Integer> messageObjectDao = getDbHelper().getMessageObjectDao();
                // Set before the loop, so an empty JSON array still gives SUCCESS with an empty
                // list.
                onCampusResult = new OnCampusResult(ControllerResult.SUCCESS);
                JSONArray resultArray = new JSONArray(result);
                for (int i = 0; i < resultArray.length(); i++) {
                    JSONObject jsonObject = resultArray.getJSONObject(i);
                    int id = jsonObject.getInt("id");
                    int creatorId = jsonObject.getInt("creatorId");
                    String topic = jsonObject.getString("topic");
                    int typeId = jsonObject.getInt("typeId");
                    // Both times are treated as epoch milliseconds, as Date(long) expects; e.g. 0
                    // formats as 01/01/1970 00:00:00 in UTC, shown in the device's zone.
                    long creationLong = jsonObject.getLong("creationTime");
                    long updatedTime = jsonObject.getLong("updatedTime");
                    String senderName = jsonObject.getString("senderName");
                    String senderSurname = jsonObject.getString("senderSurname");
                    String messageType = jsonObject.getString("messageType");

                    // SimpleDateFormat uses the device's default time zone and locale, and the
                    // dates are stored as formatted strings rather than timestamps.
                    DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                    Date creationDate = new Date(creationLong);
                    Date updatedDate = new Date(updatedTime);

                    Message message = new Message(id, creatorId, topic, typeId, formatter.format(creationDate), formatter.format(updatedDate),
                            senderName, senderSurname, messageType);
                    // Inserts only when no row with the same id is stored yet; the list below
                    // still receives every parsed object.
                    messageObjectDao.createIfNotExists(message);

                    // messages is a controller field that is renewed on each parse, so it holds
                    // only this answer's messages.
                    messages.add(message);
                }
                // The list is attached only after the loop finishes, so a failing row leaves no
                // partial list on the result.
                onCampusResult.setMessageListArray(messages);

            } catch (Exception e) {
                setError(e);
                anadoluAPIListener.onAPIFailure(ControllerResult.SERVER_ERROR, getContext().getString(R.string.system_error), true);

            }
            return onCampusResult;
        }

    }

    /**
     * Same pattern for the messages of one thread: it clears the cached details for the stored
     * messageId, then parses, stores and collects each element of the array.
     */
    private class ParseMessageDetailsTask extends MAsyncTask {

        ParseMessageDetailsTask() {
            super(MessageController.this);
        }

        @Override
        protected OnCampusResult doInBackground(Object... params) {
            String result = (String) params[0];
            try {
                deleteMessageDetailsOnDb(messageId);
                messageDetails = new ArrayList<>();
                Dao<MessageDetail, Integer> messageDetailObjectDao = getDbHelper().getMessageDetailObjectDao();
                onCampusResult = new OnCampusResult(ControllerResult.SUCCESS);

                JSONArray resultArray = new JSONArray(result);
                for (int i = 0; i < resultArray.length(); i++) {
                    JSONObject jsonObject = resultArray.getJSONObject(i);
                    // This local is each row's id from the JSON and hides the field inside the
                    // loop; the field was used only for the delete above.
                    int messageId = jsonObject.getInt("messageId");
                    int creatorId = jsonObject.getInt("creatorId");
                    String body = jsonObject.getString("body");
                    long creationTime = jsonObject.getLong("creationTime");
                    // Each of these keys is required: getString throws on a missing key and ends
                    // the whole parse. A JSON null comes back as the text "null".
                    String creatorTcNo = jsonObject.getString("creatorTcNo");
                    String creatorsurname = jsonObject.getString("creatorsurname");
                    String creatorName = jsonObject.getString("creatorName");
                    // read has to be a JSON boolean or a "true"/"false" string; anything else
                    // throws and ends the parse.
                    boolean read = jsonObject.getBoolean("read");
                    DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                    Date creationDate = new Date(creationTime);

                    MessageDetail messageDetail = new MessageDetail(messageId, body, creatorId, creatorTcNo, creatorName, creatorsurname, formatter.format(creationDate), read);
                    // Stored with its formatted time; getMessageDetailsFromDb later finds it by
                    // its "messageid" column.
                    messageDetailObjectDao.createIfNotExists(messageDetail);
                    // messageDetails is a controller field that is renewed on each parse, so it
                    // holds only this message's details.
                    messageDetails.add(messageDetail);
                }

                // The result carries the whole list only when every row parsed.
                onCampusResult.setMessageDetailArrayList(messageDetails);

            } catch (Exception e) {
                setError(e);
                anadoluAPIListener.onAPIFailure(ControllerResult.SERVER_ERROR, getContext().getString(R.string.system_error), true);

            }
            return onCampusResult;
        }

    }


    /**
     * Builds the type list: a fixed first entry, then each string of the JSON array in order; e.g.
     * ["A","B"] gives the fixed entry, A, B.
     */
    private class ParseMessageTypesTask extends MAsyncTask {

        ParseMessageTypesTask() {
            super(MessageController.this);
        }

        @Override
        protected OnCampusResult doInBackground(Object... params) {
            String result = (String) params[0];
            try {
                onCampusResult = new OnCampusResult(ControllerResult.SUCCESS);

                JSONArray resultArray = new JSONArray(result);
                messageTypes.add("Lütfen seçiniz");
                for (int i = 0; i < resultArray.length(); i++) {
                    // getString turns any JSON value into text, so a number in the array is added
                    // as its string form.
                    String messageType = resultArray.getString(i);
                    messageTypes.add(messageType);
                }
                onCampusResult.setMessageTypeArrayList(messageTypes);

            } catch (Exception e) {
                setError(e);
                anadoluAPIListener.onAPIFailure(ControllerResult.SERVER_ERROR, getContext().getString(R.string.system_error), true);
            }
            return onCampusResult;
        }

    }

    /**
     * Parses the single JSON object that describes the possible receivers into a
     * MessageReceiversModel for the result. The optional sections mesajAlicilari, dersListesi,
     * birimAlicilariList and yetkiliOlunanBirimler are read only when present and not null, while
     * aliciYok is required.
     */
    private class ParseMessageUserTypeTagTask extends MAsyncTask {

        ParseMessageUserTypeTagTask() {
            super(MessageController.this);
        }

        @Override
        protected OnCampusResult doInBackground(Object... params) {
            String result = (String) params[0];
            try {
                onCampusResult = new OnCampusResult(ControllerResult.SUCCESS);

                JSONObject resultObject = new JSONObject(result);

                // Stays null rather than empty when the key is absent or null, unlike the other
                // three lists, which start empty.
                ArrayList<MesajAlicisi> messageUserObjectList = null;
                if(!resultObject.isNull("mesajAlicilari")){
                    messageUserObjectList = getMesajAliciList(resultObject, "mesajAlicilari");
                }

                ArrayList<MesajDersBilgi> messageLesson = new ArrayList<>();
                if(!resultObject.isNull("dersListesi")) {

                    JSONArray dersBilgiArray = resultObject.getJSONArray("dersListesi");
                    for(int i = 0; i < dersBilgiArray.length(); i++){
                        JSONObject dersBilgiObject = dersBilgiArray.getJSONObject(i);
                        // Each lesson element wraps a nested dersBilgi object. Label fields go
                        // through getLabelViewModel and may be null, while the plain string fields
                        // have to be present.
                        JSONObject dersBilgi = dersBilgiObject.getJSONObject("dersBilgi");

                        DersBilgi dersBilgiResult = new DersBilgi.DersBilgiBuilder()
                                .adi(getLabelViewModel(dersBilgi, "adi"))
                                .kodu(dersBilgi.getString("kodu"))
                                .grubu(dersBilgi.getString("grubu"))
                                .dersLisani(getLabelViewModel(dersBilgi, "dersLisani"))
                                .birim(getLabelViewModel(dersBilgi, "birim"))
                                .yariyil(getLabelViewModel(dersBilgi, "yariyil"))
                                .aciklama(dersBilgi.getString("aciklama"))
                                .birimkod(dersBilgi.getString("birimkod"))
                                .derslisankod(dersBilgi.getString("derslisankod"))
                                .kredi(dersBilgi.getString("kredi"))
                                .statu(getLabelViewModel(dersBilgi, "statu"))
                                .build();

                        // The term fields and mesajAlacak sit on the outer element, next to
                        // dersBilgi rather than inside it.
                        MesajDersBilgi mesajDersBilgi = new MesajDersBilgi.MesajDersBilgiBuilder()
                                .dersBilgi(dersBilgiResult)
                                .ogretyil(dersBilgiObject.getString("ogretyil"))
                                .donemkod(dersBilgiObject.getString("donemkod"))
                                .mesajAlacak(dersBilgiObject.getBoolean("mesajAlacak"))
                                .yariyilKodu(dersBilgiObject.getString("yariyilKodu"))
                                .build();

                        messageLesson.add(mesajDersBilgi);
                    }

                }

                ArrayList<BirimAlicilari> birimAlicilariList = new ArrayList<>();
                if(!resultObject.isNull("birimAlicilariList")) {
                    JSONArray birimAlicilariObjectList = resultObject.getJSONArray("birimAlicilariList");

                    for (int i = 0; i < birimAlicilariObjectList.length(); i++) {
                        JSONObject jsonObject = birimAlicilariObjectList.getJSONObject(i);
                        // Each unit element needs an aliciList array; a missing or null one throws
                        // and fails the whole parse.
                        ArrayList<MesajAlicisi> mesajAlicisi = getMesajAliciList(jsonObject, "aliciList");
                        birimAlicilariList.add(new BirimAlicilari(mesajAlicisi, getLabelViewModel(jsonObject, "programAdi")));
                    }
                }

                ArrayList<YetkiliOlunanBirim> yetkiliOlunanBirimList = new ArrayList<>();
                if(!resultObject.isNull("yetkiliOlunanBirimler")){
                    JSONArray yetkiliOlunanBirimObject = resultObject.getJSONArray("yetkiliOlunanBirimler");
                    for (int i = 0; i < yetkiliOlunanBirimObject.length(); i++) {
                        JSONObject jsonObject = yetkiliOlunanBirimObject.getJSONObject(i);

                        // The third argument is required: a missing mesajAlacak throws.
                        yetkiliOlunanBirimList.add(new YetkiliOlunanBirim(jsonObject.getString("birimkod"), getLabelViewModel(jsonObject, "ad"), jsonObject.getBoolean("mesajAlacak")));
                    }
                }

                // Read after all the lists, so an answer without aliciYok fails even when every
                // list parsed.
                boolean aliciYok = resultObject.getBoolean("aliciYok");

                MessageReceiversModel messageReceiversModel = new MessageReceiversModel();
                messageReceiversModel.setAliciYok(aliciYok);
                messageReceiversModel.setMesajAlicilari(messageUserObjectList);
                messageReceiversModel.setMesajDersBilgiList(messageLesson);
                messageReceiversModel.setBirimAlicilariList(birimAlicilariList);
                messageReceiversModel.setYetkiliOlunanBirimler(yetkiliOlunanBirimList);

                // Only a complete model is set; any throw above leaves the result without one.
                onCampusResult.setMessageReceiversModel(messageReceiversModel);
            } catch (Exception e) {
                setError(e);
                anadoluAPIListener.onAPIFailure(ControllerResult.SERVER_ERROR, getContext().getString(R.string.system_error), true);
            }
            return onCampusResult;
        }

        /**
         * Builds one MesajAlicisi per element of the named array, passing id as the builder's
         * constructor argument. Every listed key has to be present, and an empty array gives an
         * empty list.
         */
        private ArrayList<MesajAlicisi> getMesajAliciList(JSONObject jsonObject, String name) throws JSONException {
            JSONArray messageUserObject = jsonObject.getJSONArray(name);
            ArrayList<MesajAlicisi> mesajAlicisiList = new ArrayList<>();
            for(int j = 0; j < messageUserObject.length(); j++){
                JSONObject messageUser = messageUserObject.getJSONObject(j);

                mesajAlicisiList.add(new MesajAlicisi.MesajAlicisiBuilder(messageUser.getLong("id"))
                        .tcNo(messageUser.getString("tcno"))
                        .ad(messageUser.getString("ad"))
                        .soyad(messageUser.getString("soyad"))
                        .birimtad(messageUser.getString("birimtad"))
                        .birimkod(messageUser.getString("birimkod"))
                        .derskod(messageUser.getString("derskod"))
                        .adSoyad(messageUser.getString("adSoyad"))
                        .mesajAlacak(messageUser.getBoolean("mesajAlacak"))
                        .okudu(messageUser.getBoolean("okudu"))
                        .build()
                );

            }
            return mesajAlicisiList;
        }

        /**
         * Returns null for an absent or null key; otherwise reads the nested "languageMap" object
         * as a map from language to text.
         */
        private LabelViewModel getLabelViewModel(JSONObject jsonObject, String name) throws JSONException {
            if(jsonObject.isNull(name)) {
                return null;
            }
            JSONObject object = jsonObject.getJSONObject(name);
            // getString on a nested object returns its JSON text, which Gson parses; each key is
            // turned into a DesteklenenDil constant by Gson.
            String deneme = object.getString("languageMap");
            Gson gson = new Gson();

            // The anonymous TypeToken subclass keeps the full generic type at runtime, so Gson
            // builds enum-keyed entries instead of a map with plain string keys.
            HashMap<DesteklenenDil, String> languageMap = gson.fromJson(deneme, new TypeToken<HashMap<DesteklenenDil, String>>() {}.getType());

            LabelViewModel labelViewModel = new LabelViewModel();
            labelViewModel.setLanguageMap(languageMap);
            return labelViewModel;
        }

    }


}
