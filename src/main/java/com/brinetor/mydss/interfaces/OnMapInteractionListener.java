/*
 * Host callbacks for map loading, location fixes, and retries after the network or location
 * service is found off.
 */
package com.brinetor.mydss.interfaces;

import android.location.Location;

public interface OnMapInteractionListener {
    void beforeLoadingMap(Object data);
    void onLocationChanged(Location location);
    void onNetworkDisabledTry();
    void onLocationServiceDisabledTry();
}
