// Stand-in for Google Play services (maps.model): makes BitmapDescriptors.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        // This works at any time, but Play services throws unless the maps library is initialised
        // first.
        return new BitmapDescriptor(resourceId);
    }
}
