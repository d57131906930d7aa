/*
 * Callback receiving the new checked state of a settings toggle.
 */
package edu.torrilio.mobil.tetra.listener;

public interface OnSettingsItemCheckListener {
    void onSettingsItemCheck(boolean checked);
}
