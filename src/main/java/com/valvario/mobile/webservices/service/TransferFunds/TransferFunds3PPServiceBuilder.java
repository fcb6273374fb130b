/*
 * Deprecated builder that configures a generic DefaultService under the TransferFunds3PP service
 * name. It parses replies with the same XML deserializer that TransferFunds3PPService uses.
 */
package com.valvario.mobile.webservices.service.TransferFunds;

import android.content.Context;

import com.valvario.mobile.shared.parser.GenericXMLParser;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.service.mobilizer.DefaultService;
import com.valvario.mobile.webservices.WebServiceBuilder;
import com.valvario.mobile.webservices.WebServiceName;

@Deprecated
public class TransferFunds3PPServiceBuilder extends
		WebServiceBuilder<DefaultService, TransferFunds3PPResponse, WebServiceName> {
	public TransferFunds3PPServiceBuilder(Context context) {
		super(context);
		webServiceName(WebServiceName.TransferFunds3PP);
	}

	@Override
	public DefaultService<TransferFunds3PPRequest, TransferFunds3PPResponse, WebServiceName> createService() {
		// Passes this builder, already named TransferFunds3PP by the constructor, to the new
		// DefaultService.
		return new DefaultService<>(this);
	}

	@Override
	public ServiceDeserializer<TransferFunds3PPResponse> createDeserializer() {
		return new GenericXMLParser<>(TransferFunds3PPResponse.class);
	}
}
