/*
 * Stand-in for Firebase Instance ID, which needs the Google Play services app and is not served
 * for this build. getToken() gives a registration token generated at random, in the shape of an
 * FCM token (instance id ":" token), once per process: later calls return the same token.
 */
package com.google.firebase.iid;

import android.util.Base64;

import java.security.SecureRandom;

public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;

    private final String token;

    private FirebaseInstanceId(String token) {
        this.token = token;
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            SecureRandom random = new SecureRandom();
            byte[] id = new byte[8];
            byte[] secret = new byte[105];
            random.nextBytes(id);
            random.nextBytes(secret);
            int flags = Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP;
            String iid = Base64.encodeToString(id, flags).substring(0, 11);
            instance = new FirebaseInstanceId(iid + ":APA91b" + Base64.encodeToString(secret, flags));
        }
        return instance;
    }

    public String getToken() {
        return token;
    }
}
