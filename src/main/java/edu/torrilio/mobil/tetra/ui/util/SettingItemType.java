package edu.torrilio.mobil.tetra.ui.util;

/**
 * The rows of the settings screen.
 */
public enum SettingItemType {
    /**
     * NOTIFICATION and NOTIFICATIONS are separate rows.
     */
    LANGUAGE, NOTIFICATION, TEXT_SIZE, NOTIFICATIONS, LOGOUT
}
