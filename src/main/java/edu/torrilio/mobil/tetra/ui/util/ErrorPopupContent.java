/*
 * Lists the kinds of popup content as plain constants with no data of their own.
 */
package edu.torrilio.mobil.tetra.ui.util;

public enum ErrorPopupContent {
    ALERT_POPUP,
    LOGOUT_POPUP,
    EXAM_SESSION_INFO,
    ALERT_POPUP_EMPTY_CONTENT,
    PRACTICE_EXAM_FINISH_CONFIRMATION,
    PRACTICE_EXAM_QUESTION_IMAGE_ERROR,
    PRACTICE_EXAM_TIME_ALERT,
    ALERT_POPUP_UPDATE_APP
}
