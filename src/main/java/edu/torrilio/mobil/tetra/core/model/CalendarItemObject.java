/*
 * Maps one calendar entry to the calendaritem table, with all dates and times stored as strings
 * plus an integer term and itemType. Entries are built with CalendarListObjectBuilder: its two
 * constructors set different required fields, its chained methods add the optional ones, and build
 * copies the result into a new item. ORMLite uses the no-argument constructor when it reads rows.
 */
package edu.torrilio.mobil.tetra.core.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * Takvim öğelerinin verilerini tutan modeldir.
 *
 */
@DatabaseTable(tableName = "calendaritem")
public class CalendarItemObject implements Serializable {
    public static final int SUMMER = 10;
    public static final int AUTUMN = 11;
    public static final int SPRING = 12;
    public static final int ACADEMIC = 1;
    public static final int EVENT = 2;
    /**
     * Column names used by the term and itemType fields below, so code that refers to these
     * constants stays in step with the mapping.
     */
    public static final String TERM = "term";
    public static final String TYPE = "itemType";

    @DatabaseField(generatedId = true)
    int id;
    @DatabaseField
    private String name;
    /**
     * Free text set by the builder's type method, separate from the integer itemType.
     */
    @DatabaseField
    private String type;
    @DatabaseField
    private String place;
    @DatabaseField
    private String startDate;
    @DatabaseField
    private String endDate;
    @DatabaseField
    private String content;
    @DatabaseField
    private String startTime;
    @DatabaseField
    private String endTime;
    @DatabaseField
    private String organization;
    @DatabaseField(columnName = TERM)
    private int term;
    @DatabaseField(columnName = TYPE)
    private int itemType;

    public CalendarItemObject() {
    }

    /**
     * Copies every builder field except itemId and donemIsim, which are never stored; fields the
     * builder never set stay null or 0.
     */
    public CalendarItemObject(CalendarListObjectBuilder builder) {
        itemType = builder.itemType;
        name = builder.name;
        type = builder.type;
        place = builder.place;
        startDate = builder.startDate;
        endDate = builder.endDate;
        content = builder.content;
        startTime = builder.startTime;
        endTime = builder.endTime;
        organization = builder.organization;
        term = builder.term;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getContent() {
        return content;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getTerm() {
        return term;
    }

    public String getPlace() {
        return place;
    }

    public String getOrganization() {
        return organization;
    }

    /**
     * Builder class for CalendarItemObject
     */
    public static class CalendarListObjectBuilder {
        private String name;
        private String type;
        private String startDate;
        private String endDate;
        private int itemType;
        private String startTime;
        private String endTime;
        private String place;
        private String content;
        private String organization;
        private int term;
        /**
         * Set only by the first builder constructor and never copied into the item.
         */
        private int itemId;
        private String donemIsim;


        /**
         * The list form leaves itemType, startTime and endTime unset, so the built item has
         * itemType 0 and null times.
         */
        public CalendarListObjectBuilder(int itemId, String name, String startDate,
                                         String endDate, String donemIsim) {
            this.itemId = itemId;
            this.name = name;
            this.startDate = startDate;
            this.endDate = endDate;
            this.donemIsim = donemIsim;
        }

        /**
         * The event form sets the item type and times but leaves itemId and donemIsim unset.
         */
        public CalendarListObjectBuilder(int itemType, String name, String startDate,
                                         String endDate, String startTime, String endTime) {
            this.itemType = itemType;
            this.name = name;
            this.startDate = startDate;
            this.endDate = endDate;
            this.startTime = startTime;
            this.endTime = endTime;
        }

        /**
         * Each optional setter returns the builder; for example, new
         * CalendarListObjectBuilder(EVENT, n, s, e, t1, t2).term(SPRING).build() gives itemType 2
         * and term 12.
         */
        public CalendarListObjectBuilder term(int term) {
            this.term = term;
            return this;
        }

        public CalendarListObjectBuilder type(String type) {
            this.type = type;
            return this;
        }

        public CalendarListObjectBuilder place(String place) {
            this.place = place;
            return this;
        }

        public CalendarListObjectBuilder content(String content) {
            this.content = content;
            return this;
        }

        public CalendarListObjectBuilder organization(String organization) {
            this.organization = organization;
            return this;
        }

        /**
         * Each call makes a new item from the builder's current values, so one builder can produce
         * several items.
         */
        public CalendarItemObject build() {
            return new CalendarItemObject(this);
        }
    }
}
