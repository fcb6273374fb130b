/*
 * Declares a final class with no members, so no class can extend it.
 */
package com.valvario.mobile.shared.domain;

public final class Constant {
}
