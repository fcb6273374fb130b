/*
 * Declares an empty utility class with no members or behaviour.
 */
package com.valvario.mobile.bud.common;

public class StringUtils {
}
