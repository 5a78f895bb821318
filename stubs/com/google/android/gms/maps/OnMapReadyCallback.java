// Stand-in for Google Maps' OnMapReadyCallback (play-services-maps 17.0.0): Google Maps needs the Google Play
// services app, which is not here. See MapView.java.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
