/*
 * Declares device and app identity queries: a device id that can be switched off, part of the SIM
 * serial, the Android id, the install date and the app uid.
 */
package com.dorvonor.mobile.securecontainer.utils;

import android.content.pm.PackageManager;

import java.util.Date;

public interface IPhoneInfo{

    public abstract void enableDeviceId();

    public abstract void disableDeviceId();

    public abstract String getSimSerialPart();

    public abstract String getDeviceId();

    public abstract Date getInstallDate();

    public abstract String getAndroidId();

    public abstract String getAppUid() throws PackageManager.NameNotFoundException;
}
