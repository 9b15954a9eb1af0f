// Plain stand-in for Play services' Marker: no maps library is served here; location needs the Play services app.
package com.google.android.gms.maps.model;

public class Marker {
    private final MarkerOptions options;

    public Marker(MarkerOptions options) { this.options = options; }
    public LatLng getPosition() { return options.position; }
    public String getTitle() { return options.title; }
    public BitmapDescriptor getIcon() { return options.icon; }
}
