/*
 * Keeps the signed-in user's session and app settings in a private SharedPreferences file, and
 * looks up the user's roles in the local ORMLite database. createLoginSession writes all login
 * fields with one commit. The getters read them back, returning fallbacks such as "." or "-1" when
 * a key is missing. logoutUser empties the file and deletes the saved profile photo. The role
 * methods query the UserRole table by numeric id through a DatabaseHelper created on first use,
 * while hasRole(Enums.Roles) checks the domain set saved at login.
 */
package edu.torrilio.mobil.tetra.core.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.crashlytics.android.Crashlytics;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.core.repository.DatabaseHelper;
import edu.torrilio.mobil.tetra.ui.util.Enums;

import java.io.File;
import java.io.Serializable;
import java.sql.SQLException;
import java.util.List;
import java.util.Set;

public class UserManager implements Serializable {

    private static final String G_NOTIFICATION = "generalNotificationSetting";
    private static final String PREF_NAME = "AnadoluMobilPref";
    private static final String IS_LOGIN = "IsLoggedIn";
    private static final String KEY_ID = "userid";
    private static final String KEY_FIRSTNAME = "firstname";
    private static final String KEY_LASTNAME = "lastname";
    private static final String KEY_MAIL = "mail";
    private static final String KEY_DEMO = "isDemo";
    private static final String KEY_SSOTOKEN = "ssoToken";
    private static final String KEY_ROLECOUNT = "roleCount";
    private static final String KEY_ROLELIST = "roleList";
    private static final String KEY_ROLEDOMAINLIST = "domainList";
    private static final String KEY_USERPHOTO = "userPhoto";
    private static final String AOF_KEY_SSOTOKEN = "aofSsoToken";
    private static final int PRIVATE_MODE = 0;
    private static final String TEXT_SIZE_PREFERENCE = "textSizePreferences";
    private static final int TEXT_SIZE_SMALL = 0;
    private static final String LANGUAGE_PREFERENCE = "languagePreference";
    /**
     * These keys have the same names as keys in RemoteConfigManager but are kept in a different
     * preferences file, so their values are independent.
     */
    private static final String LOGOUT_VERSION = "logoutVersion";
    private static final String WELCOME_MESSAGE_VERSION = "welcomeMessageVersion";
    /**
     * Left null until getDbHelper is first called.
     */
    private DatabaseHelper dbHelper;
    private Context _context;
    private SharedPreferences pref;
    /**
     * One editor is shared by every setter; each setter commits at once, and commit writes to disk
     * synchronously.
     */
    private SharedPreferences.Editor editor;


    /**
     * With a null context, pref and editor stay null. isLoggedIn, through getPref, is the only
     * method that handles that case; every other method uses pref, editor or the context directly
     * and needs a non-null context.
     */
    public UserManager(Context context) {
        this._context = context;
        if (context != null) {
            pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
            editor = pref.edit();
        }
    }

    /**
     * Fetches the file again when pref was never set but a context exists; with no context it
     * returns null.
     */
    SharedPreferences getPref() {
        if (pref == null && _context != null) {
            return _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        }
        return pref;
    }

    /**
     * All values are staged on the shared editor and written together by one commit, so a reader
     * sees either the whole login or none of it.
     */
    public void createLoginSession(String userid, String mail, String firtname, String lastname, boolean isDemo, String ssoToken, int roleCount, Set<String> rolelist, Set<String> roleDomainList) {
        editor.putBoolean(IS_LOGIN, true);
        editor.putString(KEY_ID, userid);
        editor.putString(KEY_MAIL, mail);
        editor.putString(KEY_FIRSTNAME, firtname);
        editor.putString(KEY_LASTNAME, lastname);
        editor.putString(KEY_SSOTOKEN, ssoToken);
        editor.putInt(KEY_ROLECOUNT, roleCount);
        editor.putStringSet(KEY_ROLELIST, rolelist);
        editor.putStringSet(KEY_ROLEDOMAINLIST, roleDomainList);
        editor.putBoolean(KEY_DEMO, isDemo);
        editor.commit();
    }

