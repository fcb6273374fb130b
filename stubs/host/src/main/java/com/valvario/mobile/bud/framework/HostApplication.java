// The host's part of the start (Robolectric stands for the device): before the app's own Application starts, it
// brings up the bank-server stand-in on a free loopback port, points the app's environment setting at it, and
// supplies what a device has and the JVM lacks (the AndroidKeyStore provider, a device id).
package com.valvario.mobile.bud.framework;

import android.provider.Settings;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.util.UUID;

import org.robolectric.shadows.ShadowChoreographer;

import bankserver.BankServer;
import host.AndroidKeyStoreProvider;

public class HostApplication extends Application {

    /** The bank stand-in the running app talks to; a new one, with fresh data, for every start. */
    public static BankServer bank;

    @Override
    public void onCreate() {
        try {
            if (bank != null) {
                bank.stop();
            }
            bank = new BankServer();
            String url = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + bank.start(0);
            getSharedPreferences(getPackageName() + "_preferences", MODE_PRIVATE).edit()
                    .putString("local.environment", url).commit();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Frames come when the host's clock moves, as on a device; otherwise an endless animation (a spinner)
        // would draw frame after frame while the main looper is idled.
        ShadowChoreographer.setPaused(true);
        AndroidKeyStoreProvider.install();
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID,
                UUID.randomUUID().toString().replace("-", "").substring(0, 16));
        super.onCreate();
    }
}
