/*
 * Holds the app's own C2D_MESSAGE permission name as a string constant that code can reference.
 */
package edu.torrilio.mobil.tetra;

public final class Manifest {

    public static final class permission {
        /**
         * Permissions
         */
        public static final java.lang.String C2D_MESSAGE = "edu.torrilio.mobil.tetra.permission.C2D_MESSAGE";
    }
}
