/*
 * Gets a single device location through the Google Play services fused provider and reports it
 * through a LocationChangedCb. getLocation builds an instance and first checks that the GPS or
 * network provider is enabled. If neither is, the callback gets null at once; otherwise a
 * GoogleApiClient connects and onConnected seeds lastLocation with the cached fix, requests
 * high-accuracy updates and schedules a disconnect after DELAY_AUTO_STOP. The first update reports
 * the more accurate of the cached and new fixes and then disconnects, while a connection failure
 * reports null. Static helpers geocode place names and coordinates into Address objects and pick
 * region or city names from them.
 */
package com.mibevan.dolboming.controller;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderApi;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.mibevan.dolboming.utils.Utils;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class LocationManager
        implements LocationListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    public static interface LocationChangedCb {
        public abstract void notifyLocation(Location loc);
    }

    private static final String LOG_TAG = "LocationManager";
    private static final long DELAY_AUTO_STOP = 30 * 1000; // 30 seconds
    private static final long FASTEST_INTERVAL = 1 * 1000; // 1 second

    private Context context = null;

    private GoogleApiClient googleApiClient;
    private LocationRequest locationRequest;
    private Location lastLocation = null;
    private LocationChangedCb callback = null;
    private FusedLocationProviderApi fusedLocationProviderApi = LocationServices.FusedLocationApi;

    private long updateInterval = FASTEST_INTERVAL;

    /**
     * Does nothing when cb is null, so no location client is started without a receiver for the
     * result.
     */
    public static void getLocation(Context context, long timespan, LocationChangedCb cb) {
        if (cb != null) {
            new LocationManager(context, timespan, cb).getStepLocation();
        }
    }

    public LocationManager(Context context, long timespan, LocationChangedCb cb) {
        this.context = context;

        this.callback = cb;
        // Clamps the requested interval to at least FASTEST_INTERVAL: timespan 500 gives 1000 ms,
        // while timespan 5000 stays 5000 ms.
        this.updateInterval = timespan > FASTEST_INTERVAL ? timespan : FASTEST_INTERVAL;
    }

    /**
     * Stops early with a null location when both providers are off, so the caller hears about it
     * without waiting on a connection.
     */
    private void getStepLocation() {
        if (!isLocationServiceAvailable(context)) {
            if (callback != null) {
                callback.notifyLocation(null);
            }
            return;
        }
        connectLocationService();
    }

    @SuppressWarnings("deprecation")
    private void connectLocationService() {
        // The request has to exist before connect(), because onConnected passes it to
        // requestLocationUpdates.
        locationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(updateInterval)         // in milliseconds
                .setFastestInterval(FASTEST_INTERVAL); // 1 second, in milliseconds

        googleApiClient = new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();

        if (googleApiClient != null) googleApiClient.connect();
    }

    /**
     * Removes updates and disconnects only while connected; this runs both from onLocationChanged
     * and from the delayed task, and the isConnected check turns whichever call comes second into
     * a no-op.
     */
    private void disconnectLocationService() {
        if (fusedLocationProviderApi != null) {
            if (googleApiClient != null && googleApiClient.isConnected()) {
                fusedLocationProviderApi.removeLocationUpdates(googleApiClient, this);
                googleApiClient.disconnect();
            }
        }
    }

    /**
     * True when either provider is enabled; if a provider check throws, the exception is printed
     * and any flag not yet set stays false.
     */
    public static boolean isLocationServiceAvailable(Context context) {
        boolean gps_enabled = false;
        boolean network_enabled = false;

        android.location.LocationManager lm = (android.location.LocationManager)
                context.getSystemService(Context.LOCATION_SERVICE);

        try {
            gps_enabled = lm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
            network_enabled = lm.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (gps_enabled || network_enabled) return true;
        }
        return false;
    }

    /***
     * Specific section for Google Location Service
     */

    @Override
    public void onConnected(Bundle connectionHint) {
        // The cached fix may be null; onLocationChanged compares each incoming fix against this
        // value.
        lastLocation = fusedLocationProviderApi.getLastLocation(googleApiClient);
        fusedLocationProviderApi.requestLocationUpdates(googleApiClient, locationRequest, this);

        // One-thread scheduler whose only task stops updates after 30 seconds even if no fix ever
        // arrives, in which case the callback is never invoked.
        ScheduledExecutorService scheduler
                = Executors.newScheduledThreadPool(1);

        scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                disconnectLocationService();
            }
        }, DELAY_AUTO_STOP, TimeUnit.MILLISECONDS);
        // The scheduled stop still runs after shutdown; then the pool's thread ends.
        scheduler.shutdown();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onLocationChanged(Location location) {
        // Keeps the fix with the smaller accuracy radius: a cached 50 m fix is replaced by a new
        // 20 m fix, but a new 80 m fix leaves it in place. The log shows the new fix, while the
        // callback gets lastLocation.
        if (lastLocation == null || location.getAccuracy() < lastLocation.getAccuracy()) {
            lastLocation = location;
        }
        showLocation(location);
        callback.notifyLocation(lastLocation);
        disconnectLocationService();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Reports null so the caller is not left waiting when Play services cannot connect.
        callback.notifyLocation(null);
    }

    public static void showLocation(Location location) {
        if (location != null) {
            Utils.logDebug(LOG_TAG, "showLocation() - Lon:" + location.getLongitude() + " / Lat:" + location.getLatitude());
        }
    }

    /**
     * Forward-geocodes free text in the device configuration's locale, asking for at most one
     * match; the result is null when nothing matches or the lookup throws IOException.
     */
    public static Address getAddressFromLocationName(Context context, String address) {
        Address result = null;
        try {
            List<Address> listAddress = new Geocoder(context, context.getResources().getConfiguration().locale).getFromLocationName(address, 1);

            if (listAddress.size() > 0) {
                result = listAddress.get(0);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            return result;
        }
    }

    /**
     * Reverse-geocodes with Locale.US, so returned names are in that locale regardless of device
     * settings; the result is null when there is no match or on IOException.
     */
    public static Address getAddress(Context context, Double lat, Double lon) {
        Address result = null;
        try {
            Geocoder geocoder = new Geocoder(context, Locale.US);
            List<Address> listAddresses = geocoder.getFromLocation(lat, lon, 1);

            if (listAddresses.size() > 0)
                result = listAddresses.get(0);
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            return result;
        }
    }

    public static String getCountry(Address address) {
        String area = address.getAdminArea();
        String subArea = address.getSubAdminArea();
        String countryName = address.getCountryName();


        // Falls back from admin area to sub-admin area to country name; with admin area null and
        // sub-admin area set, the sub-admin area is returned.
        return ((area != null) ? area : (subArea != null ? subArea : countryName));
    }

    public static String getCity(Address address) {
        // Null address gives null; otherwise locality, then sub-locality, then an empty string
        // when both are missing.
        if (address == null) return null;
        String local = address.getLocality();
        String subLocal = address.getSubLocality();
        return ((local != null) ? local : (subLocal != null ? subLocal : ""));
    }

    public static String getCity(Context context, Double lat, Double lon) {
        return getCity(getAddress(context, lat, lon));
    }
}
