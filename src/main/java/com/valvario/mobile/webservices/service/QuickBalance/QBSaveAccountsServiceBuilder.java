/*
 * Deprecated builder that sets up a DefaultService for the QBSaveAccounts web service name and
 * parses JSON replies into QBAccountListResponse through GenericJSONParser.
 */
package com.valvario.mobile.webservices.service.QuickBalance;

import android.content.Context;

import com.valvario.mobile.shared.parser.GenericJSONParser;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.service.mobilizer.DefaultService;
import com.valvario.mobile.webservices.WebServiceBuilder;
import com.valvario.mobile.webservices.WebServiceName;

@Deprecated
public class QBSaveAccountsServiceBuilder extends WebServiceBuilder<DefaultService, QBAccountListResponse,WebServiceName> {

    public QBSaveAccountsServiceBuilder(Context context) {
        super(context);
        webServiceName(WebServiceName.QBSaveAccounts);
    }

    @Override
    public ServiceDeserializer<QBAccountListResponse> createDeserializer() {
        return new GenericJSONParser<>(QBAccountListResponse.class);
    }

    @Override
    public DefaultService<QBSaveAccountsRequest, QBAccountListResponse,WebServiceName> createService() {
        return new DefaultService<>(this);
    }
}