    public void setLogoutVersion(int logoutVersion) {
        editor.putInt(LOGOUT_VERSION, logoutVersion);
        editor.commit();
    }

    public void setWelcomeMessageVersion(int welcomeMessageVersion) {
        editor.putInt(WELCOME_MESSAGE_VERSION, welcomeMessageVersion);
        editor.commit();
    }

    public void addUserPhotoToLoginSession(String photourl) {
        editor.putString(KEY_USERPHOTO, photourl);
        editor.commit();
    }

    public void setAofKeySsotoken(String aofkeyssotoken) {
        editor.putString(AOF_KEY_SSOTOKEN, aofkeyssotoken);
        editor.commit();
    }

    public void setKeySsoToken(String ssoToken) {
        editor.putString(KEY_SSOTOKEN, ssoToken);
        editor.commit();
    }

    /**
     * Returns "." when no token is stored, for example after logoutUser.
     */
    public String getKeySsotoken() {
        return pref.getString(KEY_SSOTOKEN, ".");
    }

    public String getAofKeySsotoken() {
        return pref.getString(AOF_KEY_SSOTOKEN, ".");
    }

    /**
     * Returns "-1" when no user id is stored.
     */
    public String getUserId() {
        return pref.getString(KEY_ID, "-1");
    }

    public String getUserName() {
        return pref.getString(KEY_FIRSTNAME, ".");
    }

    public String getUserSurName() {
        return pref.getString(KEY_LASTNAME, ".");
    }

    /**
     * First name "A" and last name "B" give "A B"; with nothing stored the result is ". .".
     */
    public String getUserFullName() {
        return pref.getString(KEY_FIRSTNAME, ".") + " " + pref.getString(KEY_LASTNAME, ".");
    }

    /**
     * The fallback here is an empty string, unlike the "." used by the other text getters.
     */
    public String getUserEmail() {
        return pref.getString(KEY_MAIL, "");
    }

    public String getUserPhoto() {
        return pref.getString(KEY_USERPHOTO, ".");
    }

    public boolean isDemo() {
        return pref.getBoolean(KEY_DEMO, false);
    }

    public int getRoleCount() {
        return pref.getInt(KEY_ROLECOUNT, 0);
    }

    /**
     * Returns null when no set was saved; hasRole(Enums.Roles) checks for that.
     */
    public Set<String> getRoleList() {
        return pref.getStringSet(KEY_ROLELIST, null);
    }

    public Set<String> getRoleDomainList() {
        return pref.getStringSet(KEY_ROLEDOMAINLIST, null);
    }

    public void logoutUser() {
        // clear removes every key in this file, not just the login keys, so language, font size,
        // notification and version settings also return to their defaults.
        editor.clear();
        editor.commit();

        // Delete profile photo when user logged out
        File file = _context.getFilesDir(); // returns the path for the internal storage.

        // The photo is stored as userPhoto.png in the app's internal files directory. delete
        // returns false if the file is missing, and that result is ignored.
        File myCreatePhoto = new File(file, "userPhoto.png");
        myCreatePhoto.delete();

    }

    // get orgun user
    public UserRole orgunOgrenci() {
        // Each of these accessors returns null when no row has the id, so its result can be passed
        // to hasRole(UserRole). Ids 0, 1, 2 and 6 match the UserRole constants.
        return getUserRolesFromDb(2);
    }

    // get akademik personel
    public UserRole akademikPersonel() {
        return getUserRolesFromDb(0);
    }

    // get aof ogrenci
    public UserRole aofOgrenci() {
        return getUserRolesFromDb(1);
    }

    // get sirket personeli
    public UserRole sirketPersoneli() {
        return getUserRolesFromDb(4);
    }

    // get ogrenci işçi
    public UserRole ogrenciIsci() {
        return getUserRolesFromDb(5);
    }

