/*
 * Deprecated callback that turns a WTM service result into a WTMMessage carrying a response code
 * and a next action, then passes it to an AuthenticationResponseHandler. Only a mapped SUCCESS
 * completes authentication; every other mapped code and every failure sets NextAction.Error.
 * Results are written into one message field, so repeated calls on one instance update and resend
 * the same object.
 */
package com.valvario.mobile.authentication.Impl.WTM;

import com.valvario.mobile.authentication.API.AuthenticationOperation;
import com.valvario.mobile.authentication.API.AuthenticationResponseHandler;
import com.valvario.mobile.authentication.API.NextAction;
import com.valvario.mobile.authentication.API.WTM.WTMMessage;
import com.valvario.mobile.authentication.API.WTM.WTMResponseCode;
import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.shared.domain.ResponseStatusCode;
import com.valvario.mobile.shared.parser.BasePullParserResponse;
import com.valvario.mobile.shared.service.ServiceCallback;
import com.valvario.mobile.shared.service.ServiceEnvironments;
import com.valvario.mobile.shared.service.ServiceError;

@Deprecated
public class WTMImpl {

    /**
     * A non-static inner class, so each instance needs an enclosing WTMImpl. handler must be
     * assigned before either callback runs.
     */
    @Deprecated
    class WTMCallback implements ServiceCallback<Response<BasePullParserResponse>, ResponseStatusCode> {

        AuthenticationResponseHandler handler;
        /**
         * onSuccess writes to this without a null check, so it must be assigned beforehand; only
         * onFailure creates it on demand.
         */
        WTMMessage message;

        @Override
        public void onSuccess(Response<BasePullParserResponse> value) {

            WTMResponseCode responseCode = WTMResponseCodeMapper.toResponseCode(value.statusCode);
            this.message.responseCode = responseCode; //Update responseCode

            if (responseCode == WTMResponseCode.SUCCESS) {
                // On success the signed-in session starts before the handler hears
                // AuthenticationComplete.
                ServiceEnvironments.getInstance().getUserSessionManager().refreshTimestamp();
                this.message.nextAction = NextAction.AuthenticationComplete;
            }
            else {
                this.message.nextAction = NextAction.Error;
            }

            AuthenticationOperation operation = AuthenticationOperation.WTM;
            handler.onResponse(this.message);
        }

        @Override
        public void onFailure(ServiceError<ResponseStatusCode> error) {

            if (this.message == null) {
                this.message = new WTMMessage();
            }
            // Both branches set Error. They differ only in the response code:
            // NO_INTERNET_CONNECTIVITY for NetworkNotAvailable and UNKNOWN_ERROR for anything
            // else.
            if(error.statusCode.equals( ResponseStatusCode.NetworkNotAvailable)){
                this.message.nextAction = NextAction.Error;
                this.message.responseCode = WTMResponseCode.NO_INTERNET_CONNECTIVITY;
                AuthenticationOperation operation = AuthenticationOperation.WTM;
                handler.onResponse(this.message);
            }
            else{
                this.message.nextAction = NextAction.Error;
                this.message.responseCode = WTMResponseCode.UNKNOWN_ERROR;
                AuthenticationOperation operation = AuthenticationOperation.WTM;
                handler.onResponse(this.message);
            }
        }
    }

}
