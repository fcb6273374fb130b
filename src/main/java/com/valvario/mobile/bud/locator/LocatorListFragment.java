/*
 * Shows nearby locations as a list, with tabs for all of them, branches only or ATMs only. A
 * position comes from the fragment arguments, a one-shot device lookup or the location button.
 * loadLocations sends it to LocatorService, and CompletionHandler appends each page, splits it
 * into branchList and atmList and keeps paging until both have enough entries. setFilter stores
 * the tab and calls displayCurrentScreen, which either starts loading when nothing is held or
 * installs an adapter over the list for that tab. A receiver registered from onResume to onPause
 * redraws when location providers change, and requestGeneration lets a new search ignore replies
 * to the old one.
 */
package com.valvario.mobile.bud.locator;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.android.gms.maps.model.LatLng;
import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.common.BaseFragment;
import com.valvario.mobile.bud.common.PermissionManager;
import com.valvario.mobile.bud.common.StatusCodes;
import com.valvario.mobile.bud.framework.BannerFactory;
import com.valvario.mobile.bud.framework.ErrorOverlayInterface;
import com.valvario.mobile.bud.framework.services.ServiceCompletionHandlerImpl;
import com.valvario.mobile.shared.domain.BaseMessage;
import com.valvario.mobile.shared.domain.ResponseStatusCode;
import com.valvario.mobile.shared.service.ServiceError;
import com.valvario.mobile.webservices.MobilizerStatusCodes;
import com.valvario.mobile.webservices.models.locator.RBCLocation;
import com.valvario.mobile.webservices.service.Locator.LocatorMessage;
import com.valvario.mobile.webservices.service.Locator.LocatorService;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment representing a list of Locations
 * show the locations as a list.
 */
@FragmentContentView(viewId = R.layout.locator_item_list)
public class LocatorListFragment extends BaseFragment implements ErrorOverlayInterface {
    /**
     * Argument keys written by getNewInstance and read back in onViewCreated.
     */
    private static final String LATLNG_KEY = "LatLng";
    private static final String TAB_KEY = "SelectedTab";
    private static final String IS_SEARCH_KEY = "isSearchResult";

    @Bind(R.id.shared_recycler_view)          RecyclerView     recyclerView;
    @Bind(R.id.fabMyLocation)                 FloatingActionButton     fabMyLocation;
    @Bind(R.id.locator_item_list_fl)          FrameLayout              locatorItemListfl;

    /**
     * Every location received since the last reset, in arrival order; its size is the skip count
     * for the next page, and it backs the All tab.
     */
    protected List<RBCLocation> locationLists = new ArrayList<>();

    int startingPosition     = 0;
    int lastAdapterPosition  = 0;
    boolean loading          = false;
    /**
     * Set when the service returns an empty page, meaning no further locations are available.
     */
    boolean hasNoData        = false;
    /**
     * In search mode the device is never asked for a position, and an error overlay appears when
     * no position was passed in.
     */
    boolean isSearchResult;

    private LocatorFilterEnum      filter;
    private GpsStatusChangeReceiver gpsStatusChangeReceiver;
    /**
     * Branch and ATM subsets of locationLists, filled by filterRBCLocations and shown by the
     * Branch and ABM tabs.
     */
    private List<RBCLocation>       branchList = new ArrayList<>();
    private List<RBCLocation>       atmList    = new ArrayList<>();
    private CurrentLocation         objCurrentLocation;
    /**
     * Raised by myLocationClick on every reset; each CompletionHandler records the value when it
     * is created, so replies to older requests are dropped.
     */
    private int                     requestGeneration = 0;
    private BannerFactory.Banner    errorBanner;
    /**
     * Position of the current search; null means it still has to be found from the device.
     */
    LatLng            currentLocation;
    private Context   mContext;

