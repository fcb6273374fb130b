/*
 * Clears sensitive data by zeroing a byte array or calling wipe on a Wipeable; null input is
 * skipped.
 */
package com.dorvonor.mobile.crypto.utility;

import java.util.Arrays;

public class WipeUtils {
	public static final String TAG = WipeUtils.class.getSimpleName();
	
	public static <W extends Wipeable> W wipeObject(W obj){
		
		
		if(obj != null){
			obj.wipe();
		}
		// Always null, so obj = wipeObject(obj) also drops the reference.
		return null;
	}
	  
	public static byte[] wipeBytes(byte[] bytes) {
		if (bytes != null) {
			Arrays.fill(bytes, (byte) 0);
		}
		return null;
	}
}
