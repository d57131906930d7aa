package edu.torrilio.mobil.tetra;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.google.android.gms.analytics.ExceptionReporter;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

import edu.torrilio.mobil.tetra.core.model.UserManager;
import edu.torrilio.mobil.tetra.ui.util.TypeFactory;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;

/**
 * Application Class :
 * Runs at the beginning of application
 * Contains methods for events.
 */


public class AnadoluApplication extends MultiDexApplication {

    private static Context mContext;
    private static AnadoluApplication mInstance;
    private UserManager manager;
    private Tracker tracker;
    private TypeFactory mFontFactory;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Returns the application instance.
     */
    public static synchronized AnadoluApplication getApp() {
        return mInstance;
    }

    /**
     * onCreate() :
     * Runs at the beginning of application
     * Inits the Firebase and Google analytics.
     * Sends user informations.
     */
    @Override
    public void onCreate() {
        // MultiDex is installed before super.onCreate() so classes outside the primary dex can
        // load before anything else in the app runs.
        MultiDex.install(this);
        super.onCreate();

        // The instance is stored before any other setup, so getApp() returns this object from this
        // point onward.
        mInstance = this;
        CrashlyticsCore crashlyticsCore = new CrashlyticsCore.Builder().disabled(false).build();
        Fabric.with(this, new Crashlytics.Builder().core(crashlyticsCore).build());

        // The manager must exist before sendUserInfo(), which dereferences it without a null
        // check.
        manager = new UserManager(getBaseContext());

        sendUserInfo();

        // Firebase Analytics is created before the two-argument sendEvent, which uses it without a
        // null check.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // This only sets a user property, and only when a user id is stored.
        sendEvent("Anadolu", getString(R.string.application_launched));
        sendEvent(getString(R.string.application_launched));
    }

    /**
     * getDefaultTracker() :
     * Implements the Google Analytics
     */
    public synchronized Tracker getDefaultTracker() {
        // To send user info to Crashlytics
        sendUserInfo();
        // The tracker and the exception handler are built once; later calls reuse them, and the
        // method is synchronized so two threads cannot both build them.
        if (tracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            // To send crash's to Google Analytics
            tracker = analytics.newTracker(R.xml.global_tracker);
            tracker.enableExceptionReporting(true);
            tracker.enableAutoActivityTracking(true);
            ArrayList<String> pkgs = new ArrayList<>();
            pkgs.add("edu.torrilio.mobil.tetra");
            pkgs.add("edu.torrilio.mobil.tetra.ui.fragment");
            // The handler wraps the previous default handler, so it forwards crashes to it after
            // reporting rather than replacing it.
            ExceptionReporter myHandler = new ExceptionReporter(tracker,
                    Thread.getDefaultUncaughtExceptionHandler(),
                    this);
            // The listed packages are passed to the parser so stack frames from this app's code
            // can be chosen as the reported location.
            myHandler.setExceptionParser(new AnalyticsExceptionParser(this, pkgs));
            Thread.setDefaultUncaughtExceptionHandler(myHandler);
        }
        return tracker;
    }

    /**
     * getmContext() :
     * Get context in static activity.
     */
    public static Context getmContext() {
        // This returns null until setmContext has been called; nothing in this class sets it.
        return mContext;
    }

    /**
     * setmContext() :
     * Set context.
     */
    public static void setmContext(Context mContext) {
        AnadoluApplication.mContext = mContext;
    }

    /**
     * sendUserInfo() :
     * Sends user informations to Crashlytics
     */
    private void sendUserInfo() {
        // Requires manager to be non-null, so it can only run after manager is assigned in
        // onCreate.
        Crashlytics.setUserEmail(manager.getUserEmail());
        Crashlytics.setString("user role status", manager.getRoleStatus());
    }

    /**
     * sendEvent() :
     * Set the user properties if a user id exists.
     */
    private void sendEvent(String key, String value) {
        // The manager is created here if it is still null, so this can run before onCreate has
        // assigned it.
        if (manager == null) manager = new UserManager(this);

        if (manager.getUserId() != null) {
            mFirebaseAnalytics.setUserProperty(key, value);
        }
    }

    /**
     * sendEvent() :
     * Sends event's of Google Anaytics
     * Event are catched if user is logged.
     * User roles is added to argument.
     */
    public void sendEvent(String action) {

        if (manager == null) manager = new UserManager(this);

        if (manager.getUserId() != null) {
            // The event is sent only for a logged-in user; the role is used as the category and
            // the user id as the label.
            getDefaultTracker().send(new HitBuilders.EventBuilder()
                    .setCategory(manager.getRoleStatus())
                    .setAction(action)
                    .setLabel(manager.getUserId() + "").build());
        }
    }

}
