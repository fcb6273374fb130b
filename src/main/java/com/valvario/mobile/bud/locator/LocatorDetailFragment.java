/*
 * Shows one location's details (name, address, distance, hours, phone, languages) and a map with a
 * pin, and offers actions to dial, book a ride or get directions. getNewInstance stores the tab,
 * the location and the starting point in the arguments. onViewCreated reads them back, starts the
 * embedded MapView, requests the map asynchronously and, when a location was given, fills the
 * views through LoadData. LoadData picks the branch layout or the ATM-only layout, then sets the
 * languages, places the direction icon and recolours the table rows last, once rows have been
 * shown or hidden. The fragment forwards its resume, pause and destroy calls to the MapView.
 */
package com.valvario.mobile.bud.locator;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.common.BaseFragment;
import com.valvario.mobile.bud.framework.DialogFactory;
import com.valvario.mobile.bud.framework.IButtonAction;
import com.valvario.mobile.shared.CurrencyFormat;
import com.valvario.mobile.webservices.models.locator.RBCLocation;

import java.util.Locale;

@FragmentContentView(viewId = R.layout.fragment_locator_details)
public class LocatorDetailFragment extends BaseFragment implements GoogleMap.OnMarkerClickListener {

    @Bind(R.id.txtLocationName)
    TextView txtLocationName;
    @Bind(R.id.txtLocationAddress)
    TextView txtLocationAddress;
    @Bind(R.id.txtLocationCashOption)
    TextView txtLocationCashOption;
    @Bind(R.id.txtLocationDistance)
    TextView txtLocationDistance;
    @Bind(R.id.txtTodayOpenHours)
    TextView txtTodayOpenHours;
    @Bind(R.id.txtPhone)
    TextView txtPhone;
    @Bind(R.id.txtUber)
    TextView txtUber;
    @Bind(R.id.txtLanguages)
    TextView txtLanguages;
    @Bind(R.id.imgLocator)
    ImageView imgLocator;
    @Bind(R.id.imgLocatorDirections)
    ImageView imgLocatorDirections;
    @Bind(R.id.mapLocatorDetails)
    MapView mapLocatorDetails;
    @Bind(R.id.llOpenCloseDays)
    LinearLayout llOpenCloseDays;
    @Bind(R.id.locator_details_ll)
    LinearLayout locator_details_ll;
    @Bind(R.id.trPhone)
    TableRow trPhone;
    @Bind(R.id.trUber)
    TableRow trUber;
    @Bind(R.id.trLang)
    TableRow trLang;
    @Bind(R.id.trHours)
    TableRow trHours;
    @Bind(R.id.trAtmCapabilities)
    TableRow trAtmCapabilities;
    @Bind(R.id.txtDetail)
    TextView txtDetail;
    @Bind(R.id.txtAtmCapabilities)
    TextView txtAtmCapabilities;
    @Bind(R.id.tableLayout01)
    TableLayout tableLayout;

    @Bind(R.id.hoursControlView)
    LocatorDetailsHoursControlView hoursControl;


    /**
     * Read from the arguments Bundle in onViewCreated, so each instance keeps its own, also after
     * process death.
     */
    private LatLng baseLocation;
    private String uberClientId = "YOUR_UBER_CLIENT_ID";
    /**
     * When false, onViewCreated hides the trUber row. Nothing in this class changes the value.
     */
    private boolean uberEnabled = true;
    private static String TAG = "LocatorDetailFragment";
    private LocatorFilterEnum selectedTab;

    /**
     * Read from the arguments Bundle like baseLocation; null only when none was given, and then
     * LoadData is skipped.
     */
    private RBCLocation rbcLocation;


    /**
     * Null until getMapAsync delivers the map. setUpMap runs only from that callback, so it always
     * has a map to work on.
     */
    GoogleMap mMap;
    /**
     * Pin position, which setUpMap sets from rbcLocation's coordinate strings.
     */
    private LatLng latLng;

    /**
     * The tab, the location and the starting point are stored in the arguments, so each instance
     * shows its own location.
     */
    public static LocatorDetailFragment getNewInstance(LocatorFilterEnum lfe, LatLng currentLocation,
                                                       RBCLocation rbcdata) {
        LocatorDetailFragment detailFragment = new LocatorDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("selectedtab", lfe);
        bundle.putSerializable("rbclocation", rbcdata);
        bundle.putParcelable("baselocation", currentLocation);
        detailFragment.setArguments(bundle);
        return detailFragment;
    }

