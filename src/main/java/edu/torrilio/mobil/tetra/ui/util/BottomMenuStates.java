/*
 * Two fixed values, DEFAULT and LOGIN, naming bottom-menu states.
 */
package edu.torrilio.mobil.tetra.ui.util;

public enum BottomMenuStates {

    DEFAULT, LOGIN;

}
