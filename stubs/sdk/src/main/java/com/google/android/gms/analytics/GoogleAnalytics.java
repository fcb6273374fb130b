// Stand-in for Google Play services (analytics): keeps every hit in memory and sends nothing.
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class GoogleAnalytics {
    private static final GoogleAnalytics INSTANCE = new GoogleAnalytics();

    /** Every hit sent by any tracker, in order: the tracker's fields with the hit's over them. */
    public final List<Map<String, String>> hits = Collections.synchronizedList(new ArrayList<>());

    public static GoogleAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(this, trackingId);
    }

    // Hits are never sent, so neither dispatching nor a dry run changes anything.
    public void dispatchLocalHits() {
    }

    public void setDryRun(boolean dryRun) {
    }
}
