/*
 * Declares an empty placeholder class with no members.
 */
package com.valvario.mobile.shared;

public class EnvironmentPaths {

}
