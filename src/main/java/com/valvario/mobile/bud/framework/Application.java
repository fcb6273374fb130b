/*
 * Runs once at process start to wire up the app's shared services. It hands itself to
 * Bootstrapper, then creates the service factory, the preference manager and the fingerprint
 * helpers and registers each in the ServiceLocator under a class key. Next it sets the
 * ServiceEnvironments singleton used for server calls and starts analytics. Later code fetches
 * these objects with ServiceLocator.get using the same key classes, so they are available only
 * after this method has run.
 */
package com.valvario.mobile.bud.framework;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.support.multidex.MultiDexApplication;

import com.valvario.mobile.bud.BuildConfiguration;
import com.valvario.mobile.bud.DynamicBuildConfig;
import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.analytics.Analytics;
import com.valvario.mobile.bud.fingerprint.FingerprintSharedPreference;
import com.valvario.mobile.bud.fingerprint.FingerprintWrapper;
import com.valvario.mobile.bud.framework.services.IPreferenceManager;
import com.valvario.mobile.bud.framework.services.IServiceFactory;
import com.valvario.mobile.bud.framework.services.PreferenceManager;
import com.valvario.mobile.bud.framework.services.ServiceFactory;
import com.valvario.mobile.shared.service.ServiceEnvironments;
import com.valvario.mobile.shared.service.mobilizer.DefaultCredentialTokenManager;
import com.valvario.mobile.shared.session.TimeoutSessionManagerImpl;
import com.valvario.mobile.shared.session.UserSessionManagerSSOImpl;

/**
 *Application class that will automatically be instantiated
 * when the app is launched
 */
public class Application extends MultiDexApplication {

    public String emptyText = "";

    @Override
    protected void attachBaseContext(Context base) {
        try {
            super.attachBaseContext(base);
        } catch (Exception e) {
            // A startup exception is swallowed only when java.vm.name starts with "Java". On
            // Android's runtime, whose VM name is Dalvik, it is rethrown.
            if (!System.getProperty("java.vm.name").startsWith("Java")) {
                throw e;
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // set bootstrapper instance
        new Bootstrapper();
        // This must be set before Bootstrapper.loadStoredCards runs. That method passes this
        // reference to SecureContainerHelper.initialize, which does nothing with a null context.
        Bootstrapper.application = this;

        // initialize service factory and register with service locator
        ServiceFactory serviceFactory = new ServiceFactory(this);
        // ServiceLocator keys each service by the class passed here, so callers must ask with
        // IServiceFactory.class, not ServiceFactory.class. Registering the same key again replaces
        // the earlier object.
        ServiceLocator.getInstance().register(IServiceFactory.class,
                serviceFactory);

        // initialize preference manager and register with service locator
        SharedPreferences sharedPreferences = getSharedPreferences(
                    this.getString(R.string.app_shared_pref), Context.MODE_PRIVATE);
        PreferenceManager prefManager = new PreferenceManager(this, sharedPreferences);

        // The preference manager is registered under the interface key that TipsOverlayControl
        // uses with ServiceLocator.get. It wraps the private preference file named by
        // app_shared_pref.
        ServiceLocator.getInstance().register(IPreferenceManager.class,
                prefManager);

        //Initialize fingerPrint wrapper & shared preference and register both with service locator
        ServiceLocator.getInstance().register(FingerprintSharedPreference.class,
                new FingerprintSharedPreference(this));
        ServiceLocator.getInstance().register(FingerprintWrapper.class,
                new FingerprintWrapper(this));

        ServiceLocator.getInstance().register(Application.class, this);

        // Configure ServiceEnvironments for Mobilizer calls
        ServiceEnvironments.getInstance().apiVersion = "3.3";
        ServiceEnvironments.getInstance().cachingEnabled = false;
        ServiceEnvironments.getInstance().userSessionManager = new UserSessionManagerSSOImpl(this);

        // Create the session timeout manager
        TimeoutSessionManagerImpl.getInstance();

        //Create the credential token manager
        DefaultCredentialTokenManager.getInstance();

        //Make sure we hook up our own configuration information for the server
        BuildConfiguration config = new BuildConfiguration(this);
        ServiceLocator.getInstance().register(BuildConfiguration.class, config);

        ServiceEnvironments.getInstance();
        // The base URL and client id come from DynamicBuildConfig. They are set through static
        // setters after BuildConfiguration has been registered.
        ServiceEnvironments.setBaseUrl(DynamicBuildConfig.getInstance().getEnvironment());
        ServiceEnvironments.getInstance();
        ServiceEnvironments.setClientId(DynamicBuildConfig.getInstance().getHttpsEndpoint());


        // Analytics starts only after all registrations and server settings above are in place.
        Analytics.init(this);

    }

    // Get the package version name
    public final String getVersionName() {
        String versionName = null;
        try {
            // Returns null when the package manager cannot find this app's own package, so callers
            // must handle a null version name.
            versionName = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }
}
