/*
 * Declares a public class with no fields or methods of its own.
 */
package com.dorvonor.mobile.securecontainer.integration.implementations;

public class NotificationKeyValueData {
}
