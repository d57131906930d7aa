/*
 * Groups one session's number, name and date with an ordered list of name-value SessionItem
 * entries. addItem appends entries in call order, and getSessionItems returns that same list, not
 * a copy.
 */
package edu.torrilio.mobil.tetra.core.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Session implements Serializable {
    private String sessionDate;
    private String sessionName;
    private String sessionNo;
    private ArrayList<SessionItem> sessionInfo;


    /**
     * The parameters come in the order number, name, date, which differs from the field order.
     */
    public Session(String sessionNo, String sessionName, String sessionDate) {
        this.sessionName = sessionName;
        this.sessionDate = sessionDate;
        this.sessionNo = sessionNo;
        this.sessionInfo = new ArrayList<SessionItem>();
    }

    public void addItem(String name, String value) {
        SessionItem item = new SessionItem();
        item.name = name;
        item.value = value;
        sessionInfo.add(item);
    }

    public ArrayList<SessionItem> getSessionItems() {
        return sessionInfo;
    }

    public String getName() {
        return sessionName;
    }

    public String getDate() {
        return sessionDate;
    }

    /**
     * The session number is what serves as the id.
     */
    public String getId() {
        return sessionNo;
    }

}
