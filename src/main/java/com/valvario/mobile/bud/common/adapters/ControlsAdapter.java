/*
 * Declares an empty public class that holds no fields, state or methods.
 */
package com.valvario.mobile.bud.common.adapters;

public class ControlsAdapter {
}
