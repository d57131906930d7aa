/*
 * Stand-in for Crashlytics (Fabric) crash reporting: the real kit sends reports to Google's
 * servers and is not served for this build. Nothing is sent: each call writes to android.util.Log
 * (tag "Crashlytics"), and only after Fabric.with(...) has registered a Crashlytics kit whose core
 * is not disabled, as the real kit ignores calls made before it is initialised. Keys set with
 * setString and the user e-mail are kept and written with each logged exception, as the real kit
 * attaches them to each report.
 */
package com.crashlytics.android;

import android.util.Log;

import com.crashlytics.android.core.CrashlyticsCore;

import java.util.LinkedHashMap;
import java.util.Map;

public class Crashlytics {

    private static final String TAG = "Crashlytics";

    /** The kit registered by Fabric.with; null until then. */
    private static volatile Crashlytics registered;

    private static final Map<String, String> keys = new LinkedHashMap<>();
    private static String userEmail;

    private final CrashlyticsCore core;

    private Crashlytics(CrashlyticsCore core) {
        this.core = core;
    }

    /**
     * Called by the io.fabric.sdk.android.Fabric stand-in for each Crashlytics kit it is given
     * (public only because Fabric is in another package; the app does not call it).
     */
    public static void register(Crashlytics kit) {
        registered = kit;
    }

    private static boolean active() {
        Crashlytics kit = registered;
        if (kit == null) {
            Log.w(TAG, "Crashlytics must be initialized by calling Fabric.with(Context) first; call ignored");
            return false;
        }
        return kit.core == null || !kit.core.isDisabled();
    }

    public static void logException(Throwable throwable) {
        if (!active()) return;
        String context;
        synchronized (keys) {
            context = "keys=" + keys + ", user=" + userEmail;
        }
        Log.w(TAG, "Non-fatal exception (" + context + ")", throwable);
    }

    public static void setString(String key, String value) {
        if (!active()) return;
        synchronized (keys) {
            keys.put(key, value);
        }
        Log.d(TAG, "key " + key + " = " + value);
    }

    public static void setUserEmail(String email) {
        if (!active()) return;
        synchronized (keys) {
            userEmail = email;
        }
        Log.d(TAG, "user e-mail = " + email);
    }

    /** Writes the message to logcat with the given priority, as the real kit does. */
    public static void log(int priority, String tag, String msg) {
        if (!active()) return;
        // Logs under the tag "Crashlytics" with the given tag put into the message; the real kit
        // logs under the given tag.
        Log.println(priority, TAG, tag + " " + msg);
    }

    public static class Builder {

        private CrashlyticsCore core;

        public Builder core(CrashlyticsCore core) {
            this.core = core;
            return this;
        }

        public Crashlytics build() {
            return new Crashlytics(core);
        }
    }
}
