/*
 * Builds a preference update call on top of AlertServiceBuilder. createService wraps this builder
 * in a DefaultService, self returns this instance for the builder chain, and createDeserializer
 * parses replies as UpdateAlertPrefResponse.
 */
package com.valvario.mobile.alerts.services.UpdateAlertPreferene;

import android.content.Context;

import com.valvario.mobile.alerts.AlertServiceBuilder;
import com.valvario.mobile.alerts.ExactTargetServiceParser;
import com.valvario.mobile.alerts.services.AlertList.BaseAlertResponse;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.service.mobilizer.AbstractServiceBuilder;
import com.valvario.mobile.shared.service.mobilizer.DefaultService;

public class UpdateAlertsPrefServiceBuilder extends AlertServiceBuilder {

    public UpdateAlertsPrefServiceBuilder(Context context) {
        super(context);
    }

    @Override
    public Object createService() {
        // Each call creates a new DefaultService and passes it this builder.
        return new DefaultService<>(this);
    }

    @Override
    protected AbstractServiceBuilder self() {
        return this;
    }

    @Override
    public ServiceDeserializer<BaseAlertResponse> createDeserializer() {
        return new ExactTargetServiceParser<>(UpdateAlertPrefResponse.class);
    }
}
