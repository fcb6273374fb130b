/*
 * Declares an empty class with no fields or methods.
 */
package com.dorvonor.mobile.securecontainer.utils;

public class BitUtilies {
}
