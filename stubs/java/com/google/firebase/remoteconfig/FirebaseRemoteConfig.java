/*
 * Stand-in for Firebase Remote Config, which needs the Google Play services app and whose backend
 * cannot be reached here; not served for this build. Works as the real client does, with the
 * backend replaced by an in-memory set of values:
 * - setDefaults(int) reads the defaults XML (<defaultsMap><entry><key/><value/></entry>...) from
 *   the app's resources;
 * - fetch(long) copies the backend's values into the fetched set (unless the last fetch is younger
 *   than the given cache expiration and the backend has not changed since) and returns a real
 *   play-services-tasks Task, completed through a TaskCompletionSource; listeners added with an
 *   Activity are called on the main thread by that library;
 * - activateFetched() makes the fetched values the active ones;
 * - getString(key) gives the active value, else the default, else "".
 * The backend holds nothing until a test calls setFetchedValues(Map) (stand-in only; the app never
 * calls it), so a fetch succeeds with no values, as for a project with no parameters.
 *
 * Context: setDefaults needs one and getInstance() takes none. As in Firebase, it comes from the
 * default FirebaseApp (the com.google.firebase.FirebaseApp stand-in), which the
 * FirebaseAnalytics.getInstance(Context) call in AnadoluApplication.onCreate initialises; this
 * was chosen over reaching the hidden android.app.ActivityThread by reflection. getInstance()
 * throws IllegalStateException, as the real one does, if no FirebaseApp was initialised. One
 * instance per Application object.
 */
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.os.SystemClock;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {

    private static final String TAG = "FirebaseRemoteConfig";

    private static FirebaseRemoteConfig instance;

    /** The stand-in backend: what a fetch gets, and a count of its changes. */
    private static Map<String, String> backendValues = Collections.emptyMap();
    private static int backendVersion;

    private final Context context;
    private final FirebaseRemoteConfigInfo info =
            new FirebaseRemoteConfigInfo(new FirebaseRemoteConfigSettings(false));
    private Map<String, String> defaults = Collections.emptyMap();
    /**
     * Held in memory only, so activated values are lost with the process; the real client keeps
     * them on device storage.
     */
    private Map<String, String> active = Collections.emptyMap();
    private Map<String, String> fetched;
    private boolean fetchedNotActivated;
    private long lastFetchMillis = -1;
    private int lastFetchedBackendVersion = -1;

    private FirebaseRemoteConfig(Context context) {
        this.context = context;
    }

    public static FirebaseRemoteConfig getInstance() {
        Context app = FirebaseApp.getInstance().getApplicationContext();
        synchronized (FirebaseRemoteConfig.class) {
            if (instance == null || instance.context != app) {
                instance = new FirebaseRemoteConfig(app);
            }
            return instance;
        }
    }

    /**
     * Stand-in only, for tests (the app never calls it): sets the values the backend holds, which
     * the next fetch() delivers whatever its cache expiration. An empty map clears them.
     */
    public static void setFetchedValues(Map<String, String> values) {
        synchronized (FirebaseRemoteConfig.class) {
            backendValues = Collections.unmodifiableMap(new HashMap<>(values));
            backendVersion++;
        }
    }

    public void setDefaults(int resourceId) {
        Map<String, String> parsed = new HashMap<>();
        XmlResourceParser parser = context.getResources().getXml(resourceId);
        try {
            String tag = null;
            String key = null;
            String value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                    if ("entry".equals(tag)) {
                        key = null;
                        value = null;
                    }
                } else if (event == XmlPullParser.TEXT) {
                    if ("key".equals(tag)) {
                        key = parser.getText().trim();
                    } else if ("value".equals(tag)) {
                        value = parser.getText();
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName()) && key != null) {
                        parsed.put(key, value == null ? "" : value);
                    }
                    tag = null;
                }
            }
        } catch (XmlPullParserException | IOException e) {
            Log.e(TAG, "Encountered an error while parsing the defaults XML file", e);
        } finally {
            parser.close();
        }
        synchronized (this) {
            defaults = parsed;
        }
    }

    /**
     * Only string values are offered; the real class also has getBoolean, getLong, getDouble,
     * getByteArray and getValue.
     */
    public synchronized String getString(String key) {
        if (active.containsKey(key)) return active.get(key);
        if (defaults.containsKey(key)) return defaults.get(key);
        return "";
    }

    public FirebaseRemoteConfigInfo getInfo() {
        return info;
    }

    public Task<Void> fetch(long cacheExpirationSeconds) {
        Map<String, String> values;
        int version;
        synchronized (FirebaseRemoteConfig.class) {
            values = backendValues;
            version = backendVersion;
        }
        synchronized (this) {
            long now = SystemClock.elapsedRealtime();
            boolean cached = lastFetchMillis >= 0
                    && now - lastFetchMillis < cacheExpirationSeconds * 1000L
                    && lastFetchedBackendVersion == version;
            if (!cached) {
                fetched = new HashMap<>(values);
                fetchedNotActivated = true;
                lastFetchMillis = now;
                lastFetchedBackendVersion = version;
            }
        }
        // The task is already successful when returned; the real fetch completes later, after a
        // network call, and can fail or be throttled.
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setResult(null);
        return source.getTask();
    }

    /** Makes the fetched values the active ones; false if nothing new was fetched. */
    public synchronized boolean activateFetched() {
        if (!fetchedNotActivated) return false;
        active = fetched;
        fetchedNotActivated = false;
        return true;
    }
}
