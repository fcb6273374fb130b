// Stand-in for Google Play services (maps): a map view that draws nothing; its GoogleMap keeps the markers and camera.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private GoogleMap map;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onCreate(Bundle savedInstanceState) {
        map = new GoogleMap(this);
    }

    // Nothing is drawn and no location is followed, so resuming and pausing have nothing to do.
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map = null;
        removeAllViews();
    }

    /** Hands the map to the callback later on the main thread, once onCreate has made it. */
    public void getMapAsync(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (map != null)
                callback.onMapReady(map);
        });
    }
}
