package com.valvario.mobile.gme.service.CancelCallBack;

import com.valvario.mobile.gme.common.CampsRequestData;

import java.util.HashMap;
import java.util.Map;

/**
 * The Request object for canceling a CallBack
 */
public class CancelCallBackRequest extends CampsRequestData {

    static final String ID = "${_id}";

    /**
     * The ID of the CallBack to cancel
     */
    private String id;

    /**
     * A flag to indicate if the device is rooted or not
     */
    private final boolean isRooted;

    /**
     * The constructor used to create a new CancelCallBackRequest object
     */
    public CancelCallBackRequest(String id, boolean isRooted, String callBackNumber) {
        this.id = id;
        this.isRooted = isRooted;
        // The call back number is kept in the base class rather than in a field here and is read
        // back through getCallBackNumber.
        setCallBackNumber(callBackNumber);
    }

    @Override
    public Map<String, String> getValueMap() {
        // Set the map of values
        Map<String, String> map = new HashMap<>();
        map.put(ID, id);
        return map;
    }

    @Override
    public Map<String, String> getHeaderMap() {
        Map<String, String> map = new HashMap<>();
        map.put("updatebody", "yes");
        // Subtype "007" marks a cancellation.
        map.put("Transaction-Subtype-Code", "007");
        if (isRooted) {
            map.put("Jail-Broken-Rooted-Phone-Indicator", "2");
        }
        else {
            map.put("Jail-Broken-Rooted-Phone-Indicator", "0");
        }
        // A null number is sent as an empty header value, so the Call-Back-Number header is always
        // present.
        if (getCallBackNumber() != null) {
            map.put("Call-Back-Number", getCallBackNumber());
        } else {
            map.put("Call-Back-Number", "");
        }
        return map;
    }
}
