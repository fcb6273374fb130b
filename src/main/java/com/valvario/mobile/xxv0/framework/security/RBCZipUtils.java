/*
 * Package-private class that holds only a tag from its own class name and a logger, both marked
 * unused.
 */
package com.valvario.mobile.xxv0.framework.security;

import com.valvario.mobile.xxv0.framework.util.RBCLogger;

class RBCZipUtils {

	@SuppressWarnings("unused")
	private static final String tag = RBCZipUtils.class.getName();
	@SuppressWarnings("unused")
	private static final RBCLogger logger = RBCLogger.getLogger(tag);

}
