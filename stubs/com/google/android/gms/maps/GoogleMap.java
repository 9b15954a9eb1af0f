// Plain stand-in for Play services' GoogleMap: no maps library is served here; location needs the Play services app.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.*;
import java.util.*;

public class GoogleMap {
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    private final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraUpdate camera;
    private boolean myLocation;
    private OnMarkerClickListener markerClick;
    OnInfoWindowClickListener infoWindowClick;
    Runnable onMarkerAdded;

    GoogleMap() { }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        if (onMarkerAdded != null) onMarkerAdded.run();
        return marker;
    }

    public List<Marker> getMarkers() { return markers; }
    /**
     * This stub only records the update and moves nothing, unlike the real map, which animates its
     * camera.
     */
    public void animateCamera(CameraUpdate update) { camera = update; }
    public CameraUpdate getCameraUpdate() { return camera; } // last one animated to, or null
    public void setMyLocationEnabled(boolean enabled) { myLocation = enabled; }
    public boolean isMyLocationEnabled() { return myLocation; }
    public UiSettings getUiSettings() { return uiSettings; }
    /**
     * The listener is stored here but never called in this stub.
     */
    public void setOnMarkerClickListener(OnMarkerClickListener l) { markerClick = l; }
    public void setOnInfoWindowClickListener(OnInfoWindowClickListener l) { infoWindowClick = l; }
}
