/*
 * Status result for the step-up chain: contacts is copied from the parsed response and stays null
 * when no body or no contacts list arrived.
 */
package com.valvario.mobile.alerts.services.stepup_authentication.subscriber_status;

import com.valvario.mobile.alerts.models.stepup_authentication.SubscriberContact;
import com.valvario.mobile.shared.domain.BaseMessage;

import java.util.List;

public class SubscriberStatusMessage extends BaseMessage {
	public List<SubscriberContact> contacts;

}
