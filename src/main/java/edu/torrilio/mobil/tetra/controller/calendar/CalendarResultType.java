/*
 * Labels a CalendarResult by kind; the controllers shown assign ACADEMIC and EVENTS.
 */
package edu.torrilio.mobil.tetra.controller.calendar;

public enum CalendarResultType {
    ACADEMIC,
    EVENTS,
    AOFACADEMIC,
    T_AOF_WESTERN_AKADEMIK,
    T_AOF_AZERBAIJAN_AKADEMIK,
    T_AOF_BULG_KOS_MAK_AKADEMIK,
    T_AOF_ARN_BOS_HER_AKADEMIK
}
