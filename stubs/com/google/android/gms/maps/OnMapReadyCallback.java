// Plain stand-in for Play services' OnMapReadyCallback: no maps library is served here; location needs the Play services app.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
