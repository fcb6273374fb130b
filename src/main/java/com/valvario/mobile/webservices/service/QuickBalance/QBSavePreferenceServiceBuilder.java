/*
 * Defines how the save-preference service is put together. It binds the QBSavePreference service
 * name, parses replies into QBSavePreferenceResponse with a generic JSON parser, and creates a
 * DefaultService that takes this builder as its configuration. QBSavePreferenceHelper builds a new
 * one for each call.
 */
package com.valvario.mobile.webservices.service.QuickBalance;

import android.content.Context;

import com.valvario.mobile.shared.parser.GenericJSONParser;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.service.mobilizer.DefaultService;
import com.valvario.mobile.webservices.WebServiceBuilder;
import com.valvario.mobile.webservices.WebServiceName;

@Deprecated
public class QBSavePreferenceServiceBuilder extends WebServiceBuilder<DefaultService, QBSavePreferenceResponse, WebServiceName> {

    public QBSavePreferenceServiceBuilder(Context context) {
        super(context);
        // createService hands this builder to DefaultService, so the name has to be set here,
        // before build is called.
        webServiceName(WebServiceName.QBSavePreference);
    }


    @Override
    public ServiceDeserializer<QBSavePreferenceResponse> createDeserializer() {
        return new GenericJSONParser<>(QBSavePreferenceResponse.class);
    }

    @Override
    public DefaultService<QBSavePreferenceRequest, QBSavePreferenceResponse, WebServiceName> createService() {
        return new DefaultService<QBSavePreferenceRequest, QBSavePreferenceResponse, WebServiceName>(this);
    }
}
