// Plain stand-in for Play services' FusedLocationProviderApi: no maps library is served here; location needs the Play services app.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.*;
import com.google.android.gms.common.api.GoogleApiClient;
import java.util.*;

@SuppressWarnings("MissingPermission")
public class FusedLocationProviderApi {
    private final Map<LocationListener, android.location.LocationListener> wrappers = new HashMap<>();

    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
        removeLocationUpdates(client, listener);
        android.location.LocationListener wrapper = new android.location.LocationListener() {
            @Override public void onLocationChanged(Location location) {
                // After disconnect, one more fix still arrives here; it is dropped and unregisters
                // the listener.
                if (client.isConnected()) listener.onLocationChanged(location); else removeLocationUpdates(client, listener);
            }
            @Override public void onStatusChanged(String provider, int status, Bundle extras) { }
            @Override public void onProviderEnabled(String provider) { }
            @Override public void onProviderDisabled(String provider) { }
        };
        wrappers.put(listener, wrapper);
        // This stub reads only GPS through the platform LocationManager, where Play services fuses
        // several sources.
        manager(client).requestLocationUpdates(LocationManager.GPS_PROVIDER, request.getInterval(), 0f, wrapper,
                Looper.getMainLooper());
    }

    public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        android.location.LocationListener wrapper = wrappers.remove(listener);
        if (wrapper != null) manager(client).removeUpdates(wrapper);
    }

    private static LocationManager manager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }
}
