// Plain stand-in for Play services' GoogleApiClient: no maps library is served here; location needs the Play services app.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.*;
import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {
    public interface ConnectionCallbacks {
        void onConnected(Bundle bundle);
        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private final Context context;
    private ConnectionCallbacks callbacks;
    private boolean connected;

    GoogleApiClient(Context context) { this.context = context; }
    public Context getContext() { return context; }
    public boolean isConnected() { return connected; }

    public void connect() {
        connected = true;
        new Handler(Looper.getMainLooper()).post(() -> { if (connected && callbacks != null) callbacks.onConnected(null); });
    }

    /** Ends the connection; location updates requested through it stop. */
    public void disconnect() { connected = false; }

    public static class Builder {
        private final GoogleApiClient client;

        public Builder(Context context) { client = new GoogleApiClient(context); }
        public Builder addApi(Api api) { return this; }
        /**
         * Only the last callbacks added are kept, where Play services registers each one.
         */
        public Builder addConnectionCallbacks(ConnectionCallbacks c) { client.callbacks = c; return this; }
        /**
         * This stub ignores the listener, because its connect always succeeds, while Play services
         * reports failed connections to it.
         */
        public Builder addOnConnectionFailedListener(OnConnectionFailedListener l) { return this; }
        public GoogleApiClient build() { return client; }
    }
}
