/*
 * Posts a request to add a client payee, identified by payee account details plus a first and last
 * name, and reports the status as a BaseMessage. runAsync builds AddRBCClientRequest, whose values
 * fill the raw XML body template. The request is sent to a URL held in a string resource as UTF-8
 * XML. Replies are parsed into plain BaseResponse, and AddRBCClientCallback copies their status
 * into the message.
 */
package com.valvario.mobile.webservices.service.AddRBCClientPayee;

import android.content.Context;
import android.support.annotation.RawRes;

import com.valvario.mobile.shared.domain.BaseMessage;
import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.shared.parser.BaseResponse;
import com.valvario.mobile.shared.parser.GenericXMLParser;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.service.BaseServiceCallback;
import com.valvario.mobile.shared.service.ServiceCompletionHandler;
import com.valvario.mobile.shared.service.mobilizer.Service;
import com.valvario.mobile.webservices.R;
import com.valvario.mobile.webservices.models.payees.Payee;

public final class AddRbcClientService extends Service<AddRBCClientRequest, BaseResponse> {

    public AddRbcClientService(Context context) {
        super(context);
    }

    //Entry point for running the service
    public final void runAsync(Payee payee, String firstName, String lastName,
                               final ServiceCompletionHandler<BaseMessage> handler) {
        // Any of the three values may be passed through. The request reads branch, account number
        // and nickname from the payee only when its value map is built.
        post(new AddRBCClientRequest(payee, firstName, lastName), new AddRBCClientCallback(handler));
    }

    @Override
    protected final String createServiceUrl(){
        return context.getString(R.string.update_rbc_client_payee);
    }

    @Override
    @RawRes
    protected final int createBodyTemplate(){
        return R.raw.addotherpayeerequest;
    }

    @Override
    protected final String getContentType(){
        return "application/xml; charset=utf-8";
    }

    /**
     * The parser targets plain BaseResponse rather than AddRBCClientResponse, so only the shared
     * Status fields are available to the callback.
     */
    @Override
    protected final ServiceDeserializer<BaseResponse> createDeserializer(){
        return new GenericXMLParser<>(BaseResponse.class);
    }

    public static class AddRBCClientCallback extends BaseServiceCallback<BaseMessage, BaseResponse> {

        public AddRBCClientCallback(ServiceCompletionHandler<BaseMessage> handler) {
            super(new BaseMessage(), handler);
        }

        @Override
        public void onSuccess(Response<BaseResponse> response) {
            BaseResponse body = response.body;
            // String.valueOf turns the status code into text, whatever its declared type. The
            // status is copied before super.onSuccess, so the message holds it when the base
            // callback runs.
            getResponse().setStatusCode(String.valueOf(body.Status.code));
            getResponse().setStatusValue(response.body.Status.value);
            super.onSuccess(response);
        }
    }
}
