/*
 * Stand-in for Google Analytics (play-services-analytics), which needs the Google Play services
 * app and is not served for this build. A tracker that sends nothing: each hit given to send(...)
 * is recorded in memory, merged with the tracker's own parameters (&tid tracking id from the
 * tracker's XML config, &cd screen name), and can be read back with getHits().
 */
package com.google.android.gms.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    private static final String TAG = "GAv4";

    private final Context context;
    private final Map<String, String> params = new HashMap<>();
    private final List<Map<String, String>> hits = new ArrayList<>();
    private ExceptionReporter exceptionReporter;

    Tracker(Context context) {
        this.context = context;
    }

    /** Sets a parameter added to every later hit (used for &tid from the XML config). */
    void set(String key, String value) {
        synchronized (this) {
            params.put(key, value);
        }
    }

    public void setScreenName(String screenName) {
        set("&cd", screenName);
    }

    /** Records the hit (with the tracker's parameters under it); nothing is sent. */
    public void send(Map<String, String> hit) {
        Map<String, String> merged;
        synchronized (this) {
            merged = new HashMap<>(params);
            if (hit != null) merged.putAll(hit);
            hits.add(Collections.unmodifiableMap(merged));
        }
        Log.d(TAG, "hit recorded (not sent): " + merged);
    }

    /**
     * When enabled, installs an ExceptionReporter for this tracker as the default uncaught
     * exception handler (wrapping the previous one), as the real tracker does; disabling puts the
     * previous handler back if this tracker's reporter is still the default.
     */
    public void enableExceptionReporting(boolean enable) {
        synchronized (this) {
            if (enable && exceptionReporter == null) {
                exceptionReporter = new ExceptionReporter(this,
                        Thread.getDefaultUncaughtExceptionHandler(), context);
                Thread.setDefaultUncaughtExceptionHandler(exceptionReporter);
            } else if (!enable && exceptionReporter != null) {
                if (Thread.getDefaultUncaughtExceptionHandler() == exceptionReporter) {
                    Thread.setDefaultUncaughtExceptionHandler(exceptionReporter.originalHandler());
                }
                exceptionReporter = null;
            }
        }
    }

    /**
     * Only logs: in Google Analytics the automatic screen views come from
     * GoogleAnalytics.reportActivityStart, which the app never calls, so no hit follows from it.
     */
    public void enableAutoActivityTracking(boolean enable) {
        Log.d(TAG, "auto activity tracking " + (enable ? "enabled" : "disabled"));
    }

    /** Stand-in only (for tests): the hits recorded so far, oldest first. */
    public synchronized List<Map<String, String>> getHits() {
        return Collections.unmodifiableList(new ArrayList<>(hits));
    }
}
