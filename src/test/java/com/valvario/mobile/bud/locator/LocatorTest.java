package com.valvario.mobile.bud.locator;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;

import com.valvario.mobile.bud.App;
import com.valvario.mobile.bud.FetchIntentService;
import com.valvario.mobile.bud.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 34: find an ATM or branch from the drawer, nearest first from where the device is. */
@RunWith(RobolectricTestRunner.class)
public class LocatorTest {

    /** The device's location service: permission granted and a network fix in Ottawa. */
    private static void deviceIn(double latitude, double longitude) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(fix);
    }

    @Test
    public void listsTheNearestBranchesFirst() {
        deviceIn(45.4230, -75.6950);
        App app = App.start().tap("Skip").tap("Let's get started").drawer("Find an ATM or branch");
        app.waitFor("Sparks Street Branch");
        String screen = app.screen();
        assertTrue(screen.indexOf("Sparks Street") < screen.indexOf("Rideau Centre ATM"));
    }

    @Test
    public void anAddressTheGeocoderDoesNotKnowFindsNothing() {
        deviceIn(45.4230, -75.6950);
        App app = App.start().tap("Skip").tap("Let's get started").drawer("Find an ATM or branch");
        app.waitFor("Sparks Street Branch");
        shadowOf(app.activity).clickMenuItem(R.id.action_search);
        app.waitUntil(() -> searchView(app.activity.getWindow().getDecorView()) != null);
        SearchView search = searchView(app.activity.getWindow().getDecorView());
        search.setIconified(false);
        search.setQuery("Nowhere Lane", true);
        // The device runs the started address-lookup service.
        Intent lookup = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildIntentService(FetchIntentService.class, lookup).create().startCommand(0, 1);
        app.waitFor(app.activity.getString(R.string.location_no_search_result));
    }

    private static SearchView searchView(View view) {
        if (view instanceof SearchView && view.isShown()) {
            return (SearchView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            SearchView found = searchView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
