/*
 * Stand-in for Firebase's FirebaseApp (firebase-common), which is not served for this build. It
 * holds the application Context the other Firebase stand-ins need (FirebaseRemoteConfig reads its
 * defaults XML through it). The real one is initialised by a ContentProvider that Firebase merges
 * into the manifest; no such provider is declared here, so the stand-in is initialised by
 * initializeApp(Context), which FirebaseAnalytics.getInstance(Context) calls: the app calls that
 * in AnadoluApplication.onCreate, before any activity runs. A later call with a different
 * Application object (a new process on a device; a new test under Robolectric) takes its place.
 * Starting, it starts Instance ID (FirebaseInstanceId.onAppStarted), as the real one does, which
 * makes the app's push token when none is stored yet.
 */
package com.google.firebase;

import android.content.Context;

import com.google.firebase.iid.FirebaseInstanceId;

public class FirebaseApp {

    private static FirebaseApp defaultApp;

    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (defaultApp == null || defaultApp.applicationContext != app) {
            defaultApp = new FirebaseApp(app);
            FirebaseInstanceId.onAppStarted();
        }
        return defaultApp;
    }

    public static synchronized FirebaseApp getInstance() {
        if (defaultApp == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process."
                    + " Make sure to call FirebaseApp.initializeApp(Context) first.");
        }
        return defaultApp;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
