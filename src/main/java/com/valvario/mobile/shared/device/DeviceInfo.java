/*
 * Exposes device identifiers, model, mobile network code and network connectivity for callers to
 * query.
 */
package com.valvario.mobile.shared.device;

public interface DeviceInfo {

    String getDeviceId();

    String getModel();

    String getNetworkCode();
    
    boolean isNetworkConnected();
    
    String getAndroidId();

    String getHashedDeviceId();
}
