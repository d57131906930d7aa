/*
 * Carries the outcome of a calendar or event parse: the status code from ControllerResult plus
 * three lists, each starting empty. The constructor and setters are package-private, so only code
 * in this package fills them, and each setter keeps the caller's list instance rather than a copy.
 * resultType marks which list a caller should read and stays null unless a controller sets it.
 */
package edu.torrilio.mobil.tetra.controller.calendar;

import edu.torrilio.mobil.tetra.controller.ControllerResult;
import edu.torrilio.mobil.tetra.core.model.CalendarItemObject;
import edu.torrilio.mobil.tetra.core.model.CalendarObject;

import java.util.ArrayList;

public class CalendarResult extends ControllerResult {
    public CalendarResultType resultType;
    private ArrayList<CalendarItemObject> eventList = new ArrayList<>();
    private ArrayList<CalendarObject> calendarList = new ArrayList<>();
    private ArrayList<CalendarItemObject> aofCalendarList = new ArrayList<>();
    CalendarResult(int errorCode) {
        super(errorCode);
    }

    public ArrayList<CalendarItemObject> getAofCalendarList() {
        return aofCalendarList;
    }

    void setAofCalendarList(ArrayList<CalendarItemObject> aofCalendarList) {
        this.aofCalendarList = aofCalendarList;
    }

    public ArrayList<CalendarObject> getCalendarList() {
        return calendarList;
    }

    void setCalendarList(ArrayList<CalendarObject> calendarList) {
        this.calendarList = calendarList;
    }

    public ArrayList<CalendarItemObject> getEventList() {
        return eventList;
    }

    void setEventList(ArrayList<CalendarItemObject> eventList) {
        this.eventList = eventList;
    }

}
