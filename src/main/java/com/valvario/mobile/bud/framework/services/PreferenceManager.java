/*
 * Implements IPreferenceManager over two SharedPreferences stores. One is the injected general
 * store; the other is a private "accounts" file for the account lists and the previous account id.
 * Most setters write with commit, which is synchronous, while a few use apply, which writes in the
 * background. Account lists and the dashboard item are serialized with Gson. The alerts date range
 * is kept per credential by prefixing its key with the current hex token.
 */
package com.valvario.mobile.bud.framework.services;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.valvario.mobile.bud.common.CryptoUtils;
import com.valvario.mobile.bud.contactus.gme.common.GmeDashboardItem;
import com.valvario.mobile.bud.framework.Application;
import com.valvario.mobile.shared.service.mobilizer.DefaultCredentialTokenManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PreferenceManager implements IPreferenceManager {
    Application application;
    protected SharedPreferences prefs;
    /**
     * Opened with MODE_PRIVATE under the name "accounts", separate from prefs.
     */
    protected SharedPreferences accountsPrefs;
    Gson gson = new Gson();

    public PreferenceManager(Application application, SharedPreferences prefs) {
        this.application = application;
        this.prefs = prefs;
        accountsPrefs = application.getSharedPreferences("accounts", Context.MODE_PRIVATE);
    }

    @Override
    public final SharedPreferences getPreferences() {
        return prefs;
    }

    @Override
    public final void setLastEntity(int value) {
        // apply returns before the write reaches disk, unlike the commit calls used by most
        // setters below.
        prefs.edit().putInt("lastEntity", value).apply();
    }

    @Override
    public final int getLastEntity() {
        // Returns -1 if the value was never set.
        int lastEntity = prefs.getInt("lastEntity", -1);
        return lastEntity;
    }

    @Override
    public final void setPushNotificationMode(String value) {
        prefs.edit().putString("push_notification_mode",value).commit();
    }

    @Override
    public final String getPushNotificationMode() {
        return prefs.getString("push_notification_mode",null);
    }

    @Override
    public final void setDeviceId(String deviceId) {
        prefs.edit().putString("deviceId", deviceId).commit();
    }

    @Override
    public final void setTutorialCompleted() {
        prefs.edit().putBoolean("tutorialCompleted", true).commit();
    }

    @Override
    public final boolean isTutorialCompleted() {
        return prefs.getBoolean("tutorialCompleted", false);
    }

    @Override
    public final void setToolTipsEnabled(boolean enabled) {
        prefs.edit().putBoolean("toolTipsEnabled", enabled).commit();
    }

    @Override
    public final boolean isToolTipsEnabled() {
        // Tooltips count as enabled until they are explicitly turned off.
        return prefs.getBoolean("toolTipsEnabled", true);
    }

    @Override
    public final ArrayList<String> getStoredSearches() {
        Set<String> s = prefs.getStringSet("storedSearches",null);
        // Returns null when nothing has been stored. Order is not preserved because the data comes
        // back from a Set.
        return s!=null ? new ArrayList<>(s) : null;
    }

    @Override
    public final void setStoredSearches(ArrayList<String> a) {
        Set<String> s = new HashSet<>();
        // Duplicate entries collapse into one when copied into the set.
        s.addAll(a);
        prefs.edit().putStringSet("storedSearches", s).commit();
    }

    @Override
    public final boolean isQbAccountPref() {
        return prefs.getBoolean("qbaccountpref", false);
    }

    @Override
    public final void setQbAccountSetup(boolean enabled) {
        prefs.edit().putBoolean("qbaccountsetup", enabled).commit();
    }

    @Override
    public final boolean isQbAccountSetup() {
        return prefs.getBoolean("qbaccountsetup", false);
    }


    @Override
    public final void setQbAccountRegistration(boolean enabled) {
        prefs.edit().putBoolean("qbaccountregistration", enabled).commit();
    }

    @Override
    public final boolean isQbAccountRegistration() {
        return prefs.getBoolean("qbaccountregistration", false);
    }

    @Override
    public final void setQbAccountPref(boolean enabled) {
        prefs.edit().putBoolean("qbaccountpref", enabled).commit();
    }

    @Override
    public final void setDashboardCustomized() {
        prefs.edit().putBoolean("dashboardCustomized", true).commit();
    }

    @Override
    public final void setFirstSignInDone() {
        prefs.edit().putBoolean("firstsignindone", true).commit();
    }

    @Override
    public final boolean isFirstSignInDone() {
        return prefs.getBoolean("firstsignindone", false);
    }

    @Override
    public final void setRootCheckPref(String rootPref) {
        prefs.edit().putString("root_check_pref", rootPref).commit();
    }

    @Override
    public final String getRootCheckPref() {
        // Defaults to "no" when nothing has been stored.
        return prefs.getString("root_check_pref", "no");
    }

    @Override
    public final void saveAccountList(final String hashedAccountId, ArrayList<String> accountListJson) {
        // The id is hashed with the device id before it becomes the key, and the list is stored as
        // a JSON array.
        accountsPrefs.edit().putString(CryptoUtils.hashWithDeviceId(hashedAccountId, application), gson.toJson(accountListJson)).apply();
    }

    @Override
    public final ArrayList<String> getAccountList(final String hashedAccountId) {
        ArrayList<String> strings = null;
        String secureKey = CryptoUtils.hashWithDeviceId(hashedAccountId, application.getApplicationContext());

        // Returns null when no list exists under the derived key.
        if (accountsPrefs.contains(secureKey)) {

            String accountsJson = accountsPrefs.getString(secureKey, null);

            String[] array = gson.fromJson(accountsJson, String[].class);

            try {
                // If the stored JSON parses to null, Arrays.asList throws, and the catch returns
                // null.
                List<String> list = Arrays.asList(array);
                strings = new ArrayList<>(list);
            } catch (Exception e) {
                return strings;
            }
        }

        return strings;
    }

    @Override
    public final void setPreviousHashedAccountId(@Nullable String hashedAccountId) {
        // A null value here removes the entry, per the SharedPreferences contract.
        accountsPrefs.edit().putString("previous_hashed_account_id", hashedAccountId).apply();
    }

    @Override
    @Nullable
    public final String getPreviousHashedAccountId() {
        return accountsPrefs.getString("previous_hashed_account_id", null);
    }

    @Override
    public final int getAlertsDateRange() {
        // Prefixing the key with the token keeps a separate range per credential.
        String hexToken = DefaultCredentialTokenManager.getInstance().getHexToken();

        int alertsDateRange = prefs.getInt(hexToken + "alertsDateRange", 0);
        // Zero counts as unset. Example: nothing stored, or 0 stored, returns 30; 90 stored
        // returns 90.
        return alertsDateRange == 0 ? 30 : alertsDateRange;
    }

    @Override
    public final void setAlertsDateRange(int alertsDateRange) {
        String hexToken = DefaultCredentialTokenManager.getInstance().getHexToken();
        prefs.edit().putInt(hexToken + "alertsDateRange", alertsDateRange).commit();
    }

    @Override
    public final void setGmeDashboardItem(GmeDashboardItem gmeDashboardItem) {
        // This local Gson hides the gson field.
        Gson gson = new Gson();
        String json = gson.toJson(gmeDashboardItem);
        prefs.edit().putString("gmeDashboardItem", json).apply();
    }

    @Override
    public final GmeDashboardItem getGmeDashboardItem() {
        Gson gson = new Gson();
        String json = prefs.getString("gmeDashboardItem", null);
        // Gson returns null for a null string, so this returns null before the first save.
        return gson.fromJson(json, GmeDashboardItem.class);
    }
}
