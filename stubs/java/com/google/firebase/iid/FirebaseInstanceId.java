/*
 * Stand-in for Firebase Instance ID, which needs the Google Play services app and is not served
 * for this build. As the real library does, it makes the app's registration token when the
 * default FirebaseApp starts and no token is stored yet (once per install): a token generated at
 * random in the shape of an FCM token (instance id ":" token), kept in the app's preferences file
 * "com.google.android.gms.appid"; it then starts the app's service for
 * com.google.firebase.INSTANCE_ID_EVENT (a FirebaseInstanceIdService), whose onTokenRefresh()
 * reads the token with getToken(). The token never changes afterwards.
 */
package com.google.firebase.iid;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.util.Base64;
import android.util.Log;

import com.google.firebase.FirebaseApp;

import java.security.SecureRandom;

public class FirebaseInstanceId {

    private static final String TAG = "FirebaseInstanceId";
    private static final String PREFERENCES = "com.google.android.gms.appid";
    private static final String TOKEN_EVENT = "com.google.firebase.INSTANCE_ID_EVENT";

    private static FirebaseInstanceId instance;

    private final Context context;

    private FirebaseInstanceId(Context context) {
        this.context = context;
    }

    public static FirebaseInstanceId getInstance() {
        Context app = FirebaseApp.getInstance().getApplicationContext();
        synchronized (FirebaseInstanceId.class) {
            if (instance == null || instance.context != app) {
                instance = new FirebaseInstanceId(app);
            }
            return instance;
        }
    }

    /** The stored token, or null while there is none. */
    public String getToken() {
        return preferences().getString("token", null);
    }

    /** Called by FirebaseApp when it starts: makes the token if there is none and tells the app. */
    public static void onAppStarted() {
        FirebaseInstanceId iid = getInstance();
        synchronized (FirebaseInstanceId.class) {
            if (iid.getToken() != null) {
                return;
            }
            iid.preferences().edit().putString("token", newToken()).commit();
        }
        iid.startTokenService();
    }

    private static String newToken() {
        SecureRandom random = new SecureRandom();
        byte[] id = new byte[8];
        byte[] secret = new byte[105];
        random.nextBytes(id);
        random.nextBytes(secret);
        int flags = Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP;
        return Base64.encodeToString(id, flags).substring(0, 11) + ":APA91b" + Base64.encodeToString(secret, flags);
    }

    private void startTokenService() {
        Intent intent = new Intent(TOKEN_EVENT).setPackage(context.getPackageName());
        ResolveInfo service = context.getPackageManager().resolveService(intent, 0);
        if (service == null || service.serviceInfo == null) {
            Log.w(TAG, "no service for " + TOKEN_EVENT + " in the manifest");
            return;
        }
        intent.setClassName(context.getPackageName(), service.serviceInfo.name);
        context.startService(intent);
    }

    private SharedPreferences preferences() {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
