/*
 * Maps the session response's XML root element onto an object with Simple XML. Every field is
 * bound by default and is optional, so a reply without a URIList element parses with didsuri left
 * null.
 */
package com.valvario.mobile.webservices.service.DIDSSessionService;

import com.valvario.mobile.shared.GsonStatic;
import com.valvario.mobile.shared.parser.BaseResponse;
import com.valvario.mobile.webservices.models.didssession.URIList;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "RBCN600SessionResponse")
@Default(value = DefaultType.FIELD, required = false)
public class DIDSSessionResponse extends BaseResponse {

	/**
	 * Binds the URIList element. DidsSessionService reads its first three entries to fill the
	 * message URLs.
	 */
	@Element(name = "URIList", required = false)
	private URIList didsuri;

	public URIList getDidsuri() {
		return didsuri;
	}

	@Override
	public String toString() {
		return GsonStatic.toJson(this);
	}

}
