package com.valvario.mobile.alerts.services.samltoken;

import com.valvario.mobile.shared.domain.BaseMessage;

/**
 * Public message to be returned from <tt>AlertSamlService</tt>. 
 */
public class AlertSamlMessage extends BaseMessage {

	public String samlToken;
	
	public AlertSamlMessage() {};
}
