/*
 * Builder-style setup for the cancel service. It sets the service name, parses replies with the
 * same GenericXMLParser as CancelETransferService, and creates a DefaultService that receives this
 * builder.
 */
package com.valvario.mobile.webservices.service.CancelETransfer;

import android.content.Context;

import com.valvario.mobile.shared.parser.GenericXMLParser;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.service.mobilizer.DefaultService;
import com.valvario.mobile.webservices.WebServiceBuilder;
import com.valvario.mobile.webservices.WebServiceName;

@Deprecated
public class CancelETransferServiceBuilder extends WebServiceBuilder<DefaultService, CancelETransferResponse, WebServiceName> {
	public CancelETransferServiceBuilder(Context context) {
		super(context);
		webServiceName(WebServiceName.CancelETransfer);
	}

	@Override
	public ServiceDeserializer<CancelETransferResponse> createDeserializer() {
		return new GenericXMLParser<CancelETransferResponse>(CancelETransferResponse.class);
	}

	@Override
	public DefaultService<CancelETransferRequest, CancelETransferResponse, WebServiceName> createService() {
		return new DefaultService<CancelETransferRequest, CancelETransferResponse, WebServiceName>(this);
	}
}
