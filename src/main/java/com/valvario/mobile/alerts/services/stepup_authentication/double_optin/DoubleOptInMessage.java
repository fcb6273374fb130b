/*
 * Opt-in outcome: optedIn stays false unless the first reply result reads OK.
 */
package com.valvario.mobile.alerts.services.stepup_authentication.double_optin;

import com.valvario.mobile.shared.domain.BaseMessage;

public class DoubleOptInMessage extends BaseMessage{
	public boolean optedIn;
}
