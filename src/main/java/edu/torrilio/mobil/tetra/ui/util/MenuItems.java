/*
 * Names the menu entries as plain constants with no data of their own.
 */
package edu.torrilio.mobil.tetra.ui.util;

public enum MenuItems {
    CLASSES,
    REFECTORY,
    ANNOUNCEMENT,
    NEWS,
    ITUNESU,
    CALENDAR,
    LOGO,
    LINKS,
    PASSWORD,
    ELEARNING,
    FAQ,
    EXAMS,
    QRCODE,
    MAP,
    SETTINGS,
    MESSAGES
}