    /**
     * The tab, position and search flag go into the arguments bundle, which the platform keeps
     * when it recreates the fragment.
     */
    public static LocatorListFragment getNewInstance(LocatorFilterEnum filter, LatLng currentLocation,
            boolean isSearchResult) {
        Bundle bundle                  = new Bundle();
        bundle.putSerializable(TAB_KEY, filter);
        bundle.putParcelable(LATLNG_KEY, currentLocation);
        bundle.putBoolean(IS_SEARCH_KEY, isSearchResult);
        LocatorListFragment fragment   = new LocatorListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Kept for the GPS receiver, which checks whether location is enabled.
        mContext = getActivity();

        // Create a receiver for location provider change events
        gpsStatusChangeReceiver        = new GpsStatusChangeReceiver();

        // Get the arguments.
        final Bundle args              = getArguments();
        currentLocation                = args.getParcelable(LATLNG_KEY);
        isSearchResult                 = args.getBoolean(IS_SEARCH_KEY);

        // The filter is taken from the arguments only while unset, so a tab chosen through
        // setFilter before the view existed is kept.
        if (filter == null)
        {
            filter = (LocatorFilterEnum) args.getSerializable(TAB_KEY);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);

        // The overlay's search-again button leads back out through onErrorOverlayClicked.
        if (isSearchResult && currentLocation == null) {
            errorBanner = showErrorOverlay(getString(R.string.location_no_search_result),
                                           R.string.location_search_again,
                                           locatorItemListfl, this);
        }

        // Without location permission nothing loads here; onResume and the GPS receiver try again
        // later through setFilter.
        if (PermissionManager.hasLocationPermission(getContext()))
        {
            // Update displayCurrentScreen
            setFilter(filter);
        }
    }


    @Override
    public boolean isTrackedScreenHit() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // A fresh receiver on each resume pairs with onPause, which unregisters it and clears the
        // field.
        gpsStatusChangeReceiver        = new GpsStatusChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.location.PROVIDERS_CHANGED");
        getActivity().registerReceiver(gpsStatusChangeReceiver, filter);

        // Reloads only while no position is known; when one is held, the earlier results stay on
        // screen.
        if (PermissionManager.hasLocationPermission(getContext()) && currentLocation == null)
        {
            // Refresh the current screen with the selected tab
            setFilter(this.filter);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // UnRegister the BroadcastReceiver
        if (gpsStatusChangeReceiver != null)
        {
            getActivity().unregisterReceiver(gpsStatusChangeReceiver);
            // Clearing the field stops a later onPause from unregistering a receiver that is no
            // longer registered.
            gpsStatusChangeReceiver    = null;
        }
    }

    public void loadLocations(LatLng latLng) {
        // Calls made after the view is gone, or with no position, are ignored; this also covers
        // search mode with a null position.
        if (isUiActive() && latLng != null) {
            hideErrorOverlay();
            Double latitude  = latLng.latitude;
            Double longitude = latLng.longitude;
            currentLocation  = new LatLng(latitude,longitude);

            // The spinner shows only while lastAdapterPosition is 0, and onComplete hides it under
            // the same test.
            if (lastAdapterPosition == 0) {
                getParentActivity().showLoadingSpinner();
            }

            // Skipping the locations already held makes each chained call fetch the next page.
            int skip = locationLists.size();
            final FragmentActivity activity   = getActivity();

            LocatorService locatorService = new LocatorService(activity);
            // The service is always asked for every location type; the tab is applied locally by
            // filterRBCLocations and displayCurrentScreen.
            locatorService.runLocateAsync(latitude.toString(), longitude.toString(),
                    LocatorFilterEnum.All.toString(), skip, new CompletionHandler());
        }
    }

    public class CompletionHandler extends ServiceCompletionHandlerImpl {

        /**
         * Captured once, from the outer field's value at the moment the request is made.
         */
        private final int generation = requestGeneration;

        public CompletionHandler() {
            super(LocatorListFragment.this);
        }

