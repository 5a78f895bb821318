// Stand-in for Google Maps' GoogleMap (play-services-maps 17.0.0): Google Maps needs the Google Play services app,
// which is not here. It keeps the camera (target, zoom within the minimum zoom preference) and the markers, and
// has its MapView redraw them.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    private final MapView view;
    final List<Marker> markers = new ArrayList<>();
    LatLng target = new LatLng(0.0, 0.0);
    float zoom = 2.0f;
    private float minZoom = 2.0f;

    GoogleMap(MapView view) {
        this.view = view;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers, new Runnable() {
            @Override
            public void run() {
                view.invalidate();
            }
        });
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        target = update.target;
        view.invalidate();
    }

    /** The camera never zooms out past this; a camera further out is brought in to it. */
    public void setMinZoomPreference(float minZoomPreference) {
        minZoom = Math.max(2.0f, Math.min(21.0f, minZoomPreference));
        zoom = Math.max(zoom, minZoom);
        view.invalidate();
    }
}
