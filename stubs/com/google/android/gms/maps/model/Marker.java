// Stand-in for Google Maps' Marker (play-services-maps 17.0.0): Google Maps needs the Google Play services app,
// which is not here. See maps/MapView.java.
package com.google.android.gms.maps.model;

import java.util.List;

/** A marker on a map; removing it takes it off the map. */
public final class Marker {

    private final MarkerOptions options;
    private final List<Marker> owner;
    private final Runnable onChange;

    /** Made by GoogleMap.addMarker: the map's marker list and what redraws the map. */
    public Marker(MarkerOptions options, List<Marker> owner, Runnable onChange) {
        this.options = options;
        this.owner = owner;
        this.onChange = onChange;
    }

    public void remove() {
        owner.remove(this);
        onChange.run();
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public String getTitle() {
        return options.getTitle();
    }

    public boolean isVisible() {
        return options.isVisible();
    }
}
