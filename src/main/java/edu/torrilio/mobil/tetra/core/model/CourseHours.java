package edu.torrilio.mobil.tetra.core.model;

import java.io.Serializable;

/**
 * One start-end pair of a course in the weekly schedule; a merged schedule card holds several.
 * Serializable because Course keeps a list of them.
 */
public class CourseHours implements Serializable {
    /**
     * Both times are kept as given text; nothing orders or checks them, and without setters the
     * pair cannot change after construction.
     */
    private String startTime;
    private String endTime;

    public CourseHours(String startTime, String endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
