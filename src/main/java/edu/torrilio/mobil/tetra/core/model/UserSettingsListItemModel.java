/*
 * Row model for a settings list, holding a title, description, icon resource and item type, with
 * optional right-hand text and an optional switch. Objects are built through getInstance and can
 * then be chained with addSwitch.
 */
package edu.torrilio.mobil.tetra.core.model;

import edu.torrilio.mobil.tetra.ui.util.SettingItemType;

public class UserSettingsListItemModel {

    private String title;
    private String description;
    private String rightText;
    private int iconEesource;
    private boolean isSwitchEnable = false;
    private boolean isChecked;
    private boolean hasRightText;
    private SettingItemType itemType;

    public static UserSettingsListItemModel getInstance(SettingItemType type, String title, String desc, int icon) {
        // Passes an empty right text, so hasRightText is false on the result.
        return getInstance(type, title, desc, "", icon);
    }

    public static UserSettingsListItemModel getInstance(SettingItemType type, String title, String desc, String rightText
            , int icon) {
        UserSettingsListItemModel model = new UserSettingsListItemModel();
        model.title = title;
        model.description = desc;
        model.iconEesource = icon;
        model.itemType = type;
        // rightText must not be null, because equals is called on it. "" leaves the field null and
        // hasRightText false, while "On" stores the text and sets the flag to true.
        model.hasRightText = !rightText.equals("");
        if (model.hasRightText) {
            model.rightText = rightText;
        }
        return model;
    }

    /**
     * Returns this so the call can follow getInstance directly; isChecked is the switch's starting
     * state.
     */
    public UserSettingsListItemModel addSwitch(boolean isChecked) {
        isSwitchEnable = true;
        this.isChecked = isChecked;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getRightText() {
        return rightText;
    }

    public boolean hasRightText() {
        return hasRightText;
    }

    public int getIconResource() {
        return iconEesource;
    }

    public boolean isSwitchEnabled() {
        return isSwitchEnable;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public SettingItemType getItemType() {
        return itemType;
    }
}
