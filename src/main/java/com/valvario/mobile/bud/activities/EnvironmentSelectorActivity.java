/*
 * Lets the user pick which build configuration the app runs against and set the analytics flag,
 * then shuts the app down. The activity puts SettingsFragment into R.id.content. The fragment
 * fills a list preference from BuildConfiguration.getConfigNames() and writes each pick straight
 * to the shared BuildConfiguration from the service locator. The checkbox writes the analytics
 * flag the same way. The launch button ends both the activity and the process, so the next start
 * runs in a new process.
 */
package com.valvario.mobile.bud.activities;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.valvario.mobile.bud.BuildConfig;
import com.valvario.mobile.bud.BuildConfiguration;
import com.valvario.mobile.bud.DynamicBuildConfig;
import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.controls.SpinnerButton;
import com.valvario.mobile.bud.framework.ServiceLocator;

public class EnvironmentSelectorActivity extends AppCompatActivity {
    BuildConfiguration buildConfiguration = ServiceLocator.getInstance().get(BuildConfiguration.class);
    SpinnerButton btnLaunch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_environment_selector);

        getFragmentManager().beginTransaction().replace(R.id.content, new SettingsFragment()).commit();

        // Passes the current config back through its own setter, so whatever the setter does also
        // runs for the config in effect when the screen opens, even if the user never changes it.
        buildConfiguration.setCurrentConfig(buildConfiguration.getCurrentConfig());
        btnLaunch = (SpinnerButton) findViewById(R.id.btnLaunch);
        btnLaunch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EnvironmentSelectorActivity.this.finish();
                // System.exit(0) ends the whole process rather than only this screen.
                System.exit(0);
            }
        });
    }

    public static class SettingsFragment extends PreferenceFragment {
        BuildConfiguration buildConfiguration = ServiceLocator.getInstance().get(BuildConfiguration.class);

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            addPreferencesFromResource(R.xml.environment_preferences);

            final ListPreference listPreference = (ListPreference)findPreference("list_environment");
            // Entries and entry values are the same name list, so the value the listener receives
            // is a config name that can go straight to setCurrentConfig.
            String[] configs = BuildConfiguration.getConfigNames().toArray(new String[BuildConfiguration.getConfigNames().size()]);
            String[] configsValue = BuildConfiguration.getConfigNames().toArray(new String[BuildConfiguration.getConfigNames().size()]);
            // The index of the current config in the same list marks the matching row as selected.
            int selectedIndex = BuildConfiguration.getConfigNames().indexOf(buildConfiguration.getCurrentConfig());
            listPreference.setEntries(configs);
            listPreference.setEntryValues(configsValue);
            listPreference.setValueIndex(selectedIndex);

            // The summary is the resource text followed by the config name in upper case, e.g. a
            // config "qa" is shown ending in "QA".
            listPreference.setSummary(getString(R.string.list_environment_summary) + buildConfiguration.getCurrentConfig().toUpperCase());
            listPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    buildConfiguration.setCurrentConfig((String) newValue);
                    // Re-reads the config from buildConfiguration after setting it, so the summary
                    // shows what was stored.
                    listPreference.setSummary(getString(R.string.list_environment_summary) + buildConfiguration.getCurrentConfig().toUpperCase());
                    return true;
                }
            });

            final CheckBoxPreference chkGa = (CheckBoxPreference) findPreference("chkGa");
            final boolean compile = BuildConfig.DEBUG;
            // In a debug build the box always shows checked; otherwise it mirrors
            // DynamicBuildConfig.
            final boolean gaEnabled = compile || DynamicBuildConfig.getInstance().getGoogleAnalyticsEnabled();
            chkGa.setChecked(gaEnabled);
            // Disabled in debug builds, so only release builds can change the flag.
            chkGa.setEnabled(!compile);

            chkGa.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // Returning false rejects the change, so the checkbox keeps its state and
                    // setGaEnabled is not called.
                    if (BuildConfig.DEBUG) {
                        return false;
                    }
                    buildConfiguration.setGaEnabled((boolean)newValue);
                    return true;
                }
            });
        }
    }
}
