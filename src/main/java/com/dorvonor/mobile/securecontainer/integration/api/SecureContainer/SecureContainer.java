/*
 * Contract for a store of typed entries grouped by domain and key, where each operation reports
 * its outcome in a SecureContainerReturnType; SecureServices gets an implementation, calls open
 * during init, and calls initialize separately from initializeContainer.
 */
package com.dorvonor.mobile.securecontainer.integration.api.SecureContainer;

import android.content.Context;

public interface SecureContainer {
	SecureContainerReturnType open(Context context, boolean reset, boolean forceDevCheck);
	
	SecureContainerReturnType addEntry(EntryType entryType, String domain, String key, Object data);
	
	SecureContainerReturnType deleteDomain(String domain);
	
	void initialize();

	SecureContainerReturnType removeEntry(String domain, String key);
	
	SecureContainerReturnType updateEntry(EntryType entryType, String domain, String key, Object data);	
	
	SecureContainerReturnType readEntry(String domain, String key);
	
	SecureContainerReturnType saveEntry (EntryType entryType, String domain, String key, Object data);	

	/**
	 * Called when the integrity checks find the device compromised.
	 */
	void handleCompromise();

}
