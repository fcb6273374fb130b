/*
 * Shows branch and ATM locations around a position on a map, with a header card giving details of
 * the tapped one. The creation arguments fix the tab filter, a starting position and whether the
 * screen shows a search result. onResume forwards the lifecycle to the MapView, registers a
 * provider-change receiver, requests the map and calls setFilter, which picks a position and calls
 * loadLocations. loadLocations clears the map and starts a LocatorService request; its
 * CompletionHandler stores the list and draws the markers, fitting the camera to them the first
 * time only. Panning more than 500 m from lastKnownLatLng starts another load, and tapping the
 * header opens a detail screen.
 */
package com.valvario.mobile.bud.locator;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.design.widget.FloatingActionButton;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.common.BaseActivity;
import com.valvario.mobile.bud.common.BaseFragment;
import com.valvario.mobile.bud.common.PermissionManager;
import com.valvario.mobile.bud.common.StatusCodes;
import com.valvario.mobile.bud.framework.BannerFactory;
import com.valvario.mobile.bud.framework.DialogFactory;
import com.valvario.mobile.bud.framework.ErrorOverlayInterface;
import com.valvario.mobile.bud.framework.IButtonAction;
import com.valvario.mobile.bud.framework.services.ServiceCompletionHandlerImpl;
import com.valvario.mobile.shared.domain.BaseMessage;
import com.valvario.mobile.shared.domain.ResponseStatusCode;
import com.valvario.mobile.shared.service.ServiceError;
import com.valvario.mobile.webservices.MobilizerStatusCodes;
import com.valvario.mobile.webservices.models.locator.RBCLocation;
import com.valvario.mobile.webservices.service.Locator.LocatorMessage;
import com.valvario.mobile.webservices.service.Locator.LocatorService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@FragmentContentView(viewId = R.layout.locator_map_fragment)
public class MapFragment extends BaseFragment implements GoogleMap.OnMarkerClickListener, ErrorOverlayInterface {

    /**
     * Bundle keys written by getNewInstance and read back in onViewCreated.
     */
    private static final String argSelectedTab = "selectedTab";
    private static final String argLatLng = "latLng";
    private static final String argIsSearchResult = "isSearchResult";
    /**
     * Set in the map-ready callback and set to null in onPause, so it is null before the first
     * callback and after each pause.
     */
    private GoogleMap mMap;
    /**
     * Position used to compute distances and as a fallback load position; it is null while the
     * device location is unknown.
     */
    LatLng currentLocation;
    /**
     * List from the last successful load. Null means nothing is loaded, which the map-loaded
     * callback uses to show its default view.
     */
    private List<RBCLocation> locationLists;
    private BannerFactory.Banner errorBanner;
    /**
     * Maps each drawn marker to its location so a tap can be resolved. It is replaced by a new map
     * on every successful load.
     */
    private HashMap<Marker, RBCLocation> mLocatorMarkers = new HashMap<>();
    private ArrayList<Marker> markers;
    /**
     * Camera saved in onPause and applied once by setCameraPosition after the map is ready again.
     */
    private CameraPosition cameraPosition;
    private RBCLocation selectedLocation;
    /**
     * Distance in meters between the last camera move and lastKnownLatLng. handleSuccess reads it
     * to decide whether to clear the map.
     */
    private float locationDistance = 0;
    /**
     * SystemClock.elapsedRealtime values of the last accepted header tap and button tap, used by
     * the one-second guards.
     */
    private long mLastClickTime = 0;
    private long mLastClickMyLocation = 0;
    private LocatorFilterEnum filter;
    /**
     * Centre on which the last load or camera fit was based. Camera moves are measured against it,
     * and it takes priority over currentLocation when setFilter reloads.
     */
    private LatLng lastKnownLatLng;
    /**
     * Kept so the location callback can detach its own listener once it has fired.
     */
    private CurrentLocation objCurrentLocation;
    private GpsStatusChangeReceiver gpsStatusChangeReceiver;
    private boolean isSearchResult;
    /**
     * Cleared after the first batch of markers has been fitted into view, so later loads leave the
     * camera where the user moved it.
     */
    private boolean isFirstTime = true;


