/*
 * Sends a customer-details update to the profile service as an XML POST and turns the XML reply
 * into a ProfileSettingMessage for the caller. runAsync wraps the details in an
 * UpdateProfileRequest and posts it with an UpdateProfileEmailCallBack. The base Service parses
 * the reply with the parser from createDeserializer and passes it to the callback. The callback
 * copies the reply's Status code and value onto its message before the base callback notifies the
 * completion handler.
 */
package com.valvario.mobile.webservices.service.profileupdate;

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
import com.valvario.mobile.webservices.models.customer.UpdateCustomerDetails;
import com.valvario.mobile.webservices.service.ProfileSetting.CustomerDetailsResponse;
import com.valvario.mobile.webservices.service.ProfileSetting.ProfileSettingMessage;

public class UpdateProfile extends Service<RequestData, CustomerDetailsResponse> {


    public UpdateProfile(Context context) {
        super(context);
    }

    /**
     * Each call builds a new request and callback, so each call gets its own message object.
     */
    public void runAsync(UpdateCustomerDetails updateCustomerDetails, ServiceCompletionHandler<ProfileSettingMessage> completionHandler) {

        post(new UpdateProfileRequest(updateCustomerDetails),
                new UpdateProfileEmailCallBack(completionHandler));
    }

    @Override
    protected int createBodyTemplate() {
        // The raw resource is the body template that goes with the ${Body} value from
        // UpdateProfileRequest.getValueMap.
        return R.raw.update_profile;
    }

    @Override
    protected String createServiceUrl() {
        return "/ip/service/rbc/CustUpdate";
    }

    public static class UpdateProfileEmailCallBack extends BaseServiceCallback<ProfileSettingMessage, CustomerDetailsResponse> {
        public UpdateProfileEmailCallBack(ServiceCompletionHandler<ProfileSettingMessage> completionHandler) {
            // Each callback starts from a new ProfileSettingMessage, which onSuccess fills in and
            // the base class delivers.
            super(new ProfileSettingMessage(), completionHandler);
        }

        @Override
        public void onSuccess(Response<CustomerDetailsResponse> response) {

            // A reply without a body or without a Status element leaves the status unset.
            CustomerDetailsResponse body = response.body;
            if (body != null && body.Status != null) {
                // The code is stored as text, so a code of 200 becomes "200".
                getResponse().setStatusCode(String.valueOf(body.Status.code));
                getResponse().setStatusValue(response.body.Status.value);
            }
            // The base callback runs after the status is set, so the handler receives the
            // filled-in message.
            super.onSuccess(response);
        }

        @Override
        public void onFailure(ServiceError<ResponseStatusCode> e) {
            super.onFailure(e);
        }
    }

    public void runAsync1(UpdateCustomerDetails updatedCustomerDetails, final ServiceCompletionHandler<ProfileSettingMessage> completionHandler) {
        post(new UpdateProfileRequest(updatedCustomerDetails),
                new UpdateProfileEmailCallBack(completionHandler));
    }
    @Override
    protected ServiceDeserializer<CustomerDetailsResponse> createDeserializer() {
        // Replies are XML, so the generic XML parser maps them onto CustomerDetailsResponse.
        return new GenericXMLParser<>(CustomerDetailsResponse.class);
    }

    @Override
    protected String getContentType() {

        // this service is not formatted using JSON, must specify XML
        return "application/xml; charset=utf-8";
    }
}
