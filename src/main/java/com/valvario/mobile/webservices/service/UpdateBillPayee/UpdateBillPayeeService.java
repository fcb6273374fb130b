/*
 * Posts a bill-payee update as text/xml and reports the outcome through a completion handler.
 * runAsync builds the request and passes it to Service.post along with an UpdateBillPayeeCallback.
 * The overrides supply the URL string resource, the raw body template, the content type and an XML
 * parser for UpdateBillPayeeResponse. On success the callback copies the Status code and value
 * from the body into a BaseMessage.
 */
package com.valvario.mobile.webservices.service.UpdateBillPayee;

import android.content.Context;
import android.support.annotation.RawRes;

import com.valvario.mobile.shared.domain.BaseMessage;
import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.shared.parser.GenericXMLParser;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.service.BaseServiceCallback;
import com.valvario.mobile.shared.service.ServiceCompletionHandler;
import com.valvario.mobile.shared.service.mobilizer.Service;
import com.valvario.mobile.webservices.R;
import com.valvario.mobile.webservices.models.payees.Payee;

public final class UpdateBillPayeeService extends Service<UpdateBillPayeeRequest, UpdateBillPayeeResponse> {

    public UpdateBillPayeeService(Context context) {
        super(context);
    }

    public final void runAsync(Payee oldPayee, Payee newPayee, ServiceCompletionHandler<BaseMessage> completionHandler) {
        // The request constructor runs before post, so a null payee throws RuntimeException on the
        // caller's thread and no request is posted.
        post(new UpdateBillPayeeRequest(oldPayee, newPayee),
                new UpdateBillPayeeService.UpdateBillPayeeCallback(completionHandler));
    }

    @Override
    protected final String createServiceUrl() {
        return context.getString(R.string.add_update_bill_payee_request);
    }

    @Override
    @RawRes
    protected final int createBodyTemplate() {
        return R.raw.updatebillpayeerequest;
    }

    @Override
    protected final String getContentType() {
        return "text/xml";
    }

    @Override
    protected final ServiceDeserializer<UpdateBillPayeeResponse> createDeserializer() {
        return new GenericXMLParser<>(UpdateBillPayeeResponse.class);
    }

    public static class UpdateBillPayeeCallback extends
            BaseServiceCallback<BaseMessage, UpdateBillPayeeResponse> {
        public UpdateBillPayeeCallback(ServiceCompletionHandler<BaseMessage> completionHandler) {
            super(new BaseMessage(), completionHandler);
        }

        @Override
        public void onSuccess(Response<UpdateBillPayeeResponse> response) {
            // Needs a non-null body whose Status is set. The code is converted with String.valueOf
            // and the value is copied before super.onSuccess, so the base handling sees both.
            UpdateBillPayeeResponse addBillPayeeResponse = response.body;
            getResponse().setStatusCode(String.valueOf(addBillPayeeResponse.Status.code));
            getResponse().setStatusValue(addBillPayeeResponse.Status.value);
            super.onSuccess(response);
        }
    }
}
