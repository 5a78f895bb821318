// Stand-in for Google Play services location's LocationCallback (play-services-location 17.0.0): the fused location
// provider needs the Google Play services app, which is not here. See FusedLocationProviderClient.java.
package com.google.android.gms.location;

/** Receives the locations asked for with requestLocationUpdates. */
public abstract class LocationCallback {

    public void onLocationResult(LocationResult result) {
    }
}
