/*
 * Looks up the device's location through Android's LocationManager. updateLocation first tries the
 * network provider's last known fix and, only when that yields nothing and GPS is on, picks the
 * most accurate last known fix among the enabled providers. It also registers this object for
 * updates from the enabled providers. onLocationChanged then stores each new fix and, when a
 * listener was supplied, passes it on and unregisters. The context-only constructor runs
 * updateLocation at once, while the listener constructor leaves that call to the caller.
 */
package com.valvario.mobile.bud.locator;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.List;

public class CurrentLocation implements LocationListener{

    private static String TAG = "CurrentLocation";
    Context context;
    LocationChangeListener listener;
    public Location location;
    double latitude;
    double longitude;

    // flag for GPS status
    boolean gpsEnabled = false;

    // flag for network status
    boolean networkEnabled = false;

    boolean providerAvailable = false;

    // The minimum distance to change Updates in meters
    private static final float LOCATION_DISTANCE = 10.0f; // 10 meters

    // The minimum time between updates in milliseconds
    private static final long LOCATION_INTERVAL = 1000 * 60 * 1; // 1 minute

    // Declaring a Location Manager
    protected LocationManager locationManager;

    /**
     * Use this to be notified of when the current location is received.
     */
    public interface LocationChangeListener {
        /**
         * Called from onLocationChanged with the fix just received; location updates are removed
         * right after this returns.
         */
        void onLocationReceived(Location location);
    }

    public CurrentLocation(Context context) {
        super();
        this.context = context;
        // No listener is set on this path, so later fixes only overwrite location and the update
        // registration is never removed.
        updateLocation();
    }

    public CurrentLocation(Context mContext, LocationChangeListener listener){
        this.context = mContext;
        // Registers nothing; onLocationChanged can only fire after the caller invokes
        // updateLocation.
        this.listener = listener;
    }

    @Override
    public void onLocationChanged(Location location) {
        this.location = location;
        // Without a listener, updates stay registered and each new fix replaces the stored one.
        if(listener != null){
            listener.onLocationReceived(this.location);

            // stop receiving updates once a location has been delivered
            locationManager.removeUpdates(this);
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
        // Re-enabling a provider reruns the whole lookup and registers this object for updates
        // again.
        updateLocation();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    /**
     * Returns the stored location, which can be null if no provider is enabled, no last known fix
     * exists, or an exception (such as a SecurityException when location permission is missing) is
     * thrown and swallowed.
     */
    public final Location updateLocation() {
        try {
            locationManager = (LocationManager) context.getSystemService(context.LOCATION_SERVICE);

            // getting GPS status
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

            // getting network status
            networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            // With neither provider on, location keeps its earlier value and providerAvailable is
            // not reset.
            if (!gpsEnabled && !networkEnabled) {
                // no network provider is enabled
            } else {
                providerAvailable = true;

                if (networkEnabled) {
                    // Updates arrive at most every 60000 ms and only after a 10 m move.
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, LOCATION_INTERVAL, LOCATION_DISTANCE, this);

                    if (locationManager != null) {
                        this.location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        if (this.location != null) {
                            latitude = this.location.getLatitude();
                            longitude = this.location.getLongitude();
                        }
                    }
                }
                // if GPS Enabled get lat/long using GPS Services
                if (gpsEnabled ) {
                    // GPS updates are requested only when the network provider gave no last known
                    // fix.
                    if (this.location == null) {
                        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, LOCATION_INTERVAL, LOCATION_DISTANCE, this);

                        if (locationManager != null) {
                            List<String> providers = locationManager.getProviders(true);
                            Location bestLocation = null;
                            for (String provider : providers) {
                                Location l = locationManager.getLastKnownLocation(provider);
                                if (l == null) {
                                    continue;
                                }
                                // getAccuracy is a radius in meters, so smaller is better; with
                                // fixes of 25 m and 8 m, the 8 m fix wins.
                                if (bestLocation == null
                                        || l.getAccuracy() < bestLocation.getAccuracy()) {
                                    bestLocation = l;
                                }
                            }

                            // Stays null when no enabled provider has a last known fix.
                            this.location = bestLocation;

                            if (this.location != null) {
                                latitude = this.location.getLatitude();
                                longitude = this.location.getLongitude();
                            }
                        }
                    }
                }
            }

        }
        catch (Exception ex)
        {
        }
        return location;
    }


}
