/*
 * Declares an empty interface in the util package, with no constants or methods for implementing
 * classes to inherit.
 */
package com.valvario.mobile.xxv0.framework.util;

public interface RBCConstants {

}
