/*
 * Turns a remember-me service result into a RememberMeMessage and hands it to an
 * AuthenticationResponseHandler, through a deprecated inner callback. The caller sets
 * responseHandler and message on RememberMeCallback before the service completes. onSuccess or
 * onFailure then fills in responseCode, nextAction and, when there are clients, the client list,
 * and passes that same message object to the handler. Because the message is a field, repeated
 * callbacks write into one shared object.
 */
package com.valvario.mobile.authentication.Impl.RememberMe;

import com.valvario.mobile.authentication.API.AuthenticationResponseHandler;
import com.valvario.mobile.authentication.API.NextAction;
import com.valvario.mobile.authentication.API.RememberMe.RememberMeMessage;
import com.valvario.mobile.authentication.API.RememberMe.RememberMeResponseCode;
import com.valvario.mobile.authentication.API.RememberMe.RememberedClient;
import com.valvario.mobile.authentication.components.domain.RememberMeClient;
import com.valvario.mobile.authentication.components.domain.RememberMeClientIdentification;
import com.valvario.mobile.authentication.components.domain.RememberMeResponse;
import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.shared.domain.ResponseStatusCode;
import com.valvario.mobile.shared.service.ServiceCallback;
import com.valvario.mobile.shared.service.ServiceError;

import java.util.ArrayList;

@Deprecated
public class RememberMeImpl {

    @Deprecated
    class RememberMeCallback implements ServiceCallback<Response<RememberMeResponse>, ResponseStatusCode> {

        /**
         * Receives the finished message; it must be set before either callback runs, since both
         * call it without a check.
         */
        AuthenticationResponseHandler responseHandler;

        RememberMeMessage message;

        @Override
        public void onSuccess(Response<RememberMeResponse> serviceResponse) {
            // Only status 0 maps to CLIENTS_FOUND; every other status maps to UNKNOWN_ERROR, which
            // the else branch below also sets explicitly.
            RememberMeResponseCode code = RememberMeResponseCodeMapper.toResponseCode(serviceResponse.statusCode);

            message.responseCode = code;

            if (code == RememberMeResponseCode.CLIENTS_FOUND) {
                // nextAction stays AuthenticationComplete even when the list turns out empty and
                // the code is lowered to NO_CLIENTS_FOUND just below.
                message.nextAction = NextAction.AuthenticationComplete;

                RememberMeResponse rememberMeResponse = serviceResponse.body;
                if (rememberMeResponse.clients == null || rememberMeResponse.clients.size() == 0)
                    message.responseCode = RememberMeResponseCode.NO_CLIENTS_FOUND;
                else {
                    ArrayList<RememberedClient> clients = new ArrayList<RememberedClient>();

                    for (RememberMeClient c : rememberMeResponse.clients) {
                        RememberedClient rc = new RememberedClient();

                        // Each identification fills one field by its type: CardNumber goes into
                        // clientId, ID into clientName and Nickname into clientType, and other
                        // types are ignored. If a client has two identifications of the same type,
                        // the later one wins; a type that never appears leaves its field unset.
                        for (RememberMeClientIdentification i : c.identifications) {
                            switch (i.type) {
                                case CardNumber:
                                    rc.clientId = i.value;
                                    break;
                                case ID:
                                    rc.clientName = i.value;
                                    break;
                                case Nickname:
                                    rc.clientType = i.value;
                                    break;
                                default:
                                    break;
                            }
                        }
                        clients.add(rc);
                    }

                    message.clients = clients;
                }
            } else {
                message.nextAction = NextAction.Error;
                message.responseCode = RememberMeResponseCode.UNKNOWN_ERROR;
            }

            responseHandler.onResponse(message);
        }

        @Override
        public void onFailure(ServiceError<ResponseStatusCode> error) {
            // Created lazily here so that a failure can still be reported when no message was
            // supplied.
            if (message == null)
                message = new RememberMeMessage();

            // Only NetworkNotAvailable gets its own code; every other failure status, including
            // UnhandledException from HTTP or parse errors, becomes UNKNOWN_ERROR.
            if (error.statusCode.equals(ResponseStatusCode.NetworkNotAvailable)) {
                message.nextAction = NextAction.Error;
                message.responseCode = RememberMeResponseCode.NO_INTERNET_CONNECTIVITY;
                responseHandler.onResponse(message);
            } else {
                message.nextAction = NextAction.Error;
                message.responseCode = RememberMeResponseCode.UNKNOWN_ERROR;
                responseHandler.onResponse(message);
            }

        }

    }
}