    public UserRole idariPersonel() {
        return getUserRolesFromDb(6);
    }

    public boolean isLoggedIn() {
        // Goes through getPref, so this returns false rather than failing when there is no
        // context.
        if (getPref() != null)
            return getPref().getBoolean(IS_LOGIN, false);
        return false;
    }


    /**
     * Returns the first UserRole row whose roleid column equals the argument. It returns null both
     * when nothing matches and when the query throws SQLException; the exception is sent to
     * Crashlytics with an "Exception" key.
     */
    private UserRole getUserRolesFromDb(int roleid) {
        try {
            Dao<UserRole, Integer> dao = getDbHelper().getUserRoleObjectDao();
            QueryBuilder<UserRole, Integer> queryBuilder = dao.queryBuilder();
            queryBuilder.where().eq(UserRole.ROLEID, roleid);
            PreparedQuery<UserRole> preparedQuery = queryBuilder.prepare();
            if (dao.query(preparedQuery).size() > 0) {
                return dao.query(preparedQuery).get(0);
            }
            return null;
        } catch (SQLException e) {
            Crashlytics.logException(e);
            Crashlytics.setString("Exception", "AnadoluException");
            return null;
        }
    }

    public String getLanguagePreference() {
        // Falls back to the app's local string resource, which needs the context.
        return pref.getString(LANGUAGE_PREFERENCE, _context.getString(R.string.local));
    }

    public void setLanguagePreference(String language) {
        editor.putString(LANGUAGE_PREFERENCE, language);
        editor.commit();
    }

    public boolean isGNotificationEnabled() {
        // Notifications count as enabled until a value is saved.
        return pref.getBoolean(G_NOTIFICATION, true);
    }

    public void setGNotificationsEnabled(boolean isEnabled) {
        editor.putBoolean(G_NOTIFICATION, isEnabled);
        editor.commit();
    }

    public int getFontSize() {
        // Returns TEXT_SIZE_SMALL, which is 0, until a size is saved.
        return pref.getInt(TEXT_SIZE_PREFERENCE, TEXT_SIZE_SMALL);
    }

    public void setFontSize(int selectedFontSize) {
        editor.putInt(TEXT_SIZE_PREFERENCE, selectedFontSize);
        editor.commit();
    }

    /**
     * Joins every stored role identifier, each followed by a space, so identifiers "x" and "y"
     * give "x y ". An empty table returns the logout_user string instead, and an SQL failure
     * returns null.
     */
    public String getRoleStatus() {
        String roles = "";

        try {
            Dao<UserRole, Integer> dao = getDbHelper().getUserRoleObjectDao();
            QueryBuilder<UserRole, Integer> queryBuilder = dao.queryBuilder();
            PreparedQuery<UserRole> preparedQuery = queryBuilder.prepare();
            List<UserRole> userroleLists = dao.query(preparedQuery);

            for (UserRole ur : userroleLists) {
                roles += ur.getRoleIdentifier() + " ";
            }
            if (roles.equals("")) {
                return _context.getString(R.string.logout_user);
            } else {
                return roles;
            }

        } catch (SQLException e) {
            Crashlytics.logException(e);
            Crashlytics.setString("Exception", "AnadoluException");
            return null;
        }

    }

    /**
     * Looks for the role's action string in the domain set saved at login, and returns false when
     * no set was saved.
     */
    public boolean hasRole(Enums.Roles role) {
        Set<String> roleLists = getRoleDomainList();
        if(roleLists==null) return false;
        return roleLists.contains(role.getAction());
    }

    /**
     * Creates the helper on first use and reuses it for every later query.
     */
    private DatabaseHelper getDbHelper() {
        if (dbHelper == null) {
            dbHelper = DatabaseHelper.getHelper(_context);
        }
        return dbHelper;
    }

    /**
     * Used with the role accessors above: true exactly when the lookup found a row.
     */
    public boolean hasRole(UserRole role){
        return role != null;
    }
}
