// Plain stand-in for Play services' ConnectionResult: no maps library is served here; location needs the Play services app.
package com.google.android.gms.common;

public class ConnectionResult {
}
