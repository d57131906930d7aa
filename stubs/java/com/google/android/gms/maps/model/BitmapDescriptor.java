/*
 * Stand-in for Google Maps (play-services-maps), which needs the Google Play services app and is
 * not served for this build; a marker icon: here the hue of the default marker it stands for.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    private final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }

    @Override
    public String toString() {
        return "defaultMarker(hue=" + hue + ")";
    }
}
