/*
 * Callbacks for menu interactions: a main-menu item chosen with its main and sub-menu indexes,
 * plus the login, logout, settings, password, logout-dialog and radio buttons.
 */
package edu.torrilio.mobil.tetra.listener;

import edu.torrilio.mobil.tetra.ui.util.MenuItems;

public interface MenuButtonClickListener {
    void onMainMenuButtonClicked(MenuItems item, int mainMenuIndex, int subMenuIndex);

    void onLoginButtonClicked();

    void onLogoutButtonClicked();

    void onSettingsButtonClicked();

    void onPassWordButtonClicked();

    void onLogoutDialogClicked();

    void radioButtonClicked();
}
