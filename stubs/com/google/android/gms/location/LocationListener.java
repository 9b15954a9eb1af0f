// Plain stand-in for Play services' LocationListener: no maps library is served here; location needs the Play services app.
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
