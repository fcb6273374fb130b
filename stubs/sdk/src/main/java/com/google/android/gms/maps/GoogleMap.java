// Stand-in for Google Play services (maps): a map that keeps its markers and camera and draws nothing.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public final class GoogleMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    private final MapView view;
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = CameraPosition.fromLatLngZoom(new LatLng(0, 0), 0);
    private OnMarkerClickListener markerClickListener;
    private OnCameraChangeListener cameraChangeListener;

    GoogleMap(MapView view) {
        this.view = view;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    /** Moves at once; the camera change listener hears of it next on the main thread, as from the real map. */
    public void moveCamera(CameraUpdate update) {
        // The zoom is kept as given, unlike Play services, which clamps it to the map's minimum
        // and maximum zoom.
        CameraPosition position = camera = update.position;
        mainThread.post(() -> {
            if (cameraChangeListener != null)
                cameraChangeListener.onCameraChange(position);
        });
    }

    /**
     * Each marker is kept as a zero-size child view of the MapView, tagged with the Marker; clicking
     * it is a tap on the marker: the listener runs and, unless it consumes the tap, the camera centres
     * on the marker.
     */
    public Marker addMarker(MarkerOptions options) {
        // A null position is kept here, but Play services throws IllegalArgumentException when the
        // options have no position.
        Marker marker = new Marker(options.getPosition(), options.getIcon());
        View tapTarget = new View(view.getContext());
        tapTarget.setTag(marker);
        tapTarget.setOnClickListener(v -> {
            if (markerClickListener == null || !markerClickListener.onMarkerClick(marker))
                moveCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), camera.zoom));
        });
        view.addView(tapTarget, 0, 0);
        return marker;
    }

    public void clear() {
        view.removeAllViews();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    // No my-location layer is drawn.
    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    /** There is nothing to render, so the map counts as loaded: the callback runs next on the main thread. */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        mainThread.post(callback::onMapLoaded);
    }
}
