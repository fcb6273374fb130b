/*
 * Empty class that declares no fields, constructors or methods.
 */
package com.valvario.mobile.bud.framework;

public class SecureKeyConstants {}
