/*
 * Configures a WebServiceBuilder for the Bridgetrack service name. It uses a DefaultRestClient
 * built with false and TIME_OUT, BridgetrackEligibilityJSONParser as its deserializer, and a
 * DefaultService that receives this builder.
 */
package com.valvario.mobile.webservices.service.Bridgetrack;

import android.content.Context;

import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.restclient.impl.DefaultRestClient;
import com.valvario.mobile.shared.service.mobilizer.DefaultService;
import com.valvario.mobile.webservices.WebServiceBuilder;
import com.valvario.mobile.webservices.WebServiceName;
import com.valvario.mobile.webservices.service.FetchEMTDetails.FetchEMTDetailsRequest;

/**
 * This class is used to get bridgetrack eligibility status.
 */
@Deprecated
public class BridgetrackEligibilityServiceBuilder extends WebServiceBuilder<DefaultService, BridgetrackResponse, WebServiceName> {

	/**
	 * Timeout value passed to DefaultRestClient in the constructor.
	 */
	private static final int TIME_OUT = 2000;

	public BridgetrackEligibilityServiceBuilder(Context context) {
		super(context);
		webServiceName(WebServiceName.Bridgetrack);
		restClient(new DefaultRestClient(false, TIME_OUT));
	}

	/**
	 * @return custom deserializer to parse the data into response message
	 */
	@Override
	public ServiceDeserializer<BridgetrackResponse> createDeserializer() {
		return new BridgetrackEligibilityJSONParser();
	}

	/**
	 * @return service with pre-configured parameters
	 */
	@Override
	public DefaultService<FetchEMTDetailsRequest, BridgetrackResponse, WebServiceName> createService() {
		// The service is typed with FetchEMTDetailsRequest as its request data, and its responses
		// go through the JSON parser returned by createDeserializer.
		return new DefaultService<FetchEMTDetailsRequest, BridgetrackResponse, WebServiceName>(this);
	}
}
