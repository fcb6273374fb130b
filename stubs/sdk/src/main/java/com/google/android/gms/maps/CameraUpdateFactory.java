// Stand-in for Google Play services (maps): makes CameraUpdates.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Each camera position is worked out here at once, and no map is needed for it; Play services
 * instead throws from these factories until its maps are initialised.
 */
public final class CameraUpdateFactory {
    private static final float MAX_ZOOM = 21;

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(CameraPosition.fromLatLngZoom(latLng, zoom));
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate(position);
    }

    /**
     * Centres the bounds at the largest zoom that fits them in width x height less the padding, for a
     * Mercator world 256 px wide at zoom 0.
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        if (width - 2 * padding <= 0 || height - 2 * padding <= 0)
            throw new IllegalStateException("View size is too small after padding is applied.");
        LatLng sw = bounds.southwest, ne = bounds.northeast;
        double lngSpan = ne.longitude >= sw.longitude ? ne.longitude - sw.longitude : ne.longitude - sw.longitude + 360;
        double mercatorSpan = mercatorY(ne.latitude) - mercatorY(sw.latitude);
        double zoom = Math.min(log2((width - 2 * padding) * 360 / (256 * lngSpan)),
                log2((height - 2 * padding) * 2 * Math.PI / (256 * mercatorSpan)));
        LatLng centre = new LatLng((sw.latitude + ne.latitude) / 2, sw.longitude + lngSpan / 2);
        return new CameraUpdate(CameraPosition.fromLatLngZoom(centre, (float) Math.min(MAX_ZOOM, zoom)));
    }

    private static double mercatorY(double latitude) {
        return Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2));
    }

    private static double log2(double x) {
        return Math.log(x) / Math.log(2);
    }
}
