/*
 * Starts the environment selector activity under Robolectric and checks its preference screen. The
 * environment list offers only the local configuration, and its summary is the summary string
 * followed by LOCAL. Firing the list's change listener stores the chosen value in the default
 * shared preferences, under the same key the list uses.
 */
package com.valvario.mobile.bud.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import com.valvario.mobile.bud.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The environment selector lists the build configurations and switches the app's setting. */
@RunWith(RobolectricTestRunner.class)
public class EnvironmentSelectorTest {

    @Test
    public void listsTheConfigurationsAndKeepsTheChoice() {
        EnvironmentSelectorActivity selector = Robolectric.setupActivity(EnvironmentSelectorActivity.class);
        // The preference screen is the fragment placed in R.id.content, and the cast fails if the
        // activity hosts anything else there.
        PreferenceFragment settings = (PreferenceFragment) selector.getFragmentManager().findFragmentById(R.id.content);
        ListPreference environments = (ListPreference) settings.findPreference("list_environment");
        assertArrayEquals(new CharSequence[] {"local"}, environments.getEntries());
        assertEquals(selector.getString(R.string.list_environment_summary) + "LOCAL", environments.getSummary());

        // Calls the listener directly instead of going through the list dialog, so the check
        // covers only what the listener stores.
        environments.getOnPreferenceChangeListener().onPreferenceChange(environments, "local");
        assertEquals("local", PreferenceManager.getDefaultSharedPreferences(selector).getString("list_environment", null));
    }
}
