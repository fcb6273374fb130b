package com.valvario.mobile.alerts.services.creditcardalert_setup;

/**
 * This is to receive response for create/update method of Credit Card.
 */
public class CCAlertSetupResponse {
}
