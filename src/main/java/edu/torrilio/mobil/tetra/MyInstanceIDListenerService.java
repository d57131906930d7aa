package edu.torrilio.mobil.tetra;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import edu.torrilio.mobil.tetra.controller.account.GCMController;
import edu.torrilio.mobil.tetra.core.model.UserManager;

import org.json.JSONArray;

/**
 * FirebaseInstanceIdService implementation class
 * MyInstanceIDListenerService
 */
public class MyInstanceIDListenerService extends FirebaseInstanceIdService {

    /*
     * Controller for the notification server.
     */
    private GCMController gcmController;
    UserManager userManager;

    /**
     * Tag for log messages. The token value itself is not logged.
     */
    String TAG = "REGISTER_ID";

    /**
     * onTokenRefresh() :
     * Receives the token of FCM.
     * Sends the token to App Server.
     * @see com.google.firebase.iid.FirebaseInstanceIdService#onTokenRefresh()
     */
    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "Refreshed token received");

        // The context comes from a static field that AnadoluApplication does not set itself, so it
        // may be null here.
        gcmController = new GCMController(AnadoluApplication.getmContext());

        // Send mobile app registration id to GCM application server
        sendRegIdGCMServer(refreshedToken);

        // If user is logged in send user info to gcm server
        // for user specified notifications.
        if (new UserManager(AnadoluApplication.getmContext()).isLoggedIn()) {
            // Role data is only sent for a logged-in user, so the server can target notifications
            // to that user.
            sendUserInfoGCMServer(refreshedToken);
        }

        SharedPreferences pref = getSharedPreferences("AnadoluMobilAndroid", Context.MODE_PRIVATE);

        // Save registration id.
        SharedPreferences.Editor editor = pref.edit();
        // The token is saved locally even when it is null or was not sent to the server.
        editor.putString("GCMRegId", refreshedToken);
        editor.apply();
    }

    /**
     * sendRegIdGCMServer() :
     * Register pushRegId into server.
     */
    private void sendRegIdGCMServer(String pushRegId) {
        // A null or empty token is not sent to the server.
        if (pushRegId != null && !pushRegId.equals("")) {
            gcmController.createDevice(pushRegId);
        }
    }

    /**
     * sendUserInfoGCMServer() :
     * Register user structure to server.
     * Used for user specifited notification instances.
     */
    private void sendUserInfoGCMServer(String pushRegId) {
        userManager = new UserManager(this);
        // Nothing is sent when there is no role list. An empty list still sends an empty array.
        if (pushRegId != null && !pushRegId.equals("") && userManager.getRoleList() != null) {
            JSONArray roleList = new JSONArray();

            for (String i : userManager.getRoleList()) {
                roleList.put(i);
            }
            gcmController.createUser(roleList, pushRegId);
        }
    }
}