        @Override
        public final void showServiceError(ServiceError serviceError) {
            // The overlay's try-again button leads to myLocationClick, which restarts from the
            // device position.
            if (isUiActive()) {
                errorBanner = showErrorOverlay(getString(StatusCodes.getStatusMessageId((ResponseStatusCode)serviceError.statusCode)),
                                               R.string.try_again, locatorItemListfl, LocatorListFragment.this);
                onComplete();
            }
        }

        @Override
        public final void showMobilizerError(final BaseMessage message) {
            final LocatorMessage locatorMessage = (LocatorMessage) message;
            // An unknown error gets an overlay with a retry button, a forced upgrade shows the
            // upgrade dialog, and any other code goes to the base handler.
            if (locatorMessage.getStatusCode().equals(MobilizerStatusCodes.UNKNOWN_ERROR.toString())) {
                errorBanner = showErrorOverlay(locatorMessage.getStatusCode(),
                        getString(StatusCodes.getErrorMessageIdFromString(locatorMessage.getStatusCode())),
                        R.string.try_again, locatorItemListfl, LocatorListFragment.this);
                onComplete();
            } else if (locatorMessage.getStatusCode().equals(MobilizerStatusCodes.FORCE_UPGRADE.toString())) {
                showForceUpgradeDialog();
            } else {
                super.showMobilizerError(message);
            }
        }

        @Override
        public final void handleSuccess(final BaseMessage message){
            final LocatorMessage locatorMessage = (LocatorMessage) message;
            // A reply from before the last reset is dropped: a handler created at generation 0 is
            // ignored once a button tap has raised requestGeneration to 1.
            if (locatorMessage != null && generation == requestGeneration) {

                // Keeps the list at lastAdapterPosition while pages arrive.
                recyclerView.scrollToPosition(lastAdapterPosition);

                // Pages are chained here: each non-empty page triggers the next request until both
                // branchList and atmList hold at least 15 entries, and only then is the list
                // drawn. An empty page stops paging, sets hasNoData and draws what came before.
                if (locatorMessage.getLocationList().size() > 0) {
                    locationLists.addAll(locatorMessage.getLocationList());
                    filterRBCLocations(locatorMessage.getLocationList());

                    // Keep loading until both branch and ATM lists have enough entries
                    if (!(branchList.size() >= 15  &&
                          atmList.size()    >= 15)) {
                        startingPosition += 51;
                        // Example: a first page of 30 with 20 branches and 10 ATMs leaves atmList
                        // below 15, so this asks again with skip 30.
                        loadLocations(currentLocation);
                    }
                    else {
                        setFilter(filter);
                    }
                }
                else {
                    hasNoData = true;
                    // The server has no more: show what the earlier pages brought.
                    setFilter(filter);
                }
            }
        }

        @Override
        public final void onComplete() {
            // Hides the spinner under the same lastAdapterPosition test that showed it in
            // loadLocations.
            super.onComplete();
            if (lastAdapterPosition == 0) {
                getParentActivity().hideLoadingSpinner();
            }
        }
    }

    /**
     * The tab is stored even while the view is gone, so the next display uses it; the redraw
     * itself runs only while the UI is active.
     */
    public void setFilter(LocatorFilterEnum filter) {
        this.filter = filter;
        if (isUiActive()) {
            displayCurrentScreen();
        }
    }

