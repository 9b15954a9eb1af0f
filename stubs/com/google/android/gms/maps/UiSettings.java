// Plain stand-in for Play services' UiSettings: no maps library is served here; location needs the Play services app.
package com.google.android.gms.maps;

public class UiSettings {
    private boolean myLocationButton = true;

    public void setMyLocationButtonEnabled(boolean enabled) { myLocationButton = enabled; }
    public boolean isMyLocationButtonEnabled() { return myLocationButton; }
}