    /**
     * The arguments are read before setUpMapIfNeeded and LoadData, because both use rbcLocation.
     * The map callback may arrive after this method returns.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showToolbarBackIcon();
        selectedTab = (LocatorFilterEnum) getArguments().get("selectedtab");
        rbcLocation = (RBCLocation) getArguments().getSerializable("rbclocation");
        baseLocation = getArguments().getParcelable("baselocation");
        // With saving off and null passed to onCreate, the MapView never restores its own state,
        // so the camera and the pin are rebuilt from the arguments each time. onCreate must run
        // before getMapAsync and before the other forwarded lifecycle calls.
        mapLocatorDetails.setSaveEnabled(false);
        mapLocatorDetails.onCreate(null);
        setUpMapIfNeeded(view);
        // This is needed for onCreateOptionsMenu to be called, and that method hides the menu
        // items.
        setHasOptionsMenu(true);
        setAccessibilityFocus(locator_details_ll);
        if (!uberEnabled) {
            trUber.setVisibility(View.GONE);
        }
        if (rbcLocation != null) {
            LoadData();
        }
    }


    /**
     * Alternates row backgrounds; only visible rows advance the alternation.
     */
    public void setRowColors() {
        int trCount = 0;
        int count = tableLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = tableLayout.getChildAt(i);
            // Children that are not a TableRow are neither coloured nor counted.
            if (view instanceof TableRow) {
                TableRow row = (TableRow) view;

                // A hidden row still gets the colour for the current parity but does not flip it.
                // For rows that are visible, gone and visible, the colours are light, dark and
                // dark, so the two visible rows still alternate.
                if (trCount % 2 == 0)
                    row.setBackgroundResource(R.color.list_item_bg_light);
                else
                    row.setBackgroundResource(R.color.list_item_bg_dark);

                if (row.getVisibility() == View.VISIBLE)
                    trCount++;
            }
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number already filled in and places no call, so no
     * call permission is needed.
     */
    public void callPhone(String number) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + number));
        getParentActivity().startActivity(intent);
    }

    /**
     * The deep link sets the pickup to the rider's own position and the drop-off to this
     * location's coordinates. The location's name is URI-encoded as the nickname, so spaces or an
     * "&" in it cannot break up the query.
     */
    public void openUber() {
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW);

        // The coordinate strings must parse as doubles. The parsed values are written back into
        // the link in Double's text form.
        Double dropOffLat = Double.parseDouble(rbcLocation.getLatitude());
        Double dropOffLon = Double.parseDouble(rbcLocation.getLongitude());
        Location dropOffLocation = new Location("");
        dropOffLocation.setLatitude(dropOffLat);
        dropOffLocation.setLongitude(dropOffLon);

        intent.setData(Uri
                .parse("uber://?action=setPickup&client_id="
                        + uberClientId
                        + "&pickup=my_location" + "&dropoff[latitude]=" + dropOffLat
                        + "&dropoff[longitude]=" + dropOffLon + "&dropoff[nickname]="
                        + Uri.encode(rbcLocation.getName())));
        startActivity(intent);
    }

    /**
     * Returning false keeps the map's default marker handling: the camera moves to the marker and
     * its info window, if it has one, opens.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    /**
     * Expects rbcLocation to be non-null; onViewCreated calls this method only in that case.
     */
    private void LoadData() {

        txtLocationName.setText(rbcLocation.getName());
        StringBuilder sb = new StringBuilder();
        // The address block has three lines: the street, then "City, Province", then the postal
        // code.
        sb.append(rbcLocation.getAddress());
        sb.append("\n");
        sb.append(rbcLocation.getCity());
        sb.append(", ");
        sb.append(rbcLocation.getProvince());
        sb.append("\n");
        sb.append(rbcLocation.getZipCode());
        txtLocationAddress.setText(sb.toString());
        populateLocationDistance();

        // A location that has an ATM, or whose isBranch string parses as true, gets the branch
        // layout with hours and phone. Any other location, including one with a null isBranch,
        // gets the ATM-only layout.
        if (rbcLocation.hasAtm() || Boolean.parseBoolean(rbcLocation.getIsBranch())) {

            //show StoreHours
            hoursControl.location = rbcLocation;
            hoursControl.context = getActivity();
            hoursControl.updateHours();
            txtDetail.setText(getString(R.string.locator_branch_details));

            txtPhone.setText(rbcLocation.getBusinessPhone());
            trPhone.setVisibility(View.VISIBLE);
            txtPhone.setContentDescription(rbcLocation.getBusinessPhone() + getString(R.string.access_dial));

            imgLocator.setBackgroundResource(R.drawable.location_details_branch);
            imgLocator.setContentDescription(getString(R.string.locator_branch));

            // In the branch layout the US-ATM check goes through getAtmLocation, while the
            // ATM-only path below asks rbcLocation itself.
            if (rbcLocation.hasAtm() && rbcLocation.getAtmLocation().isAtmUS()) {
                trAtmCapabilities.setVisibility(View.VISIBLE);
            }
        } else {
            txtDetail.setText(getString(R.string.locator_atm_details));
            txtDetail.setContentDescription(getString(R.string.access_atm_details));
            trHours.setVisibility(View.GONE);
            trPhone.setVisibility(View.GONE);
            trLang.setVisibility(View.GONE);

            if (rbcLocation.isAtmUS()) {
                trAtmCapabilities.setVisibility(View.VISIBLE);
                trAtmCapabilities.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.list_item_bg_dark));
            }

            imgLocator.setBackgroundResource(R.drawable.location_details_atm);
            imgLocator.setContentDescription(getString(R.string.access_atm));
        }
        // Built from txtUber's current text, so the description is the label the layout gives
        // followed by the double-tap hint.
        txtUber.setContentDescription(txtUber.getText()+getString(R.string.access_double_tap_to_open));
        setLanguages();
        setDirectionIcon();
        // Must run last: the branches above change which rows are visible, and setRowColors
        // alternates the colours over visible rows only.
        setRowColors();
    }

    /**
     * When LocatorFragment.currentView is "map" (in any case), the distance is measured from
     * baseLocation, the point taken from the arguments. Otherwise the one-argument
     * calculateDistance is used. The result is a numeric string: a value of 10000 or more, such as
     * "12000.5", shows the fixed text ">9999.99 km", and smaller values go through
     * getFormattedDistance.
     */
    private void populateLocationDistance() {
        String distance;
        if (LocatorFragment.currentView.equalsIgnoreCase("map")) {
            Location dropOffLocation = new Location("");
            dropOffLocation.setLatitude(baseLocation.latitude);
            dropOffLocation.setLongitude(baseLocation.longitude);
            distance = LocatorUtils.calculateDistance(rbcLocation, dropOffLocation);
        } else {
            distance = LocatorUtils.calculateDistance(rbcLocation);
        }

        if (Float.parseFloat(distance) >= 10000.0) {
            txtLocationDistance.setText(">9999.99 km");
        } else {
            txtLocationDistance.setText(rbcLocation.getFormattedDistance(distance));
        }
    }

    /**
     * measure(0, 0) passes UNSPECIFIED for both dimensions, which gives each view its natural
     * height before layout has run. The icon is pinned to the parent's right edge and to
     * txtDetail's bottom, then raised by a bottom margin equal to the detail height minus half the
     * icon height. For example, a 60 px detail and a 40 px icon give 60 - 20 = 40 px. The right
     * margin of 104 is in pixels.
     */
    private void setDirectionIcon() {
        imgLocatorDirections.measure(0, 0);
        int dimenDirection = imgLocatorDirections.getMeasuredHeight();
        txtDetail.measure(0, 0);
        int dimenDetail = txtDetail.getMeasuredHeight();
        RelativeLayout.LayoutParams directionIconParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        int direction = dimenDetail - dimenDirection / 2;
        directionIconParams.setMargins(0, 0, 104, direction);
        directionIconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        directionIconParams.addRule(RelativeLayout.ALIGN_BOTTOM, txtDetail.getId());
        imgLocatorDirections.setLayoutParams(directionIconParams);
    }

    private void setLanguages() {
        // A null or empty string leaves txtLanguages unchanged.
        if (rbcLocation.getLangService() != null) {
            String langString = rbcLocation.getLangService();
            if (langString.length() > 0) {
                // The first character is dropped and each "|" becomes ", ", so "|English|French"
                // becomes "English, French".
                langString = langString.substring(1, rbcLocation.getLangService().length()).replace("|", ", ");
                // For Canadian French, each entry is lower-cased and stripped of spaces, brackets
                // and hyphens to form a string resource name. For example, " Chinese (Mandarin)"
                // becomes "locator_languages_chinesemandarin".
                if (CurrencyFormat.getLocale() == Locale.CANADA_FRENCH) {
                    String langs[] = langString.split(",");
                    StringBuilder sb = new StringBuilder();
                    for (String s : langs) {
                        String lang;
                        try {
                            lang = s.toLowerCase().replace(" ", "").replace("(", "").replace(")", "").replace("-", "");
                            // getIdentifier returns 0 for an unknown name, and getString(0) then
                            // throws. The catch below swallows that, so an entry without a
                            // matching resource is left out of the list.
                            int resID = getResources().getIdentifier("locator_languages_" + lang, "string", getActivity().getPackageName());
                            lang = getString(resID);
                            sb.append(lang);
                            sb.append(", ");
                        } catch (Exception e) {

                        }
                    }
                    // If no token resolved, sb is empty and the untranslated list is shown.
                    if (sb.length() > 0) {
                        // Removes the trailing ", " left after the last entry.
                        langString = sb.substring(0, sb.length() - 2);
                    }
                    txtLanguages.setText(langString);
                } else {
                    txtLanguages.setText(langString);
                }
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check skips forwarding once the binder's unbind has cleared the field. The same
        // check guards onPause and onDestroy.
        if (mapLocatorDetails != null) {
            mapLocatorDetails.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapLocatorDetails != null) {
            mapLocatorDetails.onPause();
        }
    }

    @Override
    public void onDestroy() {
        if (mapLocatorDetails != null) {
            mapLocatorDetails.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Nothing is inflated here; every item already in the menu is hidden instead.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        for (int i = 0; i < menu.size(); i++) {
            menu.getItem(i).setVisible(false);
        }
    }

    /**
     * getMapAsync delivers the map later in a callback, and only that callback stores mMap and
     * runs setUpMap.
     */
    private void setUpMapIfNeeded(View view) {
        if (mMap == null) {
            MapView mMapView = (MapView) view.findViewById(R.id.mapLocatorDetails);
            mMapView.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    mMap = googleMap;
                    if (mMap != null) {
                        setUpMap();
                    }
                }
            });
        }
    }

    /**
     * setMyLocationEnabled needs a location permission to have been granted already. The built-in
     * my-location button and the map toolbar are turned off, so only the zoom controls remain.
     */
    private void setUpMap() {
        mMap.getUiSettings().setZoomControlsEnabled(true);
        mMap.setOnMarkerClickListener(this);
        mMap.getUiSettings().setMyLocationButtonEnabled(false);
        mMap.setMyLocationEnabled(true);
        mMap.getUiSettings().setMapToolbarEnabled(false);
        if (rbcLocation != null) {
            Double dropOffLat = Double.parseDouble(rbcLocation.getLatitude());
            Double dropOffLon = Double.parseDouble(rbcLocation.getLongitude());
            latLng = new LatLng(dropOffLat, dropOffLon);
            Marker markerOptions = mMap.addMarker(new MarkerOptions().position(latLng));
            // The ATM pin is used only when isBranch is present and does not parse as true. A null
            // isBranch gets the branch pin here, whereas in LoadData a null isBranch with no ATM
            // leads to the ATM-only layout.
            if (rbcLocation.getIsBranch()!=null&&!Boolean.parseBoolean(rbcLocation.getIsBranch())) {
                markerOptions.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_map_pin_atm));
            } else {
                markerOptions.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_map_pin_branch));
            }
            // Zoom level 15 centres the camera on the pin.
            CameraUpdate cameraPosition = CameraUpdateFactory.newLatLngZoom(latLng, 15);
            mMap.moveCamera(cameraPosition);
        }
    }

    @OnClick(R.id.txtPhone)
    public void txtPhoneClick() {
        callPhone(rbcLocation.getBusinessPhone());
    }

    @OnClick(R.id.txtUber)
    public void txtUberClick() {

        // When the package is missing, a dialog is shown instead of the deep link, and its action
        // opens a sign-up page that carries the same client id.
        if (isPackageInstalled("com.ubercab", getParentActivity())) {
            openUber();
        } else {
            DialogFactory.createHtmlDialog(getActivity(),
                    getString(R.string.install_uber_title),
                    getString(R.string.install_uber_body),
                    null, new IButtonAction() {
                        @Override
                        public void performAction() {
                            Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("https://m.uber.com/sign-up?client_id=" + uberClientId));
                            startActivity(intent);
                        }
                    }, getString(R.string.install_uber_later),
                    getString(R.string.install_uber_install_now),
                    "").show();
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not on the device, which
     * gives the false result.
     */
    private boolean isPackageInstalled(String packagename, Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @OnClick(R.id.imgLocatorDirections)
    public void imgLocatorDirectionsClick() {
        doDirectionClick();
    }

    private void doDirectionClick() {

        if (rbcLocation != null) {
            CurrentLocation currentLocation;
            Location location;
            currentLocation = new CurrentLocation(getParentActivity().getApplicationContext());
            // CurrentLocation is built from the application context, and its location field may be
            // null.
            location = currentLocation.location;
            if (location != null) {
                Double lat;
                Double longi;

                // If the location's latitude or longitude is null, the click does nothing.
                // Otherwise a directions URL runs from the current position (saddr) to the
                // location (daddr).
                if (rbcLocation.getLatitude() != null && rbcLocation.getLongitude() != null) {
                    lat = Double.valueOf(location.getLatitude());
                    longi = Double.valueOf(location.getLongitude());

                    String uri = "https://maps.google.com/maps?view=map&f=d&saddr=" + lat + "," + longi + "&daddr=" + rbcLocation.getLatitude() + "," + rbcLocation.getLongitude();

                    Intent i = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(uri));
                    startActivity(i);
                }

            } else {
                // With no current position, a geo: URI with q=lat,lng asks a map app to show only
                // the destination.
                String book_appoint = "geo:0,0?q=" + rbcLocation.getLatitude() + "," + rbcLocation.getLongitude();
                Uri gmmIntentUri = Uri.parse(book_appoint);
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                startActivity(mapIntent);
            }
        }
    }

}
