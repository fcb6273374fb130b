/*
 * Lazy singleton facade that prepares configuration, the device id choice and the session before
 * opening the secure container. init reads two boolean resources, resets the session when the
 * device is new, stores the context in SecureContainerConfig, switches PhoneInfo's device id on or
 * off, and then calls open on the container from getContainer. initializeContainer sets the same
 * context and calls initialize, turning any exception into false. The container and the session
 * manager are created on first request and then reused.
 */
package com.dorvonor.mobile.securecontainer.integration.api.SecureServices;

import android.content.Context;

import com.dorvonor.mobile.securecontainer.R;
import com.dorvonor.mobile.securecontainer.configuration.SecureContainerConfig;
import com.dorvonor.mobile.securecontainer.integration.api.SecureContainer.SecureContainer;
import com.dorvonor.mobile.securecontainer.integration.api.SecureContainer.SecureContainerReturnType;
import com.dorvonor.mobile.securecontainer.integration.api.SecureSession.SecureSessionManager;
import com.dorvonor.mobile.securecontainer.integration.implementations.SecureContainerApiImpl;
import com.dorvonor.mobile.securecontainer.integration.implementations.SecureSessionManagerApiImpl;
import com.dorvonor.mobile.securecontainer.utils.PhoneInfo;

public class SecureServices {
	
	private final static String TAG = SecureServices.class.getSimpleName();
	
	SecureContainer container = null;
	SecureSessionManager sessionManager = null;
	

	private static SecureServices instance;

	/**
	 * Creates the single instance on the first call and returns that same object on later calls.
	 */
	public static SecureServices getInstance() {
		if (instance == null) {
			instance = new SecureServices();
		}

		return instance;
	}

	/**
	 * Private, so instances come only from getInstance.
	 */
	private SecureServices() {
		if(com.dorvonor.mobile.securecontainer.BuildConfig.DEBUG) {
			StringBuffer info = new StringBuffer(1024);
			info.append("Secure Container Version: ").append("d3.7.0");
			info.append("\nBaseCrypto Version: ").append("d3.7.0");
			info.append("\nPhone Information");
			info.append("\n  Hardware:        ").append(android.os.Build.HARDWARE);
			info.append("\n  Manufacturer:    ").append(android.os.Build.MANUFACTURER);
			info.append("\n  Model:           ").append(android.os.Build.MODEL);
			info.append("\n  Product:         ").append(android.os.Build.PRODUCT);
			info.append("\n  Ver.CODENAME:    ").append(android.os.Build.VERSION.CODENAME);
			info.append("\n  Ver.RELEASE:     ").append(android.os.Build.VERSION.RELEASE);

			info.append("\n  Ver.SDK_INT:     ").append(android.os.Build.VERSION.SDK_INT);
			info.append("\n  Ver.RELEASE:     ").append(android.os.Build.VERSION.RELEASE);
			info.append("\n  Ver.INCREMENTAL: ").append(android.os.Build.VERSION.INCREMENTAL);
		}
	}


	/**
	 * Configures the device id source and opens the secure container.
	 * On a new device the secure session is reset first.
	 *  
	 * @param context Android application context
	 * @param IsNewDevice true if the app has just been installed/activated on this device
	 * @return result details of the open call
	 */
	public final SecureContainerReturnType init(Context context, boolean IsNewDevice) {
		
		// The session is reset before open runs, and open also receives IsNewDevice as its reset
		// flag.
		if (IsNewDevice) {
			getSessionManager().resetSession();
		}

		// This resource flag is passed to open as forceDevCheck.
		boolean checkDeviceLevelAuth = context.getResources().getBoolean(
				R.bool.device_level_passcode_required);
		

		boolean isDevelopmentMode = com.dorvonor.mobile.securecontainer.BuildConfig.DEBUG;
		boolean useImeiInsteadOfAndroidId = context.getResources().getBoolean(
				R.bool.use_imei_instead_of_android_secure_id);
		if(com.dorvonor.mobile.securecontainer.BuildConfig.DEBUG)
		{
			StringBuilder sb = new StringBuilder("Use IMEI? ");
			sb.append(useImeiInsteadOfAndroidId ? "Yes" : "No");
		}
		
		// The context goes into SecureContainerConfig before the container opens;
		// initializeContainer repeats this step before it calls initialize.
		SecureContainerConfig.getInstance();
		SecureContainerConfig.setContext(context);

		// The resource flag decides PhoneInfo's identifier: true enables its device id and false
		// disables it.
		if (useImeiInsteadOfAndroidId) {
			
			PhoneInfo.getInstance().enableDeviceId();
		} else {
			 PhoneInfo.getInstance().disableDeviceId();
		}

		// The open result is returned unchanged, so callers must check its success and messaging
		// fields.
		SecureContainerReturnType containerInitResult = getContainer().open(context, IsNewDevice, checkDeviceLevelAuth);

		return containerInitResult;

	}

	/**
	 * Synchronized lazy creation, so concurrent callers share one SecureContainerApiImpl.
	 */
	public final synchronized SecureContainer getContainer() {
		if (container == null) {
			container = new SecureContainerApiImpl();
		}
		return container;
	}
	
	/**
	 * Uses the same lazy pattern for the session manager; only init uses it, to reset the session.
	 */
	private synchronized SecureSessionManager getSessionManager() {
		if (sessionManager == null) {
			sessionManager = new SecureSessionManagerApiImpl();
		}
		return sessionManager;
	}
	
	/**
	 * Returns false instead of throwing when configuration or initialize raises any exception; the
	 * stack trace prints only in debug builds.
	 */
	public final boolean initializeContainer(Context context) {
		boolean success = true;
		
		try {
			SecureContainerConfig.getInstance();
			SecureContainerConfig.setContext(context);		
			getContainer().initialize();		
		}  catch (Exception e) {
			
			if(com.dorvonor.mobile.securecontainer.BuildConfig.DEBUG)
			{
				if(com.dorvonor.mobile.securecontainer.BuildConfig.DEBUG) e.printStackTrace();
			}

			success = false;
		}
		
		return success;
	}

}
