/*
 * Stand-in for Google Analytics (play-services-analytics), which needs the Google Play services
 * app and is not served for this build. Hands out Trackers that record hits in memory and send
 * nothing. newTracker reads the tracker's XML config (res/xml, <string name="ga_trackingId">,
 * <bool name="ga_reportUncaughtExceptions">, <bool name="ga_autoActivityTracking">) and applies
 * it as the real library does. One instance per Application object.
 */
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.Log;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

public class GoogleAnalytics {

    private static final String TAG = "GAv4";

    private static GoogleAnalytics instance;

    private final Context context;

    private GoogleAnalytics(Context context) {
        this.context = context;
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new GoogleAnalytics(app);
        }
        return instance;
    }

    public Tracker newTracker(int configResId) {
        Tracker tracker = new Tracker(context);
        XmlResourceParser parser = null;
        try {
            parser = context.getResources().getXml(configResId);
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) continue;
                String tag = parser.getName();
                String name = parser.getAttributeValue(null, "name");
                if (name == null || !("string".equals(tag) || "bool".equals(tag))) continue;
                String value = parser.nextText().trim();
                if ("ga_trackingId".equals(name)) {
                    tracker.set("&tid", value);
                } else if ("ga_reportUncaughtExceptions".equals(name)) {
                    tracker.enableExceptionReporting(Boolean.parseBoolean(value));
                } else if ("ga_autoActivityTracking".equals(name)) {
                    tracker.enableAutoActivityTracking(Boolean.parseBoolean(value));
                }
            }
        } catch (Resources.NotFoundException | XmlPullParserException | IOException e) {
            Log.w(TAG, "Cannot read tracker config " + configResId + "; tracker left unconfigured", e);
        } finally {
            if (parser != null) parser.close();
        }
        return tracker;
    }

    /**
     * Only logs in this stub; the real method feeds the activity's end into Google Analytics'
     * activity and session tracking.
     */
    public void reportActivityStop(Activity activity) {
        Log.d(TAG, "activity stopped: " + activity.getClass().getName());
    }
}
