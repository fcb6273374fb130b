/*
 * Answers device and app identity queries from Android system services, reaching them through the
 * context held by SecureContainerConfig. One lazily created instance is shared through
 * getInstance. The device id, SIM serial and install date are cached in that instance after their
 * first lookup, while the TelephonyManager is cached in a static field. A flag chooses whether
 * getDeviceId returns the telephony device id or the Android id instead.
 */
package com.dorvonor.mobile.securecontainer.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.dorvonor.mobile.securecontainer.BuildConfig;
import com.dorvonor.mobile.securecontainer.configuration.SecureContainerConfig;

import java.io.File;
import java.util.Date;

public class PhoneInfo  implements IPhoneInfo{

	/**
	 * Shared by all instances and filled on the first telephony lookup.
	 */
	static TelephonyManager telephonyManager = null;
    private Date installDateCache = null;
    private String deviceIdCache ;
    private String simSerialCache ;
    private static IPhoneInfo instance ;
    /**
     * Device id reporting is on until disableDeviceId is called.
     */
    private boolean deviceIdEnabled = true;

    public static IPhoneInfo	getInstance() {
		if ( instance == null ) {
			instance = new PhoneInfo();
		}
		return instance;
	}
	
    @Override
    public final void enableDeviceId() {
        deviceIdEnabled = true;
    }

    @Override
    public final void disableDeviceId() {
        deviceIdEnabled = false;
    }

    @Override
	public final String getSimSerialPart(){
        // retrieve simSerialPart from Android API

        if (simSerialCache == null || simSerialCache.compareTo("") == 0) {
            // retrieve simSerialNumber from Android API
            simSerialCache = getTelephonyManager().getSimSerialNumber();

        }

        // Returns the 12 characters at indexes 6 to 17. A serial shorter than 18 characters throws
        // StringIndexOutOfBoundsException, and a null serial throws NullPointerException. A null
        // or empty cache is fetched again on each call.
        return simSerialCache.substring(6, 18);
    }

    @Override
    public final String getDeviceId(){
        String result;
        // When disabled, the Android id is returned uncached and the device id cache is left as it
        // was.
        if (deviceIdEnabled) {
            if (deviceIdCache == null || deviceIdCache.compareTo("") == 0) {

            // Fetched again on every call while the cached value is null or empty.
            deviceIdCache = getTelephonyManager().getDeviceId();
            }
            result = deviceIdCache;
        }
        else{
            result = getAndroidId();
        }
        return result;
    }
    

    public static boolean isNetworkAvailable() {
        ConnectivityManager connectivity = (ConnectivityManager) SecureContainerConfig.getInstance().getContext().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        // True while connected or connecting. False when there is no active network.
        return info != null && info.isConnectedOrConnecting();
    }
    
    @Override
    public final Date getInstallDate(){
        if (installDateCache == null) {
            SecureContainerConfig sc = SecureContainerConfig.getInstance();
            Context context = sc.getContext();
            PackageManager pm = context.getPackageManager();
            String appName = context.getPackageName();

            // The first install time is preferred. The APK file's last-modified time is used only
            // when that is null.
            Date[] times = { getFirstInstallTime(pm, appName),
                             getApkModifiedDate(pm, appName) };

            installDateCache = null;
            for (Date time : times) {
                if (time != null) {
                    installDateCache = time;
                    break;
                }
            }
        }

        // If both are null the cache stays null, so the next call looks them up again.
        return installDateCache;
    }

    private static Date getApkModifiedDate(PackageManager pm, String appName) {
        Date modified;

        try {
            ApplicationInfo ai = pm.getApplicationInfo(appName, 0);
            File file = new File(ai.sourceDir);
            // A missing APK file yields null rather than the zero that lastModified gives for
            // absent files.
            if (file.exists()) {
                modified = new Date(file.lastModified());
            } else {
                modified = null;
            }

        } catch (PackageManager.NameNotFoundException e1) {
            if (BuildConfig.DEBUG) { e1.printStackTrace(); }

            modified = null;
        }

        return modified;
    }

    private static Date getFirstInstallTime(PackageManager pm, String appName) {
        Date firstInstallTime;

        try {
            PackageInfo pi = pm.getPackageInfo(appName, 0);
            // Read by reflection, so a missing or inaccessible field yields null through the catch
            // below instead of failing.
            long time = PackageInfo.class.getField("firstInstallTime").getLong(pi);
            firstInstallTime = new Date(time);

        } catch (PackageManager.NameNotFoundException
                | IllegalAccessException
                | NoSuchFieldException
                | IllegalArgumentException
                | SecurityException e1) {
            if (BuildConfig.DEBUG) { e1.printStackTrace(); }

            firstInstallTime = null;
        }

        return firstInstallTime;
    }

    // retrieve Android_ID from Android API
    @Override
    public final String getAndroidId() {
        SecureContainerConfig sc = SecureContainerConfig.getInstance();
        // Not cached; looked up on every call.
        String res = Settings.Secure.getString(sc.getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return res;
    }

    // retrieve uid from Android API
    @Override
    public final String getAppUid() throws PackageManager.NameNotFoundException {
        SecureContainerConfig sc = SecureContainerConfig.getInstance();
        String packageName = sc.getContext().getPackageName();

        sc = SecureContainerConfig.getInstance();

        ApplicationInfo appInfo = sc.getContext()
                        .getPackageManager()
                        .getApplicationInfo(packageName, 0);
        // The uid Android assigns the app, returned as a decimal string. An unknown package name
        // throws NameNotFoundException to the caller.
        int systemUid = appInfo.uid;
        return Integer.toString(systemUid);
    }

    private static TelephonyManager getTelephonyManager() {
        // Created on first use from the config context and reused afterwards.
        if (telephonyManager == null) {
            SecureContainerConfig sc = SecureContainerConfig.getInstance();
            Context context = sc.getContext();
            telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        }
        return telephonyManager;
    }
}
