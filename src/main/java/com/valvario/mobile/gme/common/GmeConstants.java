/*
 * Declares an empty class with no fields, methods or constants.
 */
package com.valvario.mobile.gme.common;

public class GmeConstants {
}
