// Stand-in for Google Play services location's LocationServices (play-services-location 17.0.0): the fused location
// provider needs the Google Play services app, which is not here. See FusedLocationProviderClient.java.
package com.google.android.gms.location;

import android.content.Context;

public class LocationServices {

    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
