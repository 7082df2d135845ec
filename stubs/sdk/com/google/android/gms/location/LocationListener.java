// Stand-in for Google Play services location, which cannot be had here: it hands the work on to
// android.location.LocationManager, the platform location service.
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
