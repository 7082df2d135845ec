// Stand-in for Google Play services location, which cannot be had here: it hands the work on to
// android.location.LocationManager, the platform location service.
package com.google.android.gms.common.api;

/**
 * Names an API that a client is built with. The stand-in only knows LocationServices.API, so it
 * carries nothing but a name.
 */
public final class Api {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
