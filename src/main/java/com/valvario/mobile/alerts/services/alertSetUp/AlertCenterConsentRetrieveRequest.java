package com.valvario.mobile.alerts.services.alertSetUp;

import com.valvario.mobile.shared.domain.VoidRequestData;

/**
 * Request for the consent lookup template, which takes only the global values (user id, language, device).
 */
public class AlertCenterConsentRetrieveRequest extends VoidRequestData {
}
