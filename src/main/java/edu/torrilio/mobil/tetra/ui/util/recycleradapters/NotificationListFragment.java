/*
 * Declares an empty public class with no fields or methods.
 */
package edu.torrilio.mobil.tetra.ui.util.recycleradapters;

public class NotificationListFragment {
}
