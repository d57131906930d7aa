/*
 * Stand-in for Google Maps (play-services-maps), which needs the Google Play services app and is
 * not served for this build; the map's UI settings; zoom controls are off by default, as on the real
 * map, and the app never turns them on.
 */
package com.google.android.gms.maps;

public final class UiSettings {

    private boolean zoomControlsEnabled;

    UiSettings() {
    }

    public boolean isZoomControlsEnabled() {
        return zoomControlsEnabled;
    }
}
