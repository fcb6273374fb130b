/*
 * Runs the branch and ATM locator screen: a three-tab filter bar above one container that holds a
 * list child and a map child, with only one of them shown at a time. Static fields keep the chosen
 * tab, the List/Map mode, the search address and the once-only dialog flag past the life of one
 * instance, so a new instance reopens where the last one left off. onViewCreated reads the
 * arguments and, for the plain screen, requests location permission. setUpUI then creates or
 * reattaches both children before setupTab wires the tabs, because the tab listener and
 * loadNewInstance use both children. The options menu switches between List and Map by flipping
 * currentView and calling loadNewInstance, and it also opens search; while touch exploration is
 * on, the map cannot be chosen.
 */
package com.valvario.mobile.bud.locator;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.LatLng;
import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.common.BaseFragment;
import com.valvario.mobile.bud.common.PermissionManager;
import com.valvario.mobile.bud.framework.DialogFactory;
import com.valvario.mobile.bud.framework.IButtonAction;

@FragmentContentView(viewId = R.layout.fragment_locator)
public class LocatorFragment extends BaseFragment {
    /**
     * Tab position restored on the plain (non-search) screen; it is static, so it outlives this
     * instance, and it is written only when isSearchResults is false.
     */
    private static int lastTab = 0;//default tab is the first tab
    /**
     * Holds "List" or "Map" and is static, so the mode survives recreation; loadNewInstance treats
     * any value other than "List" as the map.
     */
    protected static String currentView = "List";
    protected static boolean isFromSearch = false;
    /**
     * Used as the toolbar title on the search-results screen, but only when it is non-empty.
     */
    protected static String searchAddress = "";
    private static boolean isFirstTime = true; //the disabled location dialog is shown only once
    private TabLayout tabLayout;
    private FrameLayout tabContent;
    private LatLng curLatLng;
    private boolean isSearchResults;

    private MapFragment mapFragment;
    private LocatorListFragment locatorListFragment;
    private LocatorFilterEnum selectedtab;
    /**
     * Unlike lastTab this is per-instance, so every new search-results instance starts on tab 0.
     */
    private int lastSearchTab = 0; //default tab for the first search
    private AccessibilityManager am;
    /**
     * Sampled from the AccessibilityManager and refreshed in onOptionsItemSelected and onResume;
     * the map toggle is disabled only when both flags are true.
     */
    private boolean isAccessibilityEnabled;
    private boolean isExploreByTouchEnabled;

    /**
     * Tags under which the children are added, so that createFragments can find existing children
     * in the child fragment manager after recreation.
     */
    String LOCATOR_LIST_TAG = "locatorListTag";
    String MAP_LIST_TAG = "mapListTag";
    Menu menu;

    public LocatorFragment() {
        // Required empty public constructor
    }

    /**
     * Builds a plain, non-search instance at the device's current position, or with a null
     * position when CurrentLocation has no fix; the tab and view arguments are left null.
     */
    public static LocatorFragment getNewInstance(Context context){

        Location currentLocation = new CurrentLocation(context).location;

        LatLng loc = null;

        if(currentLocation != null) {
            loc = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
        }
        return getNewInstance(null,loc, null,false);
    }

    /**
     * Packs the arguments into a bundle; onViewCreated reads back only latLng and isSearchResults
     * and takes the tab from lastTab or lastSearchTab instead.
     */
    public static LocatorFragment getNewInstance(LocatorFilterEnum selectedTab,LatLng latLng,String curView , Boolean searchResults) {
        LocatorFragment locatorFragment = new LocatorFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("selectedtab" , selectedTab);
        bundle.putParcelable("latLng" , latLng);
        bundle.putString("curView" , curView);
        bundle.putBoolean("isSearchResults",searchResults);
        locatorFragment.setArguments(bundle);
        return locatorFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // Accessibility state is sampled here and sampled again later, because services can be
        // switched on while the fragment is alive.
        am = (AccessibilityManager) getParentActivity().getSystemService(Context.ACCESSIBILITY_SERVICE);
        isAccessibilityEnabled = am.isEnabled();
        isExploreByTouchEnabled = am.isTouchExplorationEnabled();
    }

