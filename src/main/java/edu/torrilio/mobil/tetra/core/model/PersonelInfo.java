/*
 * Collects named string values in insertion order under a title. addItem wraps each pair in a new
 * SessionItem, and getSessionItems returns the live list, so changes made to that list affect this
 * object.
 */
package edu.torrilio.mobil.tetra.core.model;

import java.io.Serializable;
import java.util.ArrayList;

public class PersonelInfo implements Serializable {
    private ArrayList<SessionItem> sessionInfo ;
    private String title;

    public PersonelInfo() {
        sessionInfo = new ArrayList<>();
    }

    public void addItem(String name,String value){
        final SessionItem sessionItem = new SessionItem();
        sessionItem.name = name;
        sessionItem.value = value;
        sessionInfo.add(sessionItem);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<SessionItem> getSessionItems() {
        return this.sessionInfo;
    }


}
