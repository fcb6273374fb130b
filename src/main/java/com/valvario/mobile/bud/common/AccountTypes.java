/*
 * Holds six fixed string codes in one public static HashSet shared app-wide.
 */
package com.valvario.mobile.bud.common;

import java.util.Arrays;
import java.util.HashSet;

public class AccountTypes {
	public static final HashSet<String> accountTypes = new HashSet<String>(
			Arrays.asList("490080", "451403", "451405", "451505", "451603", "486642"));
}
