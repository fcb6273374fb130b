/*
 * Declares a tag from its own class name and a logger built from it; the class has no methods.
 */
package com.valvario.mobile.xxv0.framework.security;

import com.valvario.mobile.xxv0.framework.util.RBCLogger;

public class RBCSecurityAssessment {

	@SuppressWarnings("unused")
	private static final String tag = RBCSecurityAssessment.class.getName();
	@SuppressWarnings("unused")
	private static final RBCLogger logger = RBCLogger.getLogger(tag);

}
