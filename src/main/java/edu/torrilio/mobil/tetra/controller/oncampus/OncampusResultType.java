/*
 * Lists three result kinds, held in OnCampusResult's public resultType field.
 */
package edu.torrilio.mobil.tetra.controller.oncampus;

public enum OncampusResultType {
    ORGUN_COURSE_LIST,
    ORGUN_ATTENDANCE_LIST,
    ORGUN_SCHEDULE
}
