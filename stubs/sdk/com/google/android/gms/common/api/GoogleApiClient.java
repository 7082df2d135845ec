// Stand-in for Google Play services location, which cannot be had here: it hands the work on to
// android.location.LocationManager, the platform location service.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

/**
 * A client that "connects" when the platform location service is there. connect() reports at
 * once, on the calling thread: onConnected(null) to every ConnectionCallbacks, or, when the
 * context has no location service, onConnectionFailed(SERVICE_MISSING) to every
 * OnConnectionFailedListener.
 */
public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private final Context context;
    private final List<ConnectionCallbacks> callbacks;
    private final List<OnConnectionFailedListener> failedListeners;
    private volatile boolean connected;

    private GoogleApiClient(Builder builder) {
        this.context = builder.context;
        this.callbacks = new ArrayList<>(builder.callbacks);
        this.failedListeners = new ArrayList<>(builder.failedListeners);
    }

    public Context getContext() {
        return context;
    }

    public void connect() {
        if (connected) {
            return;
        }
        if (context.getSystemService(Context.LOCATION_SERVICE) == null) {
            ConnectionResult result = new ConnectionResult(ConnectionResult.SERVICE_MISSING);
            for (OnConnectionFailedListener listener : failedListeners) {
                listener.onConnectionFailed(result);
            }
            return;
        }
        connected = true;
        for (ConnectionCallbacks callback : callbacks) {
            callback.onConnected(null);
        }
    }

    /**
     * Updates still registered through this client stop being delivered, and their platform
     * registration is dropped at the next fix.
     */
    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public static final class Builder {
        private final Context context;
        private final List<ConnectionCallbacks> callbacks = new ArrayList<>();
        private final List<OnConnectionFailedListener> failedListeners = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Accepted and otherwise ignored: the stand-in serves only location.
         */
        public Builder addApi(Api api) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callback) {
            callbacks.add(callback);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            failedListeners.add(listener);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }
}
