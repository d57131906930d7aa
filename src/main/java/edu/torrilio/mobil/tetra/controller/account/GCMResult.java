/*
 * Carries the outcome of a notification fetch: the status code held by ControllerResult, plus
 * either the parsed notification list or the unread count text.
 */
package edu.torrilio.mobil.tetra.controller.account;

import edu.torrilio.mobil.tetra.controller.ControllerResult;
import edu.torrilio.mobil.tetra.core.model.NotificationDetail;

import java.util.ArrayList;

public class GCMResult extends ControllerResult {

    /**
     * Starts as an empty list, so a result that never had setNotifications called returns an empty
     * list; the count has no default and stays null.
     */
    private ArrayList<NotificationDetail> notifications = new ArrayList<>();
    private String notificationCount;

    protected GCMResult(int statusCode) {
        super(statusCode);
    }

    public ArrayList<NotificationDetail> getNotifications(){return notifications; }

    public void setNotifications(ArrayList<NotificationDetail> notifications){
        this.notifications = notifications;
    }

    public void setNotificationCount(String notificationCount){
        this.notificationCount = notificationCount;
    }

    public String getNotificationCount(){return notificationCount;}

}
