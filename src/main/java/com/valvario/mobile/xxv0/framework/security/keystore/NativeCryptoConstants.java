/*
 * Non-instantiable holder class with a private constructor and no fields or methods.
 */
package com.valvario.mobile.xxv0.framework.security.keystore;

public class NativeCryptoConstants {

    private NativeCryptoConstants() {
    }
}
