/*
 * Deprecated builder that sets up a DefaultService for the QBAccountList web service name. The
 * service takes VoidRequestData and parses JSON replies into QBAccountListResponse through
 * GenericJSONParser.
 */
package com.valvario.mobile.webservices.service.QuickBalance;

import android.content.Context;

import com.valvario.mobile.shared.domain.VoidRequestData;
import com.valvario.mobile.shared.parser.GenericJSONParser;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.service.mobilizer.DefaultService;
import com.valvario.mobile.webservices.WebServiceBuilder;
import com.valvario.mobile.webservices.WebServiceName;

@Deprecated
public class QBAccountListServiceBuilder extends WebServiceBuilder<DefaultService<VoidRequestData, QBAccountListResponse, WebServiceName>, QBAccountListResponse, WebServiceName> {

    public QBAccountListServiceBuilder(Context context) {
        super(context);
        // Naming the service in the constructor ties every instance to QBAccountList before
        // createService can be called.
        webServiceName(WebServiceName.QBAccountList);
    }

    @Override
    public DefaultService<VoidRequestData, QBAccountListResponse, WebServiceName> createService() {
        return new DefaultService<>(this);
    }

    @Override
    public ServiceDeserializer<QBAccountListResponse> createDeserializer() {
        return new GenericJSONParser<>(QBAccountListResponse.class);
    }
}
