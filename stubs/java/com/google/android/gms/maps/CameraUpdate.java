/*
 * Stand-in for Google Maps (play-services-maps), which needs the Google Play services app and is
 * not served for this build; a camera move made by CameraUpdateFactory: the new target, the zoom left
 * as it was.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

    private final LatLng target;

    CameraUpdate(LatLng target) {
        this.target = target;
    }

    CameraPosition applyTo(CameraPosition current) {
        return new CameraPosition(target, current.zoom);
    }
}
