/*
 * Converts a remember-me service result into a RememberMeMessage for an
 * AuthenticationResponseHandler, using the same mapping as the deprecated RememberMeImpl callback.
 * Here a new message is built on every call, so no state carries over between responses. The
 * handler field has no setter or constructor and must be assigned by package code before the
 * service calls back. Each path ends by calling handler.onResponse once.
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

class RememberMeResponseCallback implements ServiceCallback<Response<RememberMeResponse>, ResponseStatusCode> {

    AuthenticationResponseHandler handler;

    @Override
    public void onSuccess(Response<RememberMeResponse> serviceResponse) {
        // Status 0 gives CLIENTS_FOUND; any other status, e.g. 5, gives UNKNOWN_ERROR and takes
        // the else branch.
        RememberMeResponseCode code = RememberMeResponseCodeMapper.toResponseCode(serviceResponse.statusCode);
        RememberMeMessage message = new RememberMeMessage();
        message.responseCode = code;

        if (code == RememberMeResponseCode.CLIENTS_FOUND) {
            message.nextAction = NextAction.AuthenticationComplete;

            RememberMeResponse rememberMeResponse = serviceResponse.body;
            // A success with a null or empty client list is reported as NO_CLIENTS_FOUND, while
            // nextAction remains AuthenticationComplete.
            if (rememberMeResponse.clients == null || rememberMeResponse.clients.size() == 0) {
                message.responseCode = RememberMeResponseCode.NO_CLIENTS_FOUND;
            } else {
                ArrayList<RememberedClient> clients = new ArrayList<>();

                for (RememberMeClient c : rememberMeResponse.clients) {
                    RememberedClient rc = new RememberedClient();

                    // Identification types map CardNumber to clientId, ID to clientName and
                    // Nickname to clientType. Unlisted types are skipped, and a repeated type
                    // overwrites the earlier value.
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

        handler.onResponse(message);
    }

    @Override
    public void onFailure(ServiceError<ResponseStatusCode> error) {
        RememberMeMessage message = new RememberMeMessage();

        // NetworkNotAvailable maps to NO_INTERNET_CONNECTIVITY; every other error code, such as
        // UnhandledException from an HTTP or parse error, maps to UNKNOWN_ERROR.
        if (error.statusCode.equals(ResponseStatusCode.NetworkNotAvailable)) {
            message.nextAction = NextAction.Error;
            message.responseCode = RememberMeResponseCode.NO_INTERNET_CONNECTIVITY;
        } else {
            message.nextAction = NextAction.Error;
            message.responseCode = RememberMeResponseCode.UNKNOWN_ERROR;
        }

        handler.onResponse(message);
    }

}
