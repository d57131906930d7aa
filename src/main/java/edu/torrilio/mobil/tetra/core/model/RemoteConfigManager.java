/*
 * Records, in its own preferences file, the highest logout, welcome-message and
 * new-version-message versions the app has handled, plus an app version code. Each is*-method
 * compares a version passed in by the caller with the stored one. The matching setter raises the
 * stored value, after which that same version no longer counts as new.
 */
package edu.torrilio.mobil.tetra.core.model;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.Serializable;

public class RemoteConfigManager implements Serializable{
    private Context _context;
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    private static final int PRIVATE_MODE = 0;
    private static final String PREF_NAME = "RemoteConfigPref";
    /**
     * These keys have the same names as keys in UserManager but are kept in a different
     * preferences file, so the two sets of values are independent.
     */
    private static final String LOGOUT_VERSION = "logoutVersion";
    private static final String WELCOME_MESSAGE_VERSION = "welcomeMessageVersion";
    private static final String NEW_VERSION_MESSAGE_VERSION = "newVersionMessageVersion";
    private static final String APP_VERSIONCODE = "AppVersionCode";

    public RemoteConfigManager(Context context) {
        this._context = context;
        // PRIVATE_MODE 0 is the value of Context.MODE_PRIVATE, so only this app can read the file.
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    public void setLogoutVersion(int logoutVersion) {
        editor.putInt(LOGOUT_VERSION, logoutVersion);
        editor.commit();
    }

    public void setAppVersionCode(int versionCode) {
        editor.putInt(APP_VERSIONCODE, versionCode);
        editor.commit();
    }

    public int getAppVersionCode() {
        // Returns 0 until setAppVersionCode has been called at least once.
        return pref.getInt(APP_VERSIONCODE, 0);
    }

    public void setNewVersionMessageVersion(int newVersionMessageVersion) {
        editor.putInt(NEW_VERSION_MESSAGE_VERSION, newVersionMessageVersion);
        editor.commit();
    }

    public boolean isNewVersionMessageReceived(int newVersionMessageVersion) {
        // True when the stored version is lower than the argument, and an unset key counts as 0.
        // With 3 stored and 4 passed the result is true; after setNewVersionMessageVersion(4) the
        // same call gives false.
        return pref.getInt(NEW_VERSION_MESSAGE_VERSION, 0) < newVersionMessageVersion;
    }


    public void setWelcomeMessageVersion(int welcomeMessageVersion) {
        editor.putInt(WELCOME_MESSAGE_VERSION, welcomeMessageVersion);
        editor.commit();
    }

    public boolean isWelcomeMessageReceived(int welcomeMessageVersion) {
        return pref.getInt(WELCOME_MESSAGE_VERSION, 0) < welcomeMessageVersion;
    }


    public boolean isLogout(int logoutVersion) {
        return pref.getInt(LOGOUT_VERSION, 0) < logoutVersion;
    }
}
