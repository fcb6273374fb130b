package com.valvario.mobile.gme.service.CallBackUpdate;

import com.valvario.mobile.gme.Utils;
import com.valvario.mobile.gme.common.CampsRequestData;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * The Request object for updating a CallBack
 */
public class CallBackUpdateRequest extends CampsRequestData {

    static final String ID = "${_id}";
    static final String DESIRED_TIME = "${_desired_time}";
    static final String CUSTOMER_NUMBER = "${_customer_number}";


    /**
     * The CallBack ID used for the request
     */
    private String id;

    /**
     * The desired time used for the request
     */
    private Date desiredTime;

    /**
     * The customer's number used for the request
     */
    private String customerNumber;

    /**
     * A flag to indicate if the device is rooted or not
     */
    private final boolean isRooted;
    /**
     * The constructor used to create a new CallBackUpdateRequest object
     * @param id                    The CallBack ID
     * @param desiredTime           The desired time used
     * @param customerNumber        The customer's number used
     * @param isRooted              If the device is rooted
     */
    public CallBackUpdateRequest(String id, Date desiredTime, String customerNumber, boolean isRooted) {
        this.id = id;
        this.desiredTime = desiredTime;
        this.customerNumber = customerNumber;
        this.isRooted = isRooted;
    }

    @Override
    public Map<String, String> getValueMap() {
        // Set the map of values
        Map<String, String> map = new HashMap<>();
        map.put(ID, id);

        // Format the desired time as yyyy-MM-dd'T'HH:mm:ss.SSS'Z' before converting it to GMT
        DateFormat datetimeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

        // A null time sends an empty placeholder, which omits the parameter and leaves the
        // scheduled time unchanged in the request.
        if (desiredTime == null) {
            map.put(DESIRED_TIME, "");
        }
        else {
            // The value includes its own "&_desired_time=" prefix because the template slot stands
            // in for the whole parameter.
            map.put(DESIRED_TIME, "&_desired_time=" + Utils.localToGmt(datetimeFormat.format(desiredTime)));
        }

        map.put(CUSTOMER_NUMBER, customerNumber);
        return map;
    }

    @Override
    public Map<String, String> getHeaderMap() {
        Map<String, String> map = new HashMap<>();
        map.put("updatebody", "yes");
        // Subtype "006" marks an update to an existing call back.
        map.put("Transaction-Subtype-Code", "006");
        // The header gets customerNumber as is, even when it is null.
        map.put("Call-Back-Number", customerNumber);
        if (isRooted) {
            map.put("Jail-Broken-Rooted-Phone-Indicator", "2");
        }
        else {
            map.put("Jail-Broken-Rooted-Phone-Indicator", "0");
        }
        return map;
    }
}
