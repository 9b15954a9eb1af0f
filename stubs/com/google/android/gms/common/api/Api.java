// Plain stand-in for Play services' Api: no maps library is served here; location needs the Play services app.
package com.google.android.gms.common.api;

public class Api {
}
