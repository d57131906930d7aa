/*
 * Callback receiving which kind of settings item was clicked.
 */
package edu.torrilio.mobil.tetra.listener;

import edu.torrilio.mobil.tetra.ui.util.SettingItemType;

public interface OnSettingsItemClickListener {
    void onSettingsItemClick(SettingItemType settingItemType);
}
