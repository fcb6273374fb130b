/*
 * Fetches the customer's details for profile settings. runAsync posts with no request data through
 * the base Service, which is set up here with the raw XML body template profilecustomerinfo, the
 * URL from the profile_setting string resource, an XML content type and a GenericXMLParser for
 * CustomerDetailsResponse. ProfileSettingCallback then copies the parsed status and customer
 * details into a fresh ProfileSettingMessage before handing control to BaseServiceCallback.
 */
package com.valvario.mobile.webservices.service.ProfileSetting;

import android.content.Context;

import com.valvario.mobile.shared.domain.RequestData;
import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.shared.domain.ResponseStatusCode;
import com.valvario.mobile.shared.parser.GenericXMLParser;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.service.BaseServiceCallback;
import com.valvario.mobile.shared.service.ServiceCompletionHandler;
import com.valvario.mobile.shared.service.ServiceError;
import com.valvario.mobile.shared.service.mobilizer.Service;
import com.valvario.mobile.webservices.R;

public final class ProfileSettingService extends Service<RequestData, CustomerDetailsResponse> {

    public ProfileSettingService(Context context) {
        super(context);
    }

    public final void runAsync(ServiceCompletionHandler<ProfileSettingMessage> handler) {
        // Request data is null, so nothing from the caller enters the body. A new callback, and
        // with it a new message, is made for each call.
        post(null,new ProfileSettingCallback(handler));
    }

    @Override
    protected final int createBodyTemplate() {
        return R.raw.profilecustomerinfo;
    }

    @Override
    protected final String createServiceUrl() {
        return context.getString(R.string.profile_setting);
    }

    @Override
    protected final ServiceDeserializer<CustomerDetailsResponse> createDeserializer() {
        return new GenericXMLParser<>(CustomerDetailsResponse.class);
    }

    @Override
    protected final String getContentType() {
        return "application/xml; charset=utf-8";
    }

    public static class ProfileSettingCallback
            extends BaseServiceCallback<ProfileSettingMessage, CustomerDetailsResponse> {

        public ProfileSettingCallback(ServiceCompletionHandler<ProfileSettingMessage> handler) {
            super(new ProfileSettingMessage(), handler);
        }

        @Override
        public void onSuccess(Response<CustomerDetailsResponse> response) {
            // The status code is stored as text, so it is converted from the parsed status before
            // being copied into the message. A reply without a body or without a Status element
            // leaves the status unset.
            if (response.body != null && response.body.Status != null) {
                getResponse().setStatusCode(String.valueOf(response.body.Status.code));
                getResponse().setStatusValue(response.body.Status.value);
            }
            // Set even when the reply has no body, in which case the message carries null details,
            // so readers must check for null.
            getResponse().setCustomerDetails(response.body != null ? response.body.customerDetails : null);
            if (getResponse().getCustomerDetails() != null && getResponse().getCustomerDetails().getPhoneNumberList() != null) {
                getResponse().getCustomerDetails().setPhoneNumberList(getResponse().getCustomerDetails().getPhoneNumberList());
            }
            // Called after the message is filled, so the status and details are already set when
            // the base callback runs.
            super.onSuccess(response);
        }

        @Override
        public void onFailure(ServiceError<ResponseStatusCode> serviceError) {
            // Adds nothing to failures, so the message's status and details stay unset.
            super.onFailure(serviceError);
        }
    }
}
