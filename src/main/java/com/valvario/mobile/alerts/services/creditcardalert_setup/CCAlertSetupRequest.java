package com.valvario.mobile.alerts.services.creditcardalert_setup;

import com.valvario.mobile.shared.domain.VoidRequestData;

/**
 * Request for the credit card alerts template, which takes only the global values (user id, language, device).
 */
public class CCAlertSetupRequest extends VoidRequestData {
}
