/*
 * Result kinds; IdentifyUserTask sets MENU_BUTTONS after storing the buttons.
 */
package edu.torrilio.mobil.tetra.controller.account;

enum AccountResultType {
    MENU_BUTTONS
}
