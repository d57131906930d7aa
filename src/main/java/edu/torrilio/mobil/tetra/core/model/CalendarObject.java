/*
 * Maps a calendar's calendarId, name and description to the calendar table; the generated id is
 * the primary key and is separate from calendarId. The no-argument constructor is what ORMLite
 * uses, and description has no getter.
 */
package edu.torrilio.mobil.tetra.core.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Takvim bilgilerini tutan modeldir.
 *
 */
@DatabaseTable(tableName = "calendar")
public class CalendarObject
{
    @DatabaseField(generatedId = true)
    int id;

    @DatabaseField
    private int calendarId;
    @DatabaseField
    private String name;
    @DatabaseField
    private String description;

    public CalendarObject() {
    }

    public CalendarObject(int calendarId, String name, String description) {
        this.calendarId = calendarId;
        this.name = name;
        this.description = description;
    }

    public int getCalendarId() {
        return calendarId;
    }

    public String getName() {
        return name;
    }



}
