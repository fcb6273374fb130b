/*
 * Builds the substitution map for a subject menu request from the device locale and the client
 * segment. The map holds an uppercase language code, a lowercase segment name and a fixed app
 * source, each stored under a ${...} token.
 */
package com.valvario.mobile.gme.service.SubjectMenu;

import com.valvario.mobile.shared.domain.RequestData;
import com.valvario.mobile.shared.session.ClientType;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SubjectMenuRequest implements RequestData {

    public static final String LANG_EN = "EN";
    public static final String LANG_FR = "FR";
    static final String APP_SOURCE = "${appSource}";
    static final String DEVICE_PLATFORM = "${devicePlatform}";
    static final String LANG = "${lang_uppercase}";
    static final String CLIENT_SEGMENT = "${clientSegment}";
    private Locale deviceLocale;
    private ClientType clientSegment;

    public SubjectMenuRequest(ClientType clientType, Locale locale) {
        this.clientSegment = clientType;
        this.deviceLocale = locale;
    }

    @Override
    public Map<String, String> getValueMap() {
        Map<String, String> requestMap = new HashMap<String, String>();

        // Only the language part is compared, so fr_CA and fr_FR both give FR, while de or any
        // other language gives EN. A null locale throws a NullPointerException here.
        if (this.deviceLocale.getLanguage().equalsIgnoreCase(Locale.CANADA_FRENCH.getLanguage())) {
            requestMap.put(LANG, LANG_FR);
        } else
            requestMap.put(LANG, LANG_EN);

        // Business gives business, and anything else, including null, gives personal. Locale.US
        // keeps the lowercasing independent of the device locale.
        if (clientSegment == ClientType.Business) {
            requestMap.put(CLIENT_SEGMENT, "Business".toLowerCase(Locale.US));
        } else {
            requestMap.put(CLIENT_SEGMENT, "Personal".toLowerCase(Locale.US));
        }

        requestMap.put(APP_SOURCE, "Northfield Financial");

        return requestMap;
    }

    public ClientType getClientSegment() {
        return clientSegment;
    }

    /**
     * The map is rebuilt on every getValueMap call. A segment set here therefore affects the next
     * call.
     */
    public void setClientSegment(ClientType clientSegment) {
        this.clientSegment = clientSegment;
    }

    @Override
    public Map<String, String> getHeaderMap() {
        return null;
    }
}
