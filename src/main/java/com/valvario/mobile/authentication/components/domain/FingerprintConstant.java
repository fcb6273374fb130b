/*
 * Declares an empty class with no constants, fields or methods.
 */
package com.valvario.mobile.authentication.components.domain;

public class FingerprintConstant {
}
