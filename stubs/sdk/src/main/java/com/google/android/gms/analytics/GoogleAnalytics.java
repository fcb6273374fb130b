// Stand-in for Google Play services (analytics): its trackers drop every hit and nothing is sent.
package com.google.android.gms.analytics;

import android.content.Context;

public final class GoogleAnalytics {
    private static final GoogleAnalytics INSTANCE = new GoogleAnalytics();

    public static GoogleAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker();
    }

    // Hits are never sent, so neither dispatching nor a dry run changes anything.
    public void dispatchLocalHits() {
    }

    public void setDryRun(boolean dryRun) {
    }
}
