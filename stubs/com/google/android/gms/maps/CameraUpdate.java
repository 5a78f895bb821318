// Stand-in for Google Maps' CameraUpdate (play-services-maps 17.0.0): Google Maps needs the Google Play services
// app, which is not here. See MapView.java.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/** A move of the camera: a new target, keeping the zoom. Made by CameraUpdateFactory. */
public final class CameraUpdate {

    final LatLng target;

    CameraUpdate(LatLng target) {
        this.target = target;
    }
}
