// Plain stand-in for Play services' BitmapDescriptor: no maps library is served here; location needs the Play services app.
package com.google.android.gms.maps.model;

public class BitmapDescriptor {
    public final int resourceId;

    BitmapDescriptor(int resourceId) { this.resourceId = resourceId; }
}
