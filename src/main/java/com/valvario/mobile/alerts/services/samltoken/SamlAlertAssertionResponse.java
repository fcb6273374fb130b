/*
 * Parses the SAML reply envelope, taking the AlertSsoServiceRs element under
 * Body/getExactTargetSamlAssertionResponse. This element is required, so a reply without it fails
 * to parse.
 */
package com.valvario.mobile.alerts.services.samltoken;

import com.valvario.mobile.alerts.models.unread.AlertSsoServiceRs;
import com.valvario.mobile.shared.parser.BaseResponse;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "Envelope")
public class SamlAlertAssertionResponse extends BaseResponse {

	@Path("Body/getExactTargetSamlAssertionResponse/")
	@Element(name = "AlertSsoServiceRs")
	AlertSsoServiceRs alertSsoServiceRs;

	public SamlAlertAssertionResponse() {
	}
}
