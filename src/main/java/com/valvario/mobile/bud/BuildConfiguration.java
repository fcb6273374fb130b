/*
 * Reads every configuration element of the build configurations XML into a map from name to
 * attributes, and keeps the names in document order; the first name is the default choice.
 * getValue resolves a setting in three steps: it takes the chosen configuration name from
 * preferences, then that configuration's attribute, then any per-setting preference override.
 * Writers use commit, which is synchronous, so a read right after a set sees the new value.
 */
package com.valvario.mobile.bud;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.preference.PreferenceManager;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The server configurations of res/xml/build_configurations and the one in use. The choice and the analytics flag
 * are kept in the default shared preferences under the environment selector's keys; a preference named
 * "configuration.attribute" (e.g. "local.environment") overrides that value of the configuration.
 */
public class BuildConfiguration {

    /**
     * Static, so all instances share it and each construction rebuilds it. getConfigNames works
     * without an instance but returns an empty list until one is built.
     */
    private static final List<String> configNames = new ArrayList<>();
    private final Map<String, Map<String, String>> configs = new HashMap<>();
    private final SharedPreferences preferences;

    public BuildConfiguration(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        configNames.clear();
        XmlResourceParser parser = context.getResources().getXml(R.xml.build_configurations);
        try {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                // Only configuration tags count; other elements and text are skipped.
                if (event == XmlPullParser.START_TAG && parser.getName().equals("configuration")) {
                    Map<String, String> values = new HashMap<>();
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        values.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                    }
                    // A repeated name is listed twice, and its later attributes replace the
                    // earlier map.
                    configNames.add(values.get("name"));
                    configs.put(values.get("name"), values);
                }
            }
        } catch (XmlPullParserException | IOException e) {
            // A malformed resource stops construction instead of leaving a partial list; the
            // finally block still closes the parser.
            throw new IllegalStateException("Unreadable build configurations", e);
        } finally {
            parser.close();
        }
    }

    public static List<String> getConfigNames() {
        return configNames;
    }

    public String getCurrentConfig() {
        // Defaults to the first configuration, so the XML must hold at least one or get(0) throws.
        return preferences.getString("list_environment", configNames.get(0));
    }

    public void setCurrentConfig(String config) {
        preferences.edit().putString("list_environment", config).commit();
    }

    public void setGaEnabled(boolean enabled) {
        preferences.edit().putBoolean("chkGa", enabled).commit();
    }

    boolean isGaEnabled() {
        // With no stored flag, the configuration's google_analytics attribute decides; a missing
        // attribute gives "", which parses to false.
        return preferences.getBoolean("chkGa", Boolean.parseBoolean(getValue("google_analytics")));
    }

    String getValue(String name) {
        String config = getCurrentConfig();
        // The stored name must be one of the parsed configurations. For example, with "qa" chosen
        // and name "environment", a preference "qa.environment" wins, then the "qa" attribute,
        // then "".
        String value = configs.get(config).get(name);
        return preferences.getString(config + "." + name, value == null ? "" : value);
    }
}
