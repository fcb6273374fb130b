/*
 * Posts an eTransfer deposit as XML and turns the parsed reply into a DepositEMTMessage for the
 * caller's completion handler. runAsync builds a DepositEMTRequest and posts it with a callback;
 * the overrides give the service URL from a string resource, the body template from a raw
 * resource, the XML content type and a GenericXMLParser for DepositEMTResponse. On success,
 * DepositEMTResponseCallback copies status and body fields into its message and then passes
 * control to the base callback.
 */
package com.valvario.mobile.webservices.service.DepositEMT;

import android.content.Context;
import android.support.annotation.RawRes;

import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.shared.parser.GenericXMLParser;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.service.BaseServiceCallback;
import com.valvario.mobile.shared.service.ServiceCompletionHandler;
import com.valvario.mobile.shared.service.mobilizer.Service;
import com.valvario.mobile.webservices.R;

public final class DepositEMTService extends Service<DepositEMTRequest, DepositEMTResponse> {

    public DepositEMTService(Context context){
        super(context);
    }

    /**
     * A new request and a new callback are made on every call, so calls share no state.
     */
    public final void runAsync(String refId, String accountShortNumber, String accountNumber,  String accountType, String memo, ServiceCompletionHandler<DepositEMTMessage> completionHandler) {
        post(new DepositEMTRequest(refId, accountShortNumber, accountNumber, accountType, memo), new DepositEMTResponseCallback(completionHandler));
    }
    @Override
    protected final String createServiceUrl() {
        // URL comes from a string resource, read through the Context passed to the constructor.
        return context.getString(R.string.deposit_emt_request);
    }

    @RawRes
    @Override
    protected final int createBodyTemplate() {
        return R.raw.depositetransferrequest;
    }

    @Override
    protected final String getContentType() { return "application/xml; charset=utf-8"; }

    @Override
    protected final ServiceDeserializer<DepositEMTResponse> createDeserializer() {
        // A generic parser bound to DepositEMTResponse, so its root element and field names must
        // match the reply as it arrives.
        return new GenericXMLParser<DepositEMTResponse>(DepositEMTResponse.class);
    }

    /**
     * Starts with an empty DepositEMTMessage that onSuccess fills before handing it on.
     */
    static class DepositEMTResponseCallback extends BaseServiceCallback<DepositEMTMessage, DepositEMTResponse>{

        public DepositEMTResponseCallback(ServiceCompletionHandler<DepositEMTMessage> completionHandler) {
            super(new DepositEMTMessage(), completionHandler);
        }

        @Override
        public void onSuccess(Response<DepositEMTResponse> response) {
            // Reads body.Status without a null check, so a reply with no body or no Status throws
            // NullPointerException here.
            getResponse().setStatusCode(response.body.Status.code);
            getResponse().setStatusValue(response.body.Status.value);
            getResponse().setConfirmationNumber(response.body.confirmationNumber);
            getResponse().setETransferAmount(response.body.eTransferAmount);
            getResponse().setMemo(response.body.memo);
            getResponse().setToAccount(response.body.toAccount);
            getResponse().setCurrentDateTime(response.body.currentDateTime);
            // Runs last, so the base callback sees a message that already holds every copied
            // value.
            super.onSuccess(response);
        }
    }

}
