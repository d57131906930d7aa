/*
 * Stores, lists and deletes notification records in a local ORMLite database, reaching the
 * notification DAO through a database helper tied to the controller's context. A plain message
 * becomes a record whose title is its leading characters, and records are later removed by title
 * or all at once. Database failures are reported to Crashlytics and swallowed: reads then yield an
 * empty list and deletes return false, so callers never receive an SQLException.
 */
package edu.torrilio.mobil.tetra.controller.notification;

import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import edu.torrilio.mobil.tetra.controller.ControllerTemplate;
import edu.torrilio.mobil.tetra.core.model.Notification;
import edu.torrilio.mobil.tetra.core.repository.DatabaseHelper;

import java.sql.SQLException;
import java.util.ArrayList;

import org.json.JSONObject;

public class NotificationController extends ControllerTemplate {

    public NotificationController(Context context) {
        super(context);
    }

    public void addNotification(String message) {
        // Title is the first 50 characters of the message
        int sub_title_count = 50;
        int message_length = message.length();
        // Clamps the title length for short messages, so a 12-character message uses all 12
        // characters while a 120-character one is cut to its first 50.
        if (message_length < sub_title_count) {
            sub_title_count = message_length;
        }
        String title = message.substring(0, sub_title_count);
        Notification notification = new Notification(title, message);
        addNotification(notification);
    }

    private void addNotification(Notification notification) {
        try {
            // createIfNotExists skips the insert when a row with the same id already exists;
            // failures are only logged, so the caller cannot tell whether the record was stored.
            DatabaseHelper.getHelper(getContext()).getNotificationObject().createIfNotExists(notification);
        } catch (SQLException e) {
            Crashlytics.logException(e);
            Crashlytics.setString("Exception", "AnadoluException");
            e.printStackTrace();
        }
    }

    public ArrayList<Notification> getNotifications() {
        try {
            Dao<Notification, Integer> notificationDao = getDbHelper().getNotificationObject();
            // The prepared query has no where clause, so it returns every stored notification.
            return (ArrayList<Notification>) notificationDao.query(notificationDao.queryBuilder().prepare());
        } catch (SQLException e) {
            Crashlytics.logException(e);
            Crashlytics.setString("Exception", "AnadoluException");
        }
        return new ArrayList<>();
    }

    public boolean deleteAllNotifications() {
        try {
            Dao<Notification, Integer> dao = getDbHelper().getNotificationObject();
            DeleteBuilder<Notification, Integer> userDeleteBuilder = dao.deleteBuilder();
            // Without a where clause the delete builder removes every row in the table.
            userDeleteBuilder.delete();
            return true;
        } catch (SQLException e) {
            Crashlytics.logException(e);
            Crashlytics.setString("Exception", "AnadoluException");
        }
        return false;
    }

    public boolean deleteNotification(String title) {
        try {
            Dao<Notification, Integer> dao = getDbHelper().getNotificationObject();
            DeleteBuilder<Notification, Integer> userDeleteBuilder = dao.deleteBuilder();
            // Matches on the title column, so all records sharing that title are removed, and true
            // is returned even when none matched.
            userDeleteBuilder.where().eq("title", title);
            userDeleteBuilder.delete();
            return true;
        } catch (SQLException e) {
            Crashlytics.logException(e);
            Crashlytics.setString("Exception", "AnadoluException");
        }
        return false;
    }

    public void saveAofExamResultByNotification(JSONObject data) {
    }
}
