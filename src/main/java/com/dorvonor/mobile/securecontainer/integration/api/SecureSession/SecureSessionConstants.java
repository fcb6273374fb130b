/*
 * Empty class that defines no constants or other members.
 */
package com.dorvonor.mobile.securecontainer.integration.api.SecureSession;

public class SecureSessionConstants {

}