    //region Views binding
    @Bind(R.id.map_fragment_rl)
    RelativeLayout mapFragmentRl;
    @Bind(R.id.rlLocatorHeader)
    RelativeLayout rlLocatorHeader;
    @Bind(R.id.imgLocator)
    ImageView imgLocator;
    @Bind(R.id.txtLocationName)
    TextView txtLocationName;
    @Bind(R.id.txtLocationAddress)
    TextView txtLocationAddress;
    @Bind(R.id.txtLocationCashOption)
    TextView txtLocationCashOption;
    @Bind(R.id.txtLocationDistance)
    TextView txtLocationDistance;
    @Bind(R.id.map)
    MapView mMapView;
    @Bind(R.id.fabMyLocation)
    FloatingActionButton fabMyLocation;
    //endregion

    //region Initializers
    public static MapFragment getNewInstance(final LocatorFilterEnum selectedTab, final LatLng latLng, final boolean isSearchResult) {
        // The values go into the arguments bundle, so they are still there when the fragment is
        // recreated. onViewCreated reads them back with the same keys.
        MapFragment fragment = new MapFragment();
        Bundle args = new Bundle();
        args.putSerializable(argSelectedTab, selectedTab);
        args.putParcelable(argLatLng, latLng);
        args.putBoolean(argIsSearchResult, isSearchResult);
        fragment.setArguments(args);
        return fragment;
    }
    //endregion

    //region Lifecycle
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        markers = new ArrayList<>();

        // MapView needs its lifecycle calls forwarded. Passing null with saving disabled means no
        // earlier map state is restored from the bundle.
        if (mMapView != null) {
            mMapView.setSaveEnabled(false);
            mMapView.onCreate(null);
        }

        // Registered in onResume and unregistered in onPause. Those calls must stay paired,
        // because unregistering a receiver that is not registered throws.
        gpsStatusChangeReceiver = new GpsStatusChangeReceiver();

        // Requires the arguments set by getNewInstance.
        Bundle args = getArguments();
        filter = (LocatorFilterEnum) args.getSerializable(argSelectedTab);
        currentLocation = args.getParcelable(argLatLng);
        isSearchResult = args.getBoolean(argIsSearchResult);

        fabMyLocation.setContentDescription(getString(R.string.action_locator));
        txtLocationName.setMaxLines(1);
        txtLocationName.setEllipsize(TextUtils.TruncateAt.END);

        // A search that produced no position shows an overlay whose button, handled in
        // onErrorOverlayClicked, goes back to the search screen.
        if (isSearchResult && currentLocation == null) {
            errorBanner = showErrorOverlay(getString(R.string.location_no_search_result), R.string.location_search_again, mapFragmentRl, this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean isTrackedScreenHit() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
        IntentFilter gpsFilter = new IntentFilter();
        gpsFilter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);

        // Provider changes are heard only while resumed, so turning location on during that time
        // reloads the results.
        getActivity().registerReceiver(gpsStatusChangeReceiver, gpsFilter);

        // Requests the map asynchronously. onPause set mMap to null, so each resume gets the map
        // again and restores the saved camera.
        if (isUiActive()) {
            setUpMapIfNeeded(getView());
        }

        // Reapplies the stored filter, which reloads markers for the chosen position.
        setFilter(filter);
    }

    @Override
    public void onPause() {
        getActivity().unregisterReceiver(gpsStatusChangeReceiver);
        mMapView.onPause();
        if (mMap != null) {
            // The camera is saved before the map reference is dropped, so the view returns to the
            // same place after resume.
            cameraPosition = mMap.getCameraPosition();
        }
        mMap = null;
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (mMapView != null)
            mMapView.onDestroy();
        super.onDestroy();
    }
    //endregion

