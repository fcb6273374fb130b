package com.valvario.mobile.alerts.services.creditcardalert_setup;

import com.valvario.mobile.shared.domain.RequestData;

import java.util.HashMap;
import java.util.Map;

/**
 * Request for the credit card alerts template, which takes only the global values (user id, language, device).
 */
public class CCAlertSetupRequest implements RequestData {

    @Override
    public Map<String, String> getValueMap() {
        return new HashMap<String, String>();
    }

    @Override
    public Map<String, String> getHeaderMap() {
        return null;
    }
}
