// Stand-in for Google Play services location, which cannot be had here: it hands the work on to
// android.location.LocationManager, the platform location service.
package com.google.android.gms.location;

import android.location.Location;

import com.google.android.gms.common.api.GoogleApiClient;

public interface FusedLocationProviderApi {
    /**
     * The newest last known fix among the enabled providers, or null when there is none or the
     * client is not connected.
     */
    Location getLastLocation(GoogleApiClient client);

    /**
     * Registers with the best enabled provider for the request's priority, delivering on the
     * calling thread's looper (the main looper when it has none). Does nothing when no provider
     * is enabled. Throws IllegalStateException when the client is not connected.
     */
    void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener);

    void removeLocationUpdates(GoogleApiClient client, LocationListener listener);
}