    @Override
    public boolean isTrackedScreenHit() {
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tabLayout = (TabLayout) view.findViewById(R.id.tabLocator);
        tabContent = (FrameLayout) view.findViewById(R.id.tabContent);
        Bundle bnd = getArguments();
        curLatLng = bnd.getParcelable("latLng");
        isSearchResults = bnd.getBoolean("isSearchResults");

        // Example: lastTab 2 gives values()[2], the third enum constant, which matches the third
        // (ATM) tab that setupTab adds.
        if(!isSearchResults)
            selectedtab = LocatorFilterEnum.values()[lastTab];
        else
            selectedtab = LocatorFilterEnum.values()[lastSearchTab];

        if(selectedtab == null) {
            selectedtab = LocatorFilterEnum.All;
        }

        // Search results show the searched address as the title and a back arrow; the plain screen
        // shows the locator title.
        if(!isSearchResults)
            setTitle(getString(R.string.locator_title));
        else {
            if (searchAddress.length() > 0)
                setTitle(searchAddress);
            showToolbarBackIcon();
        }

        // While the user is asked, setUpUI creates the children with no position; a grant then hands
        // them the new one (the list loads it, the map on its resume) and, without one, shows the
        // first-time dialog that setUpUI could not.
        if (!isSearchResults) {
            // Captured before the request and true only if the user will be prompted, so the grant
            // callback knows the children were built without a position.
            final boolean asking = !PermissionManager.hasLocationPermission(getContext());
            PermissionManager.requestLocationPermission(this, new BaseFragment.PermissionGrantedListener() {
                @Override
                public void onPermissionGranted() {
                    curLatLng = getLatLang();
                    if (asking) {
                        locatorListFragment.loadLocations(curLatLng);
                        mapFragment.currentLocation = curLatLng;
                        if (curLatLng == null && isFirstTime) {
                            showDisableDialog();
                            isFirstTime = false;
                        }
                    }
                }

                @Override
                public void onPermissionDenied() {
                    // A denial leaves the children with no position, and the disabled-location
                    // dialog is not shown in that case.
                    curLatLng = null;
                }
            });
        }
        // Runs after the request is issued; the grant callback uses locatorListFragment and
        // mapFragment, which exist only after this has run.
        setUpUI();
    }

    private void setUpUI() {
        createFragments();
        setupTab();
        // Shown once per process through the static isFirstTime, only when permission is held but
        // CurrentLocation gave no fix; the dialog offers the system location settings.
        if(curLatLng == null && !isSearchResults && PermissionManager.hasLocationPermission(getContext()) && isFirstTime){
            showDisableDialog();
            isFirstTime = false;
        }
    }

