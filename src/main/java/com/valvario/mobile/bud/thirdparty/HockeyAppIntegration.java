/*
 * Declares an empty public class that holds no state and defines no behavior.
 */
package com.valvario.mobile.bud.thirdparty;

public class HockeyAppIntegration {

}
