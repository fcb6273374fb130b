/*
 * Keeps one process-wide holder for shared container data. It is enabled only on API level 22 or
 * higher, and only when a named custom permission exists with signature protection. When enabled,
 * it holds the secure container from SecureServices and an in-memory cache of shared entries.
 * removeSharedData deletes an entry from the container's SHARED_DATA area and, on success, from
 * the cache. When not enabled, the container and cache stay null and callers get
 * SHARED_SERVICES_NOT_AVAILABLE instead.
 */
package com.dorvonor.mobile.securecontainer.integration.implementations;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Build;

import com.dorvonor.mobile.securecontainer.integration.api.SecureContainer.SecureContainer;
import com.dorvonor.mobile.securecontainer.integration.api.SecureContainer.SecureContainerMessaging;
import com.dorvonor.mobile.securecontainer.integration.api.SecureContainer.SecureContainerReturnType;
import com.dorvonor.mobile.securecontainer.integration.api.SecureServices.SecureServices;

import java.util.HashMap;
import java.util.Map;

public class SharedSecureContainerOperations {

	// ----------------------------------------------------------------------------
	// CONSTANTS
	// ----------------------------------------------------------------------------
	/**
	 * The class name.
	 */
	private static final String TAG = SharedSecureContainerOperations.class
			.getSimpleName();

	// ----------------------------------------------------------------------------
	// INSTANCE VARIABLES
	// ----------------------------------------------------------------------------
	public Map<String, String> sharedDataCache;

	public SecureContainer secureContainer;
	public boolean supported = false;

	private static SharedSecureContainerOperations instance;

	// ----------------------------------------------------------------------------
	// CONSTRUCTORS
	// ----------------------------------------------------------------------------
	public static SharedSecureContainerOperations getInstance(Context context) {
		// The instance is built on the first call only, so later calls ignore the context they
		// pass.
		if (instance == null) {
			instance = new SharedSecureContainerOperations(context);
		}
		return instance;
	}

	/**
	 * supported starts false and becomes true only when every check passes, so any other outcome
	 * leaves the container and cache null.
	 */
	private SharedSecureContainerOperations(Context context) {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
			try {

				PackageManager pm = context.getPackageManager();

				// The named permission is looked up with no flags; if it is absent,
				// NameNotFoundException is thrown and caught below as unsupported.
				PermissionInfo permissionInfo = pm.getPermissionInfo(
						"com.valvario.custom_permission", 0);
				// Equality with PROTECTION_SIGNATURE requires exactly signature level; a normal or
				// dangerous permission of the same name leaves the feature off.
				if (permissionInfo.protectionLevel == PermissionInfo.PROTECTION_SIGNATURE) {
					supported = true;

					secureContainer = SecureServices.getInstance()
							.getContainer();
					sharedDataCache = new HashMap<String, String>();
				}
			} catch (PackageManager.NameNotFoundException e) {
				supported = false;
			}
		} else {
			// Shared secure container is only supported on API level 22 and above
			supported = false;
		}

	}

	public final SecureContainerReturnType removeSharedData(String name) {
		SecureContainerReturnType removeReturnValue = new SecureContainerReturnType();

		if (supported) {
			removeReturnValue = secureContainer.removeEntry(
					"SHARED_DATA", name);

			// The cache changes only after the container reports SUCCESS, so a failed removal
			// leaves the cached value in place.
			if (removeReturnValue.messaging == SecureContainerMessaging.SUCCESS) {
				sharedDataCache.remove(name);
			}

		} else {
			// Unsupported devices get a fresh return object marked SHARED_SERVICES_NOT_AVAILABLE,
			// and the container, which is null then, is never touched.
			removeReturnValue.messaging = SecureContainerMessaging.SHARED_SERVICES_NOT_AVAILABLE;
		}

		return removeReturnValue;
	}
}
