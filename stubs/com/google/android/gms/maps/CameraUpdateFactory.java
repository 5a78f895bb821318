// Stand-in for Google Maps' CameraUpdateFactory (play-services-maps 17.0.0): Google Maps needs the Google Play
// services app, which is not here. See MapView.java.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate(latLng);
    }
}
