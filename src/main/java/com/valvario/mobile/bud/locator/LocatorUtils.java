/*
 * Reports whether location is on and gives the distance text from a position to an RBCLocation.
 * When the device has no position, the distance comes from the no-argument getDistance instead.
 */
package com.valvario.mobile.bud.locator;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.valvario.mobile.bud.framework.Application;
import com.valvario.mobile.bud.framework.ServiceLocator;
import com.valvario.mobile.webservices.models.locator.RBCLocation;

/**
 * Location services state and distances (in km, as strings) from a location to a point.
 */
public class LocatorUtils {

    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Location counts as on when either GPS or the network provider is enabled, so turning off
        // GPS alone still returns true.
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public static String calculateDistance(RBCLocation location, Location from) {
        return location.getDistance(from);
    }

    /**
     * Distance from the device's position; without a fix, the distance the server sent.
     */
    public static String calculateDistance(RBCLocation location) {
        // The position is read through the Application object taken from ServiceLocator. A null
        // location picks the distance the RBCLocation already carries, not a computed one.
        Location current = new CurrentLocation(ServiceLocator.getInstance().get(Application.class)).location;
        return current != null ? location.getDistance(current) : location.getDistance();
    }
}
