/*
 * Deprecated callback that turns a sign-out service result into a SignOutMessage for an
 * AuthenticationResponseHandler. onSuccess maps the parsed status through
 * SignOutResponseCodeMapper. onFailure picks NO_INTERNET_CONNECTIVITY for NetworkNotAvailable and
 * UNKNOWN_ERROR otherwise. Both paths write into one message field that is created on first use,
 * so a single callback instance updates and resends the same object each time.
 */
package com.valvario.mobile.authentication.Impl.SignOut;

import com.valvario.mobile.authentication.API.AuthenticationOperation;
import com.valvario.mobile.authentication.API.AuthenticationResponseHandler;
import com.valvario.mobile.authentication.API.SignOut.SignOutMessage;
import com.valvario.mobile.authentication.API.SignOut.SignOutResponseCode;
import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.shared.domain.ResponseStatusCode;
import com.valvario.mobile.shared.parser.BasePullParserResponse;
import com.valvario.mobile.shared.service.ServiceCallback;
import com.valvario.mobile.shared.service.ServiceError;

@Deprecated
public class SignOutImpl {

    static class SignOutCallback implements ServiceCallback<Response<BasePullParserResponse>,ResponseStatusCode> {

        /**
         * Must be set from outside before any callback fires, because both paths call it without a
         * null check.
         */
        AuthenticationResponseHandler handler;
        /**
         * Created lazily on the first response and then reused, so later calls overwrite
         * responseCode on the same object.
         */
        SignOutMessage message;

        @Override
        public void onSuccess(Response<BasePullParserResponse> value) {
            if (this.message == null) {
                this.message = new SignOutMessage();
            }
            // Status 0 gives SUCCESS, and any other value, such as 5002, gives UNKNOWN_ERROR.
            SignOutResponseCode responseCode = SignOutResponseCodeMapper.toResponseCode(
                    value.statusCode);

            this.message.responseCode = responseCode;

            AuthenticationOperation operation = AuthenticationOperation.SignOut;
            handler.onResponse(this.message);
        }

        @Override
        public void onFailure(ServiceError<ResponseStatusCode> error) {
            if (this.message == null) {
                this.message = new SignOutMessage();
            }
            if(error.details!=null)
            {
                for (Object detail : error.details) {
                }
            }
            if(error.statusCode.equals( ResponseStatusCode.NetworkNotAvailable)){
                this.message.responseCode = SignOutResponseCode.NO_INTERNET_CONNECTIVITY;
                AuthenticationOperation operation = AuthenticationOperation.SignOut;
                handler.onResponse(this.message);
            }
            else {
                this.message.responseCode = SignOutResponseCode.UNKNOWN_ERROR;
                AuthenticationOperation operation = AuthenticationOperation.SignOut;
                handler.onResponse(this.message);
            }
        }
    }
}
