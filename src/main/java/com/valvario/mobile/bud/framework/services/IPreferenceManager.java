/*
 * Declares typed getters and setters for app settings kept in SharedPreferences, and
 * getPreferences exposes the underlying store directly. Account lists are stored per key, and a
 * dashboard item is stored as a whole object. PreferenceManager is the implementation in this
 * document.
 */
package com.valvario.mobile.bud.framework.services;

import android.content.SharedPreferences;
import android.support.annotation.Nullable;

import com.valvario.mobile.bud.contactus.gme.common.GmeDashboardItem;

import java.util.ArrayList;

public interface IPreferenceManager {
    SharedPreferences getPreferences();

    void setLastEntity(int value);

    void setGmeDashboardItem(GmeDashboardItem gmeDashboardItem);

    void setRootCheckPref(String rootPref);

    /**
     * In PreferenceManager the key is hashed before use, and the list is stored as JSON.
     */
    void saveAccountList(String key, ArrayList<String> accountList);

    void setStoredSearches(ArrayList<String> searchList);

    void setToolTipsEnabled(boolean enabled);

    int getLastEntity();

    /**
     * In PreferenceManager this returns null when nothing has been saved for the key.
     */
    ArrayList<String> getAccountList(String key);

    void setAlertsDateRange(int range);

    void setQbAccountPref(boolean commit);

    void setTutorialCompleted();

    void setPushNotificationMode(String mode);

    void setDeviceId(String deviceId);

    void setQbAccountSetup(boolean commit);

    void setPreviousHashedAccountId(@Nullable String hashedAccountId);

    void setQbAccountRegistration(boolean commit);

    boolean isTutorialCompleted();

    boolean isToolTipsEnabled();

    /**
     * In PreferenceManager this returns null before the first save.
     */
    ArrayList<String> getStoredSearches();

    boolean isQbAccountPref();

    boolean isQbAccountSetup();

    boolean isQbAccountRegistration();

    void setDashboardCustomized();

    void setFirstSignInDone();

    boolean isFirstSignInDone();

    String getRootCheckPref();

    /**
     * In PreferenceManager a stored zero reads back as 30.
     */
    int getAlertsDateRange();

    String getPushNotificationMode();

    @Nullable String getPreviousHashedAccountId();

    GmeDashboardItem getGmeDashboardItem();
}
