package com.valvario.mobile.alerts.services.alertSetUp;

import com.valvario.mobile.shared.domain.RequestData;

import java.util.HashMap;
import java.util.Map;

/**
 * Request for the consent-create template, which takes only the global values (user id, language, device).
 */
public class AlertCenterConsentAddRequest implements RequestData {

    @Override
    public Map<String, String> getValueMap() {
        return new HashMap<String, String>();
    }

    @Override
    public Map<String, String> getHeaderMap() {
        return null;
    }
}
