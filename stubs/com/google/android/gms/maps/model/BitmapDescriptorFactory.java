// Plain stand-in for Play services' BitmapDescriptorFactory: no maps library is served here; location needs the Play services app.
package com.google.android.gms.maps.model;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resourceId) { return new BitmapDescriptor(resourceId); }
}
