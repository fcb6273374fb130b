/*
 * Declares an empty public class with no fields or methods.
 */
package com.valvario.mobile.bud.movemoney.common;

public class InvalidMaliciousWords {

}
