/*
 * Adds a bill payee. runAsync wraps the payee in AddBillPayeeRequest, whose value map fills the
 * raw XML template, posts it to the payee URL from resources, and parses the XML reply. On success
 * the callback copies the reply's status code and value into a plain BaseMessage before handing
 * off to the base callback. On failure it defers to the base callback.
 */
package com.valvario.mobile.webservices.service.AddBillPayee;

import android.content.Context;
import android.support.annotation.RawRes;

import com.valvario.mobile.shared.domain.BaseMessage;
import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.shared.domain.ResponseStatusCode;
import com.valvario.mobile.shared.parser.GenericXMLParser;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.service.BaseServiceCallback;
import com.valvario.mobile.shared.service.ServiceCompletionHandler;
import com.valvario.mobile.shared.service.ServiceError;
import com.valvario.mobile.shared.service.mobilizer.Service;
import com.valvario.mobile.webservices.R;
import com.valvario.mobile.webservices.models.payees.BillPayee;

public final class AddBillPayeeService extends Service<AddBillPayeeRequest, AddBillPayeeResponse> {

    public AddBillPayeeService(Context context) {
        super(context);
    }

    /**
     * Each call builds a new request and a new callback. The payee's company and address must be
     * present, or the request constructor throws.
     */
    public final void runAsync(BillPayee billPayee, ServiceCompletionHandler<BaseMessage> completionHandler) {

        AddBillPayeeRequest request = new AddBillPayeeRequest(billPayee);

        post(request, new AddBillPayeeCallback(completionHandler));
    }

    @Override
    protected final String createServiceUrl() {
        return context.getString(R.string.add_update_bill_payee_request);
    }

    @Override
    @RawRes
    protected final int createBodyTemplate() {
        return R.raw.addbillpayeerequest;
    }

    @Override
    protected final String getContentType() {
        return "application/xml; charset=utf-8";
    }

    @Override
    protected final ServiceDeserializer<AddBillPayeeResponse> createDeserializer() {
        return new GenericXMLParser<>(AddBillPayeeResponse.class);
    }

    public static class AddBillPayeeCallback extends BaseServiceCallback<BaseMessage, AddBillPayeeResponse> {

        public AddBillPayeeCallback(ServiceCompletionHandler<BaseMessage> completionHandler) {
            super(new BaseMessage(), completionHandler);
        }

        @Override
        public void onSuccess(Response<AddBillPayeeResponse> response) {
            AddBillPayeeResponse statBillPayeeResponse = response.body;
            // String.valueOf turns the code into a string whatever its declared type. A null body
            // or Status fails here.
            getResponse().setStatusCode(String.valueOf(statBillPayeeResponse.Status.code));
            getResponse().setStatusValue(response.body.Status.value);

            super.onSuccess(response);
        }

        @Override
        public void onFailure(ServiceError<ResponseStatusCode> e) {
            // Adds nothing. Errors go to the base callback as they are.
            super.onFailure(e);
        }
    }
}
