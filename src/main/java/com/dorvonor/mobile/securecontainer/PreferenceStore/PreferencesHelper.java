package com.dorvonor.mobile.securecontainer.PreferenceStore;

import android.content.Context;

/**
 * Contract for the container's persisted flags and session data. The initialized and
 * secure-initialized flags are separate markers, and each setter only ever turns its flag on.
 */
public interface PreferencesHelper {

	/**
	 * returns true if preferences are previously initialized. Otherwise returns
	 * false
	 * 
	 * @return boolean value.
	 */
	public boolean isInitialized();

	/**
	 * sets the preference that it has been initialized once.
	 */
	public void setInitialized();

	/**
	 * Stores the session Key used in master agent.
	 * 
	 * @param sessionBlob
	 *            session Blob as bytes.
	 */
	public void setSessionBlob(byte[] sessionBlob);

	/**
	 * returns the stored bytes of the session Blob.
	 * 
	 * @return the stored session blob, or null if none is stored.
	 */
	public byte[] getSessionBlob();

	/**
	 * returns the date time as string of the key pair creation of the master
	 * agent.
	 * 
	 * @return the stored key pair creation date time.
	 */
	public String getKeyPairCreationDateTime();

	/**
	 * store the date time as string of the key pair creation of the master
	 * agent.
	 */
	public void setKeyPairCreationDateTime(String keyCreationDateTime);

	/**
	 * @param sessionIdCreationDateTime
	 *            the sessionIdCreationDateTime to set
	 */
	public void setSessionIdCreationTime(String sessionIdCreationDateTime);

	/**
	 * @return the sessionIdCreationDateTime
	 */
	public String getSessionIdCreationTime();

	/**
	 * clears session from sharedPrefernces
	 */
	public void clearSession();

	/**
	 * @param sessionId
	 *            the sessionId to set
	 */
	public void setSessionId(String sessionId);

	/**
	 * @return the sessionId
	 */
	public String getSessionId();

	/**
	 * Sets preference for keeping the knowledge that secure initialization has
	 * already happened.
	 */
	public void setSecureInitialized();

	/**
	 * Returns a preference value whether secure initialization has already
	 * happened.
	 */
	public boolean isSecureInitialized();

	/**
	 * Sets unlock time
	 * 
	 * @param unlockTime
	 *            unlock time in milliseconds.
	 */
	public void setUnlockTime(long unlockTime);

	/**
	 * Sets unlock time using the preferences of the given context.
	 * 
	 * @param timestamp
	 */
	public void setUnlockTime(long timestamp, Context context);

}
