/*
 * Drives the branch and ATM locator end to end under Robolectric. Each test grants or withholds
 * location permission, feeds the shadow location manager a network fix, walks past the intro
 * screens through the App helper and opens the locator from the drawer. Results are read as
 * on-screen text, so the order and presence of place names show the sorting and lookup outcomes.
 * The permission test replays the pause, grant callback and resume order the platform uses around
 * its dialog. The search test runs the started address-lookup service by hand, and the last test
 * shows the location-off dialog on a bare activity.
 */
package com.valvario.mobile.bud.locator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.SearchView;

import com.google.android.gms.maps.MapView;
import com.valvario.mobile.bud.App;
import com.valvario.mobile.bud.FetchIntentService;
import com.valvario.mobile.bud.R;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.concurrent.TimeUnit;

/** Find an ATM or branch from the drawer, nearest first from where the device is. */
@RunWith(RobolectricTestRunner.class)
public class LocatorTest {

    /** The device's location service: permission granted and a network fix in Ottawa. */
    private static void deviceIn(double latitude, double longitude) {
        // Permissions are granted on the application shadow before any screen starts, so the
        // locator finds them already held and does not ask.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The fix below comes from the network provider, so that provider is switched on first.
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // A new Location has time 0, which dates it to the epoch; stamping it now gives it a
        // current age.
        fix.setTime(System.currentTimeMillis());
        // Simulating on the shadow both records the fix as the provider's last known location and
        // hands it to any registered listener.
        shadowOf(locations).simulateLocation(fix);
    }

    @Test
    public void listsTheNearestBranchesFirst() {
        deviceIn(45.4230, -75.6950);
        App app = App.start().tap("Skip").tap("Let's get started").drawer("Find an ATM or branch");
        app.waitFor("Sparks Street Branch");
        String screen = app.screen();
        // If the second name were missing, indexOf would give -1, and the first name's index (at
        // least 0, since waitFor found it) is never below -1, so the assertion also fails then.
        assertTrue(screen.indexOf("Sparks Street") < screen.indexOf("Rideau Centre ATM"));
    }

    @Test
    public void withoutLocationPermissionItAsksAndOnceGrantedListsAndPinsFromTheFixTheDeviceHas() {
        // Only the provider is enabled and no permission is granted, so opening the locator has to
        // request it.
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        App app = App.start().tap("Skip").tap("Let's get started").drawer("Find an ATM or branch");
        ShadowActivity.PermissionsRequest asked = shadowOf(app.activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[0]);
        // Idling the main looper for a second lets any pending load run, so the null check below
        // shows nothing is listed without permission.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(app.find("Sparks Street Branch"));
        // The system's dialog pauses the screen; the user allows it and the app hears the answer before it resumes.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(app.activity);
        // Permission and fix go in while the activity is paused and before the callback, so a
        // permission check inside the callback passes and the app can only use the fix already
        // recorded.
        deviceIn(45.4230, -75.6950); // no newer fix comes
        // The request code and permission names are echoed from the recorded request, so the
        // activity can match the answer to what it asked.
        app.activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        // performResume is not public, so it is reached by reflection with its (boolean, String)
        // parameters; it takes the activity's own resume path rather than a bare onResume call.
        ReflectionHelpers.callInstanceMethod(Activity.class, app.activity, "performResume",
                ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "dialog closed"));
        app.waitFor("Sparks Street Branch");
        shadowOf(app.activity).clickMenuItem(R.id.action_map);
        // The map counts as drawn once the MapView has at least one child view.
        app.waitUntil(() -> App.first(app.activity.getWindow().getDecorView(), MapView.class, map -> map.getChildCount() > 0) != null);
        shadowOf(app.activity).clickMenuItem(R.id.action_map); // back to the list, which the next visit opens on
    }

    @Test
    public void anAddressTheGeocoderDoesNotKnowFindsNothing() {
        deviceIn(45.4230, -75.6950);
        App app = App.start().tap("Skip").tap("Let's get started").drawer("Find an ATM or branch");
        app.waitFor("Sparks Street Branch");
        shadowOf(app.activity).clickMenuItem(R.id.action_search);
        // The SearchView is the menu item's action view and may appear a little after the click,
        // so the test waits for it before fetching it.
        app.waitUntil(() -> App.first(app.activity.getWindow().getDecorView(), SearchView.class, v -> true) != null);
        SearchView search = App.first(app.activity.getWindow().getDecorView(), SearchView.class, v -> true);
        // The view is expanded first; setQuery's true argument then submits the text as if the
        // user pressed search.
        search.setIconified(false);
        search.setQuery("Nowhere Lane", true);
        // The device runs the started address-lookup service.
        Intent lookup = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The queued intent is delivered to the service as start id 1 with no flags.
        Robolectric.buildIntentService(FetchIntentService.class, lookup).create().startCommand(0, 1);
        // The no-result message is read from the app's resources, so the check follows the text
        // whatever language it has.
        app.waitFor(app.activity.getString(R.string.location_no_search_result));
    }

    @Test
    public void aBranchShownWhenTheSystemEndsTheAppShowsAgainWhenItComesBack() throws Exception {
        deviceIn(45.4230, -75.6950);
        App app = App.start().tap("Skip").tap("Let's get started").drawer("Find an ATM or branch")
                .waitFor("Sparks Street Branch").settle().tap("Sparks Street Branch");
        app.waitFor("613-555-0144");
        // The same detail text is awaited after the restore, which shows the fragment rebuilt
        // itself from its saved state.
        app.restoredAfterProcessDeath(LocatorDetailFragment.class);
        app.waitFor("613-555-0144");
    }

    /** No screen opens this dialog (the locator builds its own with DialogFactory); its settings button, run directly. */
    @Test
    public void theLocationOffDialogOpensTheLocationSettingsAndCloses() {
        // A plain activity built and set up gives the dialog a window to show in.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LocationServiceDisableDialog dialog = new LocationServiceDisableDialog(activity);
        dialog.show();
        // The listener holds the dialog from its constructor, and the click is passed a null view.
        new LocationServiceDisableDialog.OpenLocationSettingsListener(dialog).onClick(null);
        // The action compared is the string value of the platform's location source settings
        // action.
        assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(dialog.isShowing());
    }
}
