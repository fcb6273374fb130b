// Stand-in for Google Play services (common): reports what a device without Play services reports.
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        // This value is fixed, whereas the library checks the installed Play services.
        return ConnectionResult.SERVICE_MISSING;
    }
}