    private void displayCurrentScreen()
    {
        if (PermissionManager.hasLocationPermission(getContext()))
        {
            // With nothing loaded, a non-search screen either pages from the known position or
            // first asks the device for one; the list is drawn later, when handleSuccess calls
            // setFilter with data in hand.
            if (isSearchResult == false && locationLists.size() == 0) {
                if (currentLocation != null) {
                    loadLocations(currentLocation);
                }
                else {
                    // A one-element array lets the listener, created before the CurrentLocation it
                    // listens to, reach that object and detach itself after the first reply.
                    final CurrentLocation[] lookup = new CurrentLocation[1];
                    CurrentLocation.LocationChangeListener mLocationChangeListener =
                            new CurrentLocation.LocationChangeListener()
                    {
                        @Override
                        public final void onLocationReceived(Location location)
                        {
                            // Cleared first, so a null reply leaves no old position and starts no
                            // load.
                            currentLocation     = null;
                            if (location != null)
                            {
                                currentLocation = new LatLng(location.getLatitude(), location.getLongitude());
                            }
                            if (currentLocation != null)
                            {
                                loadLocations(currentLocation);
                            }
                            lookup[0].listener = null;
                        }
                    };

                    objCurrentLocation = new CurrentLocation(getParentActivity(), mLocationChangeListener);
                    lookup[0] = objCurrentLocation;
                    objCurrentLocation.updateLocation();
                }
            }
            // Search mode loads from the position passed in the arguments; loadLocations ignores a
            // null one.
            if (isSearchResult == true && locationLists.size() == 0) {
                loadLocations(currentLocation);
            }
            // Each redraw builds a new adapter over the chosen list, so switching tabs needs no
            // new request.
            if (locationLists.size() > 0) {
                // Filter by the selected list tab
                if (filter == LocatorFilterEnum.ABM) {
                    // The ABM tab shows the atmList subset.
                    LocatorListAdapter adapter = new LocatorListAdapter(this, getActivity(), atmList);
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
                else if (filter == LocatorFilterEnum.Branch) {
                    LocatorListAdapter adapter = new LocatorListAdapter(this, getActivity(), branchList);
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
                else {
                    // Show All locations
                    LocatorListAdapter adapter = new LocatorListAdapter(this, getActivity(), locationLists);
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    public void filterRBCLocations(List<RBCLocation> locationList) {
        for(RBCLocation location: locationList) {
            // Boolean.parseBoolean returns true only for the text "true" in any letter case, so
            // null or any other value puts the location in atmList.
            if(Boolean.parseBoolean(location.getIsBranch())) {
                branchList.add(location);
            }
            else {
                atmList.add(location);
            }
        }
    }

    @Override
    public void onErrorOverlayClicked(int stringId) {
        // Try again restarts from the device position; search again leaves this screen through the
        // back action.
        if (stringId == R.string.try_again) {
            myLocationClick();
        }
        else if (stringId == R.string.location_search_again) {
            getParentActivity().onBackPressed();
        }
    }

    public void hideErrorOverlay() {
        if (errorBanner != null) {
            errorBanner.remove();
        }
    }

    @OnClick(R.id.fabMyLocation)
    public void myLocationClick() {
        // Reads the position the helper already holds instead of waiting for an update; if it has
        // none, the tap does nothing.
        final CurrentLocation currentLocation = new CurrentLocation(getParentActivity());
        final Location location = currentLocation.location;
        if (location != null) {
            // Raising the generation and replacing all three lists makes any reply still pending
            // for the old search be ignored, and the new search starts at skip 0.
            requestGeneration++;
            locationLists          = new ArrayList<>();
            branchList             = new ArrayList<>();
            atmList                = new ArrayList<>();
            loadLocations(new LatLng(location.getLatitude(), location.getLongitude()));
        }
    }

    public LocatorFilterEnum getFilter() {
        return filter;
    }

    private class GpsStatusChangeReceiver extends BroadcastReceiver
    {
        private GpsStatusChangeReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent)
        {
            // The action is matched as a regular expression, where each dot matches any character;
            // it is the same action registered in onResume.
            if (intent.getAction().matches("android.location.PROVIDERS_CHANGED"))
            {
                // Only a switch to enabled redraws, which can start a device location lookup if
                // nothing is loaded.
                if (LocatorUtils.isLocationEnabled(mContext))
                {
                  setFilter(filter);
                }
            }
        }
    }
}
