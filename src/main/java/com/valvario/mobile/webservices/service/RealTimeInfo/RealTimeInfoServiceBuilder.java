/*
 * Deprecated builder that configures a DefaultService for the real-time info call under
 * WebServiceName.RealTimeInfo, supplying the same XML parser as RealTimeInfoService.
 */
package com.valvario.mobile.webservices.service.RealTimeInfo;

import android.content.Context;

import com.valvario.mobile.shared.parser.GenericXMLParser;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.service.mobilizer.DefaultService;
import com.valvario.mobile.webservices.WebServiceBuilder;
import com.valvario.mobile.webservices.WebServiceName;

@Deprecated
public class RealTimeInfoServiceBuilder extends WebServiceBuilder<DefaultService<RealTimeInfoRequest, RealTimeInfoResponse, WebServiceName>, RealTimeInfoResponse, WebServiceName> {

    public RealTimeInfoServiceBuilder(Context context) {
        super(context);
        webServiceName(WebServiceName.RealTimeInfo);
    }

    /**
     * Returns this, typed as the concrete builder, so that chained inherited calls keep this type.
     */
    @Override
    protected RealTimeInfoServiceBuilder self() {
        return this;
    }

    @Override
    public ServiceDeserializer<RealTimeInfoResponse> createDeserializer() {
        return new GenericXMLParser<>(RealTimeInfoResponse.class);
    }

    @Override
    public DefaultService<RealTimeInfoRequest, RealTimeInfoResponse, WebServiceName> createService() {
        // Passes the builder itself, so the service is built from whatever configuration was set
        // on it before this call.
        return new DefaultService<>(this);
    }
}
