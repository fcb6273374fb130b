/*
 * Reuses all of IdAttributeService, including the final requestSurrogateId, the XML content type,
 * the parser and the callback. It changes only the endpoint and the body template.
 */
package com.valvario.mobile.alerts.services.surrogateid;

import android.content.Context;
import android.support.annotation.RawRes;

import com.valvario.mobile.alerts.R;

/**
 * Surrogate id lookup for direct investing clients; same reply as IdAttributeService.
 */
public class DI_SurrogateIdService extends IdAttributeService {

    public DI_SurrogateIdService(Context context) {
        super(context);
    }

    @Override
    protected String createServiceUrl() {
        // Read from the context on each call, as in the parent.
        return context.getString(R.string.di_surrogateId);
    }

    @Override
    @RawRes
    protected int createBodyTemplate() {
        return R.raw.di_getsurrogateidrequest;
    }
}
