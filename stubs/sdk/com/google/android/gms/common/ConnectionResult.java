// Stand-in for Google Play services location, which cannot be had here: it hands the work on to
// android.location.LocationManager, the platform location service.
package com.google.android.gms.common;

/**
 * Why a connection failed. The stand-in only fails with SERVICE_MISSING, when the platform has
 * no location service.
 */
public class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
