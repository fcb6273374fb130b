/*
 * Declares an interface with no methods, so implementers gain no behaviour.
 */
package com.valvario.mobile.bud.alert_notification;

public interface TestResultListener {
}
