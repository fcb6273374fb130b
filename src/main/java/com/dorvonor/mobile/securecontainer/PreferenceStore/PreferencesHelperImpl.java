package com.dorvonor.mobile.securecontainer.PreferenceStore;

import android.content.Context;
import android.content.SharedPreferences.Editor;

import com.dorvonor.mobile.securecontainer.utils.SharedPreferenceHelper;
import com.dorvonor.mobile.securecontainer.utils.StringUtilities;

/**
 * Helper to store/load saved keys to Activity preferences.
 */
public class PreferencesHelperImpl implements PreferencesHelper {

	/**
	 * Common prefix of all preference keys.
	 */
	private static final String PREFIX = "com.dorvonor.securecontainer.";

	/**
	 * Stores if active is already initialized.
	 */
	private static final String INITIALIZED = PREFIX + "initialized";

	/**
	 * stores session blob
	 */
	private static final String SESSIONBLOB = PREFIX + "sessionblob";

	/**
	 * Stores key pair generation date time
	 */
	private static final String KEYPAIR_CREATION_DATETIME = PREFIX
			+ "keypaircreationdatetime";

	/**
	 * Stores session id creation time
	 */
	private static final String SESSIONID_CREATION_DATETIME = PREFIX
			+ "sessionidcreationtime";

	/**
	 * Stores session id
	 */
	private static final String SESSIONID = PREFIX + "sessionid";
	
	/**
	 * Stores whether secure initialization has happened
	 */
	private static final String SECURE_INITIALIZED = PREFIX + "secureinit";

	/**
	 * Stores unlock time
	 */
	private static final String UNLOCKTIME = PREFIX + "unlocktime";

	/**
	 * Keys removed by clearSession(). UNLOCKTIME is not listed, so a stored unlock time survives
	 * clearing the session.
	 */
	private static final String SESSION_KEYS[] = { INITIALIZED, SESSIONBLOB,
			KEYPAIR_CREATION_DATETIME, SESSIONID_CREATION_DATETIME, SESSIONID,
			SECURE_INITIALIZED };
	/**
	 * Returns true if preferences are previously initialized. Otherwise returns
	 * false.
	 */
	@Override
	public final boolean isInitialized() {
		// Reads through SharedPreferenceHelper, so the answer for a never-written key depends on
		// that helper's default.
		return SharedPreferenceHelper.getBoolean(INITIALIZED);
	}

	/**
	 * Sets initialized preference to be true
	 */
	@Override
	public final void setInitialized() {
		final Editor editor = SharedPreferenceHelper.getEditor();
		editor.putBoolean(INITIALIZED, true);
		editor.commit();
	}

	/**
	 * Stores the session Blob used in master agent.
	 * 
	 * @param sessionBlob
	 */
	@Override
	public final void setSessionBlob(byte[] sessionBlob) {
		// The blob is stored as a hex string because preferences hold strings, not byte arrays.
		// getSessionBlob() reverses this with hexToBytes.
		final String sessionBlobHexString = StringUtilities.toHexString(sessionBlob);
		final Editor editor = SharedPreferenceHelper.getEditor();
		editor.putString(SESSIONBLOB, sessionBlobHexString);
		editor.commit();
	}

	/**
	 * Returns the stored bytes of the session Blob.
	 */
	@Override
	public final byte[] getSessionBlob() {
		// A missing key gives null rather than an empty array. The preference is read twice, once
		// for the null test and once for decoding.
		return SharedPreferenceHelper.getString(SESSIONBLOB) == null ? null : StringUtilities.hexToBytes(SharedPreferenceHelper
				.getString(SESSIONBLOB));
	}

	/**
	 * Returns the date time as string of the key pair creation of the master
	 * agent.
	 * 
	 * @return the stored key pair creation date time.
	 */
	@Override
	public final String getKeyPairCreationDateTime() {
		return SharedPreferenceHelper.getString(KEYPAIR_CREATION_DATETIME);
	}

	/**
	 * Stores the date time as string of the key pair creation of the master
	 * agent.
	 */
	@Override
	public final void setKeyPairCreationDateTime(String keyCreationDateTime) {
		final Editor editor = SharedPreferenceHelper.getEditor();
		editor.putString(KEYPAIR_CREATION_DATETIME, keyCreationDateTime);
		editor.commit();
	}

	/**
	 * @param sessionIdCreationDateTime
	 *            the sessionIdCreationDateTime to set
	 */
	@Override
	public final void setSessionIdCreationTime(String sessionIdCreationDateTime) {
		final Editor editor = SharedPreferenceHelper.getEditor();
		editor.putString(SESSIONID_CREATION_DATETIME,
				sessionIdCreationDateTime);
		editor.commit();		
	}

	/**
	 * @return the sessionIdCreationDateTime
	 */
	@Override
	public final String getSessionIdCreationTime() {
		return SharedPreferenceHelper.getString(SESSIONID_CREATION_DATETIME);
	}

	/**
	 * clears session from sharedPrefernces
	 */
	@Override
	public final void clearSession() {
		// One editor is reused for every key, and it commits after each removal. If the loop stops
		// partway, the keys already removed stay removed.
		final Editor editor = SharedPreferenceHelper.getEditor();
		for (String key : SESSION_KEYS) {
			editor.remove(key);
			editor.commit();
		}
	}

	/**
	 * @param sessionId
	 *            the sessionId to set
	 */
	@Override
	public final void setSessionId(String sessionId) {
		final Editor editor = SharedPreferenceHelper.getEditor();
		editor.putString(SESSIONID, sessionId);
		editor.commit();
	}

	/**
	 * @return the sessionId
	 */
	@Override
	public final String getSessionId() {
		return SharedPreferenceHelper.getString(SESSIONID);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void setSecureInitialized() {
		Editor edit = SharedPreferenceHelper.getEditor();
		edit.putBoolean(SECURE_INITIALIZED, true);
		edit.commit();				
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final boolean isSecureInitialized() {
		return SharedPreferenceHelper.getBoolean(SECURE_INITIALIZED);
	}

	/**
	 * Writes through the default preferences of SharedPreferenceHelper. Nothing in this class
	 * reads UNLOCKTIME back.
	 */
	@Override
	public final void setUnlockTime(long unlocktime) {
		final Editor editor = SharedPreferenceHelper.getEditor();
		editor.putLong(UNLOCKTIME, unlocktime);
		editor.commit();		
	}

	/**
	 * Same key as the one-argument overload, but the editor comes from the given context's
	 * preferences. This lets the call work where the default store may not be reachable.
	 */
	@Override
	public final void setUnlockTime(long unlockTime,Context context) {
		final Editor editor = SharedPreferenceHelper.getEditor(context);
		editor.putLong(UNLOCKTIME, unlockTime);
		editor.commit();
	}
}
