/*
 * Binds the decline e-transfer reply's XML root with Simple XML. Each element is optional and
 * takes its field's name, so any element missing from the reply leaves its field null.
 */
package com.valvario.mobile.webservices.service.DeclineEMT;

import com.valvario.mobile.shared.GsonStatic;
import com.valvario.mobile.shared.parser.BaseResponse;
import com.valvario.mobile.webservices.models.base.DateTime;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "RBCDeclineETransferResponse")
public class DeclineEMTResponse  extends BaseResponse {

	@Element(required=false)
	public DateTime currentDateTime;

	@Element(required=false)
	public String fromName;

	@Element(required=false)
	public String memo;

	@Override
	public String toString() {
		return GsonStatic.toJson(this);
	}
}
