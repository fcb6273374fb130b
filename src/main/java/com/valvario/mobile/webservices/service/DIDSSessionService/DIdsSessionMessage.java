/*
 * Holds the result of a session call. It adds three URLs to the status fields inherited from
 * BaseMessage, and DidsSessionService's callback fills them from the first three URI entries of
 * the response.
 */
package com.valvario.mobile.webservices.service.DIDSSessionService;

import com.valvario.mobile.shared.domain.BaseMessage;

public class DIdsSessionMessage extends BaseMessage {

	private String didsUrl;
	private String logoutUrl;
	private String logoutWsodurl;

	public String getDidsUrl() {
		return didsUrl;
	}

	public void setDidsUrl(String didsUrl) {
		this.didsUrl = didsUrl;
	}

	public String getLogoutUrl() {
		return logoutUrl;
	}

	public void setLogoutUrl(String logoutUrl) {
		this.logoutUrl = logoutUrl;
	}

	public String getLogoutWsodurl() {
		return logoutWsodurl;
	}

	public void setLogoutWsodurl(String logoutWsodurl) {
		this.logoutWsodurl = logoutWsodurl;
	}


}
