package com.dorvonor.mobile.securecontainer.configuration;

import android.content.Context;

import com.dorvonor.mobile.securecontainer.integration.api.SecureServices.messages.SessionObject;

import java.util.EmptyStackException;

/**
 * This is a singleton class which has a session object for secure
 * tokenication.
 * 
 * @see SessionObject
 */
public class SecureContainerConfig {

	/**
	 * Lazily created and not synchronized, so concurrent first calls can each build an instance.
	 */
	private static SecureContainerConfig instance = null;

	/**
	 * Starts with no environment or model id set, which the web services read as their defaults.
	 */
	private static SessionObject session = new SessionObject();
	
	private static Context appContext = null;

	public static SecureContainerConfig getInstance() {
		if (instance == null) {
			instance = new SecureContainerConfig();
		}
		return instance;
	}
	
	/**
	 * Static, so it is shared by every instance. AbstractDaoImpl reads it when a DAO is
	 * constructed, so it must be set before any DAO is created.
	 */
	public static void setContext(Context context){
		appContext = context;
	}

	public static Context getContext() {
		return appContext;
	}

	public static SessionObject getSession() {
		if (session == null) {
			// Signals that no session exists yet by throwing an unchecked exception instead of
			// returning null.
			throw new EmptyStackException();
		}
		return session;
	}


}
