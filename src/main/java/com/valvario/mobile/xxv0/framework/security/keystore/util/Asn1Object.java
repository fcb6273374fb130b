/*
 * Declares an empty package-private class that only code in this package can reach.
 */
package com.valvario.mobile.xxv0.framework.security.keystore.util;

class Asn1Object {
}
