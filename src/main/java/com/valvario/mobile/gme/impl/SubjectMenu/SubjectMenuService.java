/*
 * Configures the subject menu request in the same shape as the pre-routing one: URL from a string
 * resource, body from a raw template, JSON content type, and a parser for SubjectMenuResponse. Its
 * callback moves the menu content and the callback start time into a SubjectMenuMessage.
 */
package com.valvario.mobile.gme.impl.SubjectMenu;

import android.content.Context;
import android.support.annotation.RawRes;

import com.valvario.mobile.gme.R;
import com.valvario.mobile.gme.service.SubjectMenu.SubjectMenuRequest;
import com.valvario.mobile.gme.service.SubjectMenu.SubjectMenuResponse;
import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.shared.parser.GenericJSONParser;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.service.BaseServiceCallback;
import com.valvario.mobile.shared.service.ServiceCompletionHandler;
import com.valvario.mobile.shared.service.mobilizer.Service;

public final class SubjectMenuService extends Service<SubjectMenuRequest, SubjectMenuResponse> {

    public static class SubjectMenuResponseCallback extends BaseServiceCallback<SubjectMenuMessage, SubjectMenuResponse> {
        public SubjectMenuResponseCallback(ServiceCompletionHandler<SubjectMenuMessage> serviceCompletionHandler) {
            super(new SubjectMenuMessage(), serviceCompletionHandler);
        }

        @Override
        public void onSuccess(Response<SubjectMenuResponse> response) {
            // Both values are set before super.onSuccess, so the message is complete when the base
            // class runs. The list returned by getMenuContent is stored as it is.
            getResponse().menuItems = response.body.getMenuContent();
            getResponse().callBackStartTime = response.body.getCallBackStartTime();
            super.onSuccess(response);
        }
    }

    public SubjectMenuService(Context context) {
        super(context);
    }

    @Override
    protected final String createServiceUrl() {
        return this.context.getString(R.string.subject_menu_request);
    }

    @Override
    @RawRes
    protected final int createBodyTemplate() {
        return R.raw.subjectmenurequest;
    }

    @Override
    protected final String getContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    protected final ServiceDeserializer<SubjectMenuResponse> createDeserializer() {
        // The parser's type must match the response type the callback reads from response.body.
        return new GenericJSONParser<>(SubjectMenuResponse.class);
    }
}
