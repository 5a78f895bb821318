// Stand-in for Google Maps' LatLng (play-services-maps 17.0.0): Google Maps needs the Google Play services app,
// which is not here. See maps/MapView.java.
package com.google.android.gms.maps.model;

/** A point on the earth: latitude clamped to -90..90, longitude wrapped into -180..180. */
public final class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        if (-180.0 <= longitude && longitude < 180.0) {
            this.longitude = longitude;
        } else {
            this.longitude = ((longitude - 180.0) % 360.0 + 360.0) % 360.0 - 180.0;
        }
        this.latitude = Math.max(-90.0, Math.min(90.0, latitude));
    }
}
