/*
 * Declares an empty interface with no methods for implementers to provide.
 */
package com.valvario.mobile.xxv0.framework.ui;

public interface RBCNotificationCallbackContext {
}
