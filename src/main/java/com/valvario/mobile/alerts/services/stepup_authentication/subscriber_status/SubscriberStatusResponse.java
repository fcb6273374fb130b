/*
 * JSON body of the subscriber status call, read by GenericJSONParser. The helper checks the status
 * of the first contact to decide whether a double opt-in is needed.
 */
package com.valvario.mobile.alerts.services.stepup_authentication.subscriber_status;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valvario.mobile.alerts.models.stepup_authentication.SubscriberContact;
import com.valvario.mobile.shared.parser.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
* Subscriber Status Response Object.
*/
public class SubscriberStatusResponse extends BaseResponse {
	@SerializedName(value = "contacts")
	@Expose
	List<SubscriberContact> contacts = new ArrayList<>();

}
