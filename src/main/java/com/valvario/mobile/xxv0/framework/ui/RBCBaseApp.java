/*
 * Keeps a static application Context and the currently resumed activity. onCreate stores the
 * context, and getAppContext returns it or, while it is still null, looks up the running
 * Application by reflection on the platform's ActivityThread class.
 */
package com.valvario.mobile.xxv0.framework.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Wrapper around Application class for our custom reuse
 */
public class RBCBaseApp extends Application {

    private static Context appContext;
    /**
     * Written by RBCBaseActivity on resume and cleared on pause or destroy; null when no such
     * activity is in front.
     */
    Activity currentActivity = null;

    private static Context findApplicationContext() {

        Application currentApplication = null;
        Context context = null;

        // Each listed reflection exception is swallowed, so the method returns null instead of
        // failing.
        try {
            Class<?> activityThreadClass = Class
                    .forName("android.app.ActivityThread");
            if (activityThreadClass != null) {
                Method method = activityThreadClass
                        .getMethod("currentApplication");
                if (method != null) {
                    currentApplication = (Application) method.invoke(null,
                            (Object[]) null);
                }
            }
        } catch (IllegalAccessException ignore) {
        } catch (IllegalArgumentException ignore) {
        } catch (InvocationTargetException ignore) {
        } catch (NoSuchMethodException ignore) {
        } catch (ClassNotFoundException ignore) {
        }

        if (currentApplication != null) {
            context = currentApplication.getApplicationContext();
        }

        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        RBCBaseApp.appContext = getApplicationContext();
    }

    public static Context getAppContext() {
        // A null result from the fallback is not cached, so later calls try the lookup again.
        if (RBCBaseApp.appContext == null) {
            appContext = findApplicationContext();
        }
        return RBCBaseApp.appContext;
    }

}