    /**
     * Same conversion as getNewInstance(Context): a fresh CurrentLocation read, or null when there
     * is no fix.
     */
    private LatLng getLatLang() {
        Location currentLocation = new CurrentLocation(getContext()).location;
        if(currentLocation != null) {
            return new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
        } else {
            return null;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        this.menu = menu;
        // Search results get an empty menu, so neither the map toggle nor search is offered there.
        if(!isSearchResults) {
            getParentActivity().getMenuInflater().inflate(R.menu.menu_map, menu);
            MenuItem menuItem = menu.findItem(R.id.action_map);

            // Under touch exploration the toggle is relabelled as disabled, and a leftover Map
            // mode is reset to List; the child swap is skipped if the children do not exist yet.
            if(isAccessibilityEnabled && isExploreByTouchEnabled)
            {
                menuItem.setTitle(getString(R.string.locator_action_map) + " "+
                        getResources().getString(R.string.access_disabled));
                if(currentView.equals("Map")) {
                    currentView="List";
                    if(mapFragment != null && locatorListFragment != null)
                        loadNewInstance();
                }
                currentView="List";
            }

            // The icon shows the view the toggle will switch to, so it is the list icon while the
            // map is visible.
            if(currentView.equals("Map"))
                menuItem.setIcon(R.drawable.ic_view_list);
        } else {
            menu.clear();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Re-read on every tap so that a service switched on meanwhile blocks the map at once.
        isAccessibilityEnabled = am.isEnabled();
        isExploreByTouchEnabled = am.isTouchExplorationEnabled();

        if(id == R.id.action_map) {

            // With touch exploration only the Map-to-List switch is allowed; a tap in List mode
            // only restates the disabled label.
            if(isAccessibilityEnabled && isExploreByTouchEnabled){
                if(currentView.equals("Map")){
                    item.setIcon(R.drawable.ic_room);
                    currentView="List";
                    loadNewInstance();
                }
                item.setTitle(getString(R.string.locator_action_map) + " "+
                        getResources().getString(R.string.access_disabled));
            } else{
                // Flips the mode and updates the icon and title to point at the other view, then
                // swaps the visible child below.
                if(currentView.equals("Map")){
                    item.setIcon(R.drawable.ic_room);
                    currentView="List";
                    item.setTitle(getString(R.string.locator_action_map));
                }
                else if(currentView.equals("List")){
                    item.setIcon(R.drawable.ic_view_list);
                    item.setTitle(getString(R.string.locator_action_list));
                    currentView="Map";
                }
                loadNewInstance();
            }
        }

        else if(id == R.id.action_search) {
            LocatorSearchFragment searchFragment = new LocatorSearchFragment();
            // Clears the search adapter's static cached query and results, so the search screen
            // opens empty.
            LocatorSearchAdapter.lastQuery = null;
            LocatorSearchAdapter.lastAddresses = null;
            replaceFragment(searchFragment);
        }

        return true;
    }

    /**
     * The Later button only closes the dialog; the Settings button opens the system location
     * source settings and checks for an activity, because the fragment may be detached by the time
     * it is tapped.
     */
    public void showDisableDialog() {
        DialogFactory.createHtmlDialog(getActivity(), "",
                getString(R.string.location_service_disable_body),//body
                null,
                new IButtonAction() {
                    @Override
                    public void performAction() {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        if (getActivity() != null)
                            getActivity().startActivity(intent);
                    }
                }, getString(R.string.location_button_later),
                getString(R.string.location_button_settings), "").show();
    }


    @Override
    public void onResume() {
        super.onResume();


        // Refreshed so that onCreateOptionsMenu and onOptionsItemSelected see services toggled
        // while the screen was in the background.
        isAccessibilityEnabled = am.isEnabled();
        isExploreByTouchEnabled = am.isTouchExplorationEnabled();

        // In List mode the map item title carries the disabled suffix; menu stays null until
        // onCreateOptionsMenu has run.
        if(currentView.equals("List")){
            if(menu != null) {
                MenuItem menuItem = menu.findItem(R.id.action_map);
                if (menuItem != null) {
                    menuItem.setTitle(getString(R.string.locator_action_map) + " " +
                            getResources().getString(R.string.access_disabled));
                }
            }
        }
    }

    private void setupTab(){
        // The three tabs are added in the same order as LocatorFilterEnum, because tab.getPosition() is used
        // directly as an enum index.
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.locator_all)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.locator_branch)));

        TabLayout.Tab tab = tabLayout.newTab().setText(getString(R.string.locator_atm));
        tab.setContentDescription(getResources().getString(R.string.access_atm));

        tabLayout.addTab(tab);

        tabLayout.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.theme_primary_light));

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Recorded on every selection, on the plain screen as well.
                lastSearchTab = tab.getPosition();

                selectedtab = LocatorFilterEnum.values()[tab.getPosition()];

                // Both children get the filter so that switching views keeps it; only the visible
                // child logs a screen hit, and only when the position differs from lastTab.
                if(currentView.equals("List")) {
                    if (locatorListFragment != null) {
                        locatorListFragment.setFilter(selectedtab);
                        if(mapFragment != null) {
                            mapFragment.setFilter(selectedtab);
                        }
                        if(lastTab != tab.getPosition()) {
                            locatorListFragment.trackScreenHit(selectedtab.name());
                        }
                    }
                } else if(currentView.equals("Map")){
                    if(mapFragment != null) {
                        mapFragment.setFilter(selectedtab);
                        if(locatorListFragment != null) {
                            locatorListFragment.setFilter(selectedtab);
                        }
                        if(lastTab != tab.getPosition()) {
                            mapFragment.trackScreenHit(selectedtab.name());
                        }
                    }
                }
                // Search results leave lastTab alone, so going back to the plain locator restores
                // that screen's own tab.
                if (!isSearchResults) {
                    lastTab = tab.getPosition();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                //left blank
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                //left blank
            }
        });

        // Shows the child for currentView before the saved tab is selected; the listener is
        // already attached, so selecting position 2, for example, pushes the ATM filter to both
        // children.
        loadNewInstance();
        if(!isSearchResults) {
            tabLayout.getTabAt(lastTab).select();
        } else
            tabLayout.getTabAt(lastSearchTab).select();

    }

    private void createFragments(){

        if(locatorListFragment == null) //fragments are null on first pass
            locatorListFragment  = (LocatorListFragment)getChildFragmentManager()
                .findFragmentByTag(LOCATOR_LIST_TAG);// fragment is non null on configuration change so no need to recreate

        if(mapFragment == null) //fragments are null on first pass
            mapFragment = (MapFragment)getChildFragmentManager()
                .findFragmentByTag(MAP_LIST_TAG);

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

        // Only missing children are created, with the current tab, position and search flag, and
        // both go into the same tabContent container; loadNewInstance later hides one of them.
        if(locatorListFragment == null) {
            locatorListFragment = LocatorListFragment.getNewInstance(selectedtab, curLatLng, isSearchResults);
            transaction.add(R.id.tabContent, locatorListFragment, LOCATOR_LIST_TAG);
        }

        if(mapFragment == null){
            mapFragment = MapFragment.getNewInstance(selectedtab,curLatLng,isSearchResults);
            transaction.add(R.id.tabContent,mapFragment,MAP_LIST_TAG);
        }

        // commitAllowingStateLoss lets the add go through even after state has been saved,
        // although the change can then be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Shows the child that matches currentView and hides the other in a single transaction, then
     * records a screen hit tagged with the filter name, such as "All".
     */
    private void loadNewInstance() {

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

        if(currentView.equals("List")) {
            transaction.show(locatorListFragment);
            transaction.hide(mapFragment);
            locatorListFragment.trackScreenHit(selectedtab.name());
        }

        else {
            transaction.show(mapFragment);
            transaction.hide(locatorListFragment);
            mapFragment.trackScreenHit(selectedtab.name());
        }

        transaction.commitAllowingStateLoss();
    }
}
