/*
 * On API levels 16 to 18 only, apply mixes device and process data into OpenSSL's generator, then
 * has it read 1024 bytes from /dev/urandom. It reaches NativeCrypto's RAND_seed and RAND_load_file
 * by reflection. Any failure, or a read of any other length, ends in SecurityException instead of
 * returning quietly.
 */
package com.valvario.mobile.xxv0.framework.security.keystore.util;

import android.os.Build;
import android.os.Process;

/**
 * Fix for the PRNG of Android 4.1 to 4.3 (API 16 to 18), where OpenSSL's generator may start from
 * the same state in every process forked from Zygote. Other versions need no fix.
 */
public final class PRNGFixes {

	private PRNGFixes() {
	}

	/**
	 * Seeds OpenSSL's PRNG with device and process data and 1024 bytes of /dev/urandom.
	 */
	public static void apply() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN || Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
			return;
		}
		int bytesRead;
		try {
			Class<?> nativeCrypto = Class.forName("org.apache.harmony.xnet.provider.jsse.NativeCrypto");
			// The build fingerprint, both clocks, the pid and the uid differ from process to
			// process, so each process feeds a different seed.
			byte[] seed = (Build.FINGERPRINT + System.currentTimeMillis() + System.nanoTime() + Process.myPid() + Process.myUid()).getBytes("UTF-8");
			nativeCrypto.getMethod("RAND_seed", byte[].class).invoke(null, seed);
			bytesRead = (Integer) nativeCrypto.getMethod("RAND_load_file", String.class, long.class).invoke(null, "/dev/urandom", 1024L);
		} catch (Exception e) {
			throw new SecurityException("Failed to seed OpenSSL PRNG", e);
		}
		if (bytesRead != 1024) {
			throw new SecurityException("Unexpected number of bytes read from /dev/urandom: " + bytesRead);
		}
	}
}
