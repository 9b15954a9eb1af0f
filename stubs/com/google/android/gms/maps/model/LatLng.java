// Plain stand-in for Play services' LatLng: no maps library is served here; location needs the Play services app.
package com.google.android.gms.maps.model;

public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) { this.latitude = latitude; this.longitude = longitude; }
}
