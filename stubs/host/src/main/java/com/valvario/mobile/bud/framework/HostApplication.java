// The host's part of the start (Robolectric stands for the device): before the app's own Application starts, it
// brings up the bank-server stand-in on a free loopback port, points the app's environment and OAuth host settings at
// it (the OAuth hosts at its TLS front, whose certificate the device trusts), and
// supplies what a device has and the JVM lacks (the AndroidKeyStore provider, a device id).
package com.valvario.mobile.bud.framework;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Choreographer;
import android.view.View;
import android.view.ViewGroup;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.UUID;
import java.util.concurrent.ThreadPoolExecutor;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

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
                    .putString("local.environment", url).putString("local.oauth_host_url", bank.tls.url())
                    .putString("local.oauth_bio_host_url", bank.tls.url()).commit();
            // The device trusts the bank's certificate, as it trusts the bank's real one.
            KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
            trusted.load(null, null);
            trusted.setCertificateEntry("bank", bank.tls.certificate);
            TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trust.init(trusted);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(null, trust.getTrustManagers(), null);
            HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        // Frames come when the host's clock moves, as on a device; otherwise an endless animation (a spinner)
        // would draw frame after frame while the main looper is idled.
        ShadowChoreographer.setPaused(true);
        AndroidKeyStoreProvider.install();
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID,
                UUID.randomUUID().toString().replace("-", "").substring(0, 16));
        Shadows.shadowOf((TelephonyManager) getSystemService(TELEPHONY_SERVICE))
                .setDeviceId(String.valueOf(100000000000000L + (long) (Math.random() * 899999999999999L)));
        registerActivityLifecycleCallbacks(display);
        Choreographer.getInstance().postFrameCallback(display);
        super.onCreate();
    }

    /**
     * The process ends (a test ends): calls still on their way back finish first, so that none answers into the next
     * start, whose main looper would run the old reply against a context that is gone.
     */
    @Override
    public void onTerminate() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long end = System.currentTimeMillis() + 10_000;
        while (pool.getActiveCount() > 0 && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        super.onTerminate();
    }

    /** The display: every frame draws the resumed activity's window, so view animations run and end as on a device. */
    private final Display display = new Display();

    private static class Display implements Choreographer.FrameCallback, ActivityLifecycleCallbacks {
        private Activity shown;
        private Canvas canvas;

        @Override
        public void doFrame(long frameTimeNanos) {
            View window = shown == null ? null : shown.getWindow().peekDecorView();
            // A device lays a window out before it draws it; this runs before the frame's layout pass, so a window
            // waiting for layout (a pager whose pages changed) is drawn on the next frame.
            if (window != null && window.isAttachedToWindow() && !window.isLayoutRequested()) {
                if (canvas == null) {
                    canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
                }
                ReflectionHelpers.setField(ReflectionHelpers.getField(window, "mAttachInfo"), "mDrawingTime",
                        SystemClock.uptimeMillis());
                dropStaleCaches(window);
                window.draw(canvas);
            }
            Choreographer.getInstance().postFrameCallback(this);
        }

        /**
         * A device draws through render nodes; the host draws in software, where the bitmap a view got for a hardware
         * layer (a fragment animation) would keep standing for the view and its children after the layer ended.
         */
        private static void dropStaleCaches(View view) {
            if (view.getLayerType() == View.LAYER_TYPE_NONE && !view.isDrawingCacheEnabled()) {
                view.destroyDrawingCache();
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                dropStaleCaches(((ViewGroup) view).getChildAt(i));
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            shown = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (shown == activity) {
                shown = null;
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle state) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle state) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
