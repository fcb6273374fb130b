/*
 * Posts a request to add an e-transfer payee and reports the outcome as a BaseMessage. runAsync
 * wraps the payee in AddETransferPayeeRequest, whose values fill the raw XML body template. The
 * request is posted to the URL held in a string resource with a text/xml content type. Replies are
 * parsed into AddETransferPayeeResponse, and ResponseCallback copies their status into the
 * message.
 */
package com.valvario.mobile.webservices.service.AddETransferPayee;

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
import com.valvario.mobile.webservices.models.payees.ETransferPayee;

public final class AddETransferPayeeService extends Service<AddETransferPayeeRequest, AddETransferPayeeResponse>{

    public AddETransferPayeeService(Context context) {
        super(context);
    }

    //Entry point for running the service
    public final void runAsync(ETransferPayee payee, final ServiceCompletionHandler<BaseMessage> handler) {
        // Building the request throws if the payee has no nested Payee, so no post is made in that
        // case.
        post(new AddETransferPayeeRequest(payee), new ResponseCallback(handler));
    }

    @Override
    protected final String createServiceUrl(){
        return context.getString(R.string.add_e_transfer_payee);
    }

    @Override
    @RawRes
    protected final int createBodyTemplate(){
        return R.raw.addetransferpayeerequest;
    }

    @Override
    protected final String getContentType(){
        return "text/xml";
    }

    @Override
    protected final ServiceDeserializer<AddETransferPayeeResponse> createDeserializer(){
        return new GenericXMLParser<>(AddETransferPayeeResponse.class);
    }

    public static class ResponseCallback extends BaseServiceCallback<BaseMessage, AddETransferPayeeResponse> {

        public ResponseCallback(ServiceCompletionHandler<BaseMessage> handler){
            super(new BaseMessage(), handler);
        }

        @Override
        public void onSuccess(Response<AddETransferPayeeResponse> response) {
            // The status code and value are copied before super.onSuccess, so the message carries
            // them when the base callback runs. This expects a parsed body with a non-null Status.
            getResponse().setStatusCode(response.body.Status.code);
            getResponse().setStatusValue(response.body.Status.value);
            super.onSuccess(response);
        }
    }
}