    //region Click Handlers
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Every icon is reset first, so only the tapped marker shows a selected pin.
        resetAllMarkerIcons();
        // Null for markers that are not in the current map. Returning false then lets the map
        // apply its default tap behaviour.
        selectedLocation = mLocatorMarkers.get(marker);

        if (selectedLocation != null) {

            // A distance can't be computed without a position, so the header is not shown.
            if (currentLocation == null) {
                // Without a current location, ask the user to enable location services.
                showDisableDialog();
                return false;
            }

            rlLocatorHeader.setVisibility(View.VISIBLE);

            // A null isBranch flag means a combined pin. Otherwise Boolean.parseBoolean treats
            // only "true" (any case) as a branch, and every other string as an ATM.
            if (selectedLocation.getIsBranch() == null) {
                //determine whether ATM or Branch
                marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_map_combo_pin_selected));
                imgLocator.setBackgroundResource(R.drawable.location_list_branch);
                imgLocator.setContentDescription(getString(R.string.locator_branch));
            } else if (Boolean.parseBoolean(selectedLocation.getIsBranch())) {
                marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_map_branch_pin_selected));
                imgLocator.setBackgroundResource(R.drawable.location_list_branch);
                imgLocator.setContentDescription(getString(R.string.locator_branch));
            } else {
                marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_map_atm_pin_selected));
                imgLocator.setBackgroundResource(R.drawable.location_list_atm);
                imgLocator.setContentDescription(getString(R.string.locator_atm));
            }

            // The cash-option line shows only for locations flagged by isAtmUS; for all others it
            // is removed from the layout.
            if (selectedLocation.isAtmUS()) {
                txtLocationCashOption.setText(getString(R.string.locator_us_atm));
                txtLocationCashOption.setVisibility(View.VISIBLE);
            } else {
                txtLocationCashOption.setVisibility(View.GONE);
            }

            marker.showInfoWindow();

            txtLocationName.setText(selectedLocation.getName());
            Location location = new Location("");
            location.setLatitude(currentLocation.latitude);
            location.setLongitude(currentLocation.longitude);
            getParentActivity();
            // The distance comes back as a string and is parsed as a float below. For example,
            // "12500.5" is at least 10000, so the fixed greaterThan9999 text shows, while "42.3"
            // goes through getFormattedDistance.
            String dist = LocatorUtils.calculateDistance(selectedLocation, location);

            // cap the shown distance at 9999
            if (Float.parseFloat(dist) >= 10000.0) {
                txtLocationDistance.setText(getString(R.string.greaterThan9999));
            } else {
                txtLocationDistance.setText(selectedLocation.getFormattedDistance(dist));
            }
            txtLocationAddress.setText(selectedLocation.getAddress());
            // Returning true marks the tap as handled, so the map skips its own default marker
            // action; the info window was already opened above.
            return true;
        }
        return false;
    }

    @OnClick(R.id.rlLocatorHeader)
    public void rlLocatorHeaderClick() {
        // Taps less than 1000 ms after the last accepted one are ignored. For example, taps at
        // 5000 ms and 5600 ms: the second returns here and the stored time stays at 5000.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        // Details open only after a marker has been tapped and resolved.
        if (selectedLocation != null) {

            LocatorDetailFragment fragment = LocatorDetailFragment.getNewInstance(filter, currentLocation, selectedLocation);
            getParentActivity().addFragmentSlideUp(fragment, true);
        }
    }

    @OnClick(R.id.fabMyLocation)
    public void myLocationClick() {
        // Same one-second guard, with its own timestamp, so a header tap doesn't block this
        // button.
        if (SystemClock.elapsedRealtime() - mLastClickMyLocation < 1000) {
            return;
        }


        mLastClickMyLocation = SystemClock.elapsedRealtime();
        rlLocatorHeader.setVisibility(View.GONE);

        // Reads the device location again on each tap; it is null when none is available.
        Location location = new CurrentLocation(getParentActivity().getApplicationContext()).location;
        LatLng latLng = null;
        if (location != null) {
            currentLocation = new LatLng(location.getLatitude(), location.getLongitude());
            latLng = new LatLng(location.getLatitude(), location.getLongitude());
        } else {
            currentLocation = null;
        }

        if (!isSearchResult)
            currentLocation = latLng;

        // With no device location, lastKnownLatLng is cleared so camera moves stop triggering
        // loads, and the user is asked to enable location.
        if (latLng == null) {
            lastKnownLatLng = null;
            showDisableDialog();
        } else {
            // Storing the position before moving the camera means the camera-change listener
            // measures about 0 m and does not start a second load.
            lastKnownLatLng = latLng;
            loadLocations(filter.toString(), latLng);
            mMap.getUiSettings().setMyLocationButtonEnabled(true);
            // Centres on the device at zoom level 15.
            CameraUpdate cam = CameraUpdateFactory.newLatLngZoom(latLng, 15);
            mMap.moveCamera(cam);
        }
    }
    //endregion

    /**
     * Sets the current map view position if the previous one was saved
     */
    private void setCameraPosition() {
        // The saved camera is applied once and then cleared, so a later map setup without a pause
        // does not jump back.
        if (cameraPosition != null) {
            CameraUpdate cam = CameraUpdateFactory.newCameraPosition(cameraPosition);
            mMap.moveCamera(cam);
            cameraPosition = null;
        }

        // LocatorFragment.isFromSearch is a static flag; it is cleared after one use, so the
        // recentring happens once each time it is set.
        if (LocatorFragment.isFromSearch) {
            myLocationClick();
            LocatorFragment.isFromSearch = false;
        }

    }

    private void showDisableDialog() {
        // The action passed in opens the system location settings screen.
        DialogFactory.createHtmlDialog(getActivity(), "", getString(R.string.location_service_disable_body), null,
                new IButtonAction() {

                    @Override
                    public void performAction() {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        getActivity().startActivity(intent);
                    }
                }, getString(R.string.location_button_later), getString(R.string.location_button_settings), "").show();
    }

    public void setFilter(final LocatorFilterEnum newFilter) {
        // The filter is stored before the checks, so a call made while the view is inactive still
        // takes effect at the next onResume.
        filter = newFilter;
        if (!isUiActive() || getView() == null)
            return;

        // Without location permission no load is attempted, and the map keeps its default view.
        if (!PermissionManager.hasLocationPermission(getContext())) {
            return;
        }

        // Search results reload around the last loaded centre, or around the search position when
        // nothing has loaded yet; the old list is cleared first.
        if (isSearchResult) {
            if (locationLists != null) {
                locationLists.clear();
            }
            LatLng posn = (lastKnownLatLng == null) ? currentLocation : lastKnownLatLng;
            loadLocations(newFilter.toString(), posn);
        } else {
            // Hide the address label (in case it was being shown)
            rlLocatorHeader.setVisibility(View.GONE);
            // Load based on lastKnownLatLng if it is not null
            if (this.lastKnownLatLng != null) {
                loadLocations(newFilter.toString(), this.lastKnownLatLng);
            } else if (this.currentLocation != null) {
                // Otherwise print the markers from the current location
                loadLocations(newFilter.toString(), this.currentLocation);
            } else {
                // If we have no location yet, make a new instance of CurrentLocation with a callback
                CurrentLocation.LocationChangeListener callback = new CurrentLocation.LocationChangeListener() {
                    @Override
                    public void onLocationReceived(Location location) {
                        // The position is reset before the check, so a null result leaves
                        // currentLocation null and nothing loads.
                        currentLocation = null;
                        if (location != null) {
                            currentLocation = new LatLng(location.getLatitude(), location.getLongitude());
                            if (locationLists != null) {
                                locationLists.clear();
                            }
                            loadLocations(newFilter.toString(), currentLocation);
                            if (mMap != null && mMap.getUiSettings() != null)
                                mMap.getUiSettings().setMyLocationButtonEnabled(true);
                        }
                        // The listener is detached after the first callback, so later updates do
                        // not start more loads.
                        objCurrentLocation.listener = null;
                    }
                };
                objCurrentLocation = new CurrentLocation(getParentActivity(), callback);
                objCurrentLocation.updateLocation();
            }
        }
    }

    private void loadLocations(String filterStr, LatLng posn) {
        // Hide error overlay if is showing
        hideErrorOverlay();
        // Every marker is removed before the request returns, so the map is empty while loading.
        if (mMap != null)
            mMap.clear();

        if (posn != null) {
            Double latitude = posn.latitude;
            Double longitude = posn.longitude;

            BaseActivity activity = getParentActivity();
            LocatorService locatorService = new LocatorService(activity);
            getParentActivity();
            // Coordinates are sent as decimal strings; for example, 43.65 and -79.38 become
            // "43.65" and "-79.38". Results arrive in CompletionHandler.
            locatorService.runMapAsync(latitude.toString(), longitude.toString(), filterStr,
                    0, new CompletionHandler());
        } else {
            // With no position, the list is dropped so the map-loaded callback falls back to its
            // default view.
            markers = new ArrayList<Marker>();
            locationLists = null;
        }
    }

    //region Map Rendering
    private void setUpMapIfNeeded(View view) {
        if (mMap == null) {
            MapView mapView = ((MapView) view.findViewById(R.id.map));
            mapView.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    mMap = googleMap;
                    if (mMap != null) {
                        setUpMap();
                        // The callback can arrive after the fragment paused, so the camera is
                        // restored only while resumed.
                        if (isResumed())
                            setCameraPosition();
                    }
                }
            });
        }
    }

    /**
     * Adds the map listeners. While no locations are loaded, the camera is positioned on Canada.
     */
    private void setUpMap() {
        mMap.setOnMarkerClickListener(this);
        mMap.getUiSettings().setZoomControlsEnabled(true);

        // The my-location layer is enabled only with location permission, since the map refuses it
        // otherwise.
        if (PermissionManager.hasLocationPermission(getContext())) {
            mMap.setMyLocationEnabled(true);
        } else {
            mMap.setMyLocationEnabled(false);
        }
        GoogleMap.OnCameraChangeListener cameraChangeListener = new GoogleMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition position) {
                // Reload the locations once the map centre is more than 500 meters from the last loaded position
                LatLng target = position.target;
                if (lastKnownLatLng != null) {
                    Location startPoint = new Location("");
                    startPoint.setLatitude(target.latitude);
                    startPoint.setLongitude(target.longitude);

                    final Location lastLocation = new Location("");
                    lastLocation.setLatitude(lastKnownLatLng.latitude);
                    lastLocation.setLongitude(lastKnownLatLng.longitude);

                    // distanceTo returns meters. For example, a pan of 0.01° of latitude is about
                    // 1.1 km, which is over 500, so lastKnownLatLng becomes the new centre and
                    // locations reload.
                    locationDistance = startPoint.distanceTo(lastLocation);
                    if (locationDistance > 500) {
                        lastKnownLatLng = target;
                        loadLocations(filter.toString(), position.target);
                        // The header is hidden because the reload clears the marker it described.
                        rlLocatorHeader.setVisibility(View.GONE);
                    }
                }
            }
        };
        mMap.setOnCameraChangeListener(cameraChangeListener);
        mMap.getUiSettings().setMapToolbarEnabled(false);

        GoogleMap.OnMapLoadedCallback mapLoadedCallback = new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // While the location not found
                if (locationLists == null) {
                    mMap.clear();
                    // The fixed point is shown at zoom 3, a wide view, and the my-location button
                    // is disabled until a load succeeds.
                    LatLng canada = new LatLng(55.491111, -93.5244297);
                    final float zoom = 3;
                    CameraUpdate cam = CameraUpdateFactory.newLatLngZoom(canada, zoom);
                    mMap.moveCamera(cam);
                    mMap.getUiSettings().setMyLocationButtonEnabled(false);
                }
            }
        };
        mMap.setOnMapLoadedCallback(mapLoadedCallback);
    }

    private void addMarkersToMap() {
        if (locationLists != null) {

            for (RBCLocation RBCLocation : locationLists) {
                // Coordinates arrive as strings; a value that is not a number makes parseDouble
                // throw NumberFormatException.
                Double latitude = Double.parseDouble(RBCLocation.getLatitude());
                Double longitude = Double.parseDouble(RBCLocation.getLongitude());

                LatLng latLng = new LatLng(latitude, longitude);
                Marker marker;

                // Same icon rule as onMarkerClick, but using the unselected pins.
                if (RBCLocation.getIsBranch() == null) {//determine whether ATM or Branch
                    MarkerOptions options = new MarkerOptions().position(latLng);
                    options.icon(BitmapDescriptorFactory.fromResource(R.drawable.location_map_pin_combo));
                    marker = mMap.addMarker(options);
                } else if (Boolean.parseBoolean(RBCLocation.getIsBranch())) {
                    MarkerOptions options = new MarkerOptions().position(latLng);
                    options.icon(BitmapDescriptorFactory.fromResource(R.drawable.location_map_pin_branch));
                    marker = mMap.addMarker(options);
                } else {
                    MarkerOptions options = new MarkerOptions().position(latLng);
                    options.icon(BitmapDescriptorFactory.fromResource(R.drawable.location_map_pin_atm));
                    marker = mMap.addMarker(options);
                }

                // Only non-null markers are kept, so markers and mLocatorMarkers hold the same
                // set.
                if (marker != null) {
                    markers.add(marker);
                    mLocatorMarkers.put(marker, RBCLocation);
                }
            }

            if (isFirstTime) {
                // The bounds cover every marker plus the current position, so both are in view.
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                for (Marker marker : markers) {
                    builder.include(marker.getPosition());
                }

                if (currentLocation != null)
                    builder.include(currentLocation);

                final int width = getResources().getDisplayMetrics().widthPixels;
                final int height = getResources().getDisplayMetrics().heightPixels;
                // Bounds of all markers and the current location
                LatLngBounds bounds = builder.build();
                double latCenter = (bounds.southwest.latitude + bounds.northeast.latitude) / 2.0;
                double longCenter;
                // When southwest is east of northeast, the bounds cross the 180° line, so 360 is
                // added before averaging. For example, 170 and -170 give (170 - 170 + 360) / 2 =
                // 180, not 0.
                if (bounds.southwest.longitude <= bounds.northeast.longitude) {
                    longCenter = (bounds.southwest.longitude + bounds.northeast.longitude) / 2.0;
                } else {
                    longCenter = (bounds.southwest.longitude + bounds.northeast.longitude + 360) / 2.0;
                }
                LatLng centerPosn = new LatLng(latCenter, longCenter);
                // The centre is stored so later camera moves are measured from it rather than from
                // the load position.
                lastKnownLatLng = centerPosn;

                final int padding = (int) getResources().getDisplayMetrics().density * 50;
                // Passing the screen size lets the bounds be fitted before the map has been laid
                // out; the padding keeps pins off the edges.
                CameraUpdate cam = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding);
                mMap.moveCamera(cam);
                isFirstTime = false;
            }
        }
    }

    private void resetAllMarkerIcons() {
        // Restores the unselected icon of every tracked marker, using the same rule as
        // addMarkersToMap.
        Iterator<Map.Entry<Marker, RBCLocation>> markerIterator = mLocatorMarkers.entrySet().iterator();
        while (markerIterator.hasNext()) {
            Map.Entry<Marker, RBCLocation> markerEntry = markerIterator.next();
            Marker marker = markerEntry.getKey();
            RBCLocation RBCLocation = markerEntry.getValue();
            if (RBCLocation.getIsBranch() == null) {
                setMarkerIcon(marker, R.drawable.location_map_pin_combo);
            } else if (Boolean.parseBoolean(RBCLocation.getIsBranch())) {
                setMarkerIcon(marker, R.drawable.location_map_pin_branch);
            } else {
                setMarkerIcon(marker, R.drawable.location_map_pin_atm);
            }
        }
    }

    private void setMarkerIcon(Marker marker, int mipmapId) {
        if (marker != null) {
            marker.setIcon(BitmapDescriptorFactory.fromResource(mipmapId));
        }
    }

    private void hideErrorOverlay() {
        // Called at the start of each load, so an earlier error does not stay over new results.
        if (errorBanner != null) {
            errorBanner.remove();
        }
    }

    @Override
    public void onErrorOverlayClicked(int actionButtonTextId) {
        // The id is the text of the overlay's button, which tells which overlay was shown.
        if (actionButtonTextId == R.string.try_again) {
            // Would be try again but location
            myLocationClick();
        } else if (actionButtonTextId == R.string.location_search_again) {
            // Back to the search page
            getParentActivity().onBackPressed();
        }
    }
    //endregion

    //region Service Completion Handler
    private class CompletionHandler extends ServiceCompletionHandlerImpl {

        public CompletionHandler() {
            super(MapFragment.this);
        }

        @Override
        public void showMobilizerError(BaseMessage m) {
            LocatorMessage message = (LocatorMessage) m;
            // UNKNOWN_ERROR shows a retry overlay, FORCE_UPGRADE shows the upgrade dialog, and
            // other codes go to the base handling.
            if (message.getStatusCode().equals(MobilizerStatusCodes.UNKNOWN_ERROR.toString())) {
                errorBanner = showErrorOverlay(message.getStatusCode(), getString(StatusCodes.getErrorMessageIdFromString(message.getStatusCode())), R.string.try_again, mapFragmentRl, MapFragment.this);
                super.onComplete();
            } else if (message.getStatusCode().equals(MobilizerStatusCodes.FORCE_UPGRADE.toString())) {
                showForceUpgradeDialog();
            } else {
                super.showMobilizerError(message);
            }
        }

        @Override
        public void handleSuccess(BaseMessage messagebase) {
            LocatorMessage message = (LocatorMessage) messagebase;
            if (message != null) {
                // The returned list becomes locationLists, which also stops the map-loaded
                // callback from showing its default view.
                List<RBCLocation> locationList = message.getLocationList();
                locationLists = new ArrayList<>();
                locationLists = locationList;
                markers = new ArrayList<>();
                // Using a new map means markers from an earlier load no longer resolve in
                // onMarkerClick.
                mLocatorMarkers = new HashMap<>();
                if (mMap != null) {

                    // The clear depends on the last measured camera move: a move under 500 m, or
                    // none yet (still 0), clears the map here.
                    if (locationDistance < 500)
                        mMap.clear();

                    // addMarkersToMap reads resources, so it runs only while the fragment is
                    // attached.
                    if (isAdded()) {
                        addMarkersToMap();
                    }
                }
            }
        }

        @Override
        public void showServiceError(ServiceError error) {
            // The overlay is shown only while the UI is active, so an error that arrives late is
            // dropped.
            if (isUiActive()) {
                errorBanner = showErrorOverlay(getString(StatusCodes.getStatusMessageId((ResponseStatusCode) error.statusCode)), R.string.try_again, mapFragmentRl, MapFragment.this);
                super.onComplete();
            }
        }

    }
//endregion

    private class GpsStatusChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            // Only the provider-change action is handled. Turning location on reloads through
            // setFilter with the current filter; turning it off does nothing.
            if (action.matches(LocationManager.PROVIDERS_CHANGED_ACTION) && isUiActive()) {
                if (LocatorUtils.isLocationEnabled(getParentActivity())) {
                    setFilter(filter);
                }
            }
        }
    }
}
