package com.valvario.mobile.authentication.Impl.CheckSession;

import com.valvario.mobile.authentication.API.AuthenticationOperation;
import com.valvario.mobile.authentication.API.AuthenticationResponseHandler;
import com.valvario.mobile.authentication.API.CheckSession.CheckSessionMessage;
import com.valvario.mobile.authentication.API.CheckSession.CheckSessionResponseCode;
import com.valvario.mobile.authentication.API.NextAction;
import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.shared.domain.ResponseStatusCode;
import com.valvario.mobile.shared.parser.BasePullParserResponse;
import com.valvario.mobile.shared.service.ServiceCallback;
import com.valvario.mobile.shared.service.ServiceEnvironments;
import com.valvario.mobile.shared.service.ServiceError;

/**
 *	CheckSession operation checks the validity of the server side session.
 *
 *  Following are the possible next actions:
 *  <ul>
 *         <li>If server side session is valid, next action is authentication complete.</li>
 *         <li>If server side session is not valid, next action is error.</li>
 *  </ul>
 *
 *
 *  @deprecated Actual service available.
 */
@Deprecated
public class CheckSessionImpl {
    /**
     * @deprecated Actual service available.
     */
    @Deprecated
    class CheckSessionCallback implements ServiceCallback<Response<BasePullParserResponse>, ResponseStatusCode> {

        /**
         * Must be set before any callback, because both paths call it.
         */
        AuthenticationResponseHandler responseHandler;
        /**
         * It is created lazily when null, so a reused callback instance overwrites the fields of
         * the same message object.
         */
        CheckSessionMessage message;

        /**
         * Every failure is reported as Error. Only the network case gets its own response code.
         */
        @Override
        public void onFailure(ServiceError<ResponseStatusCode> e) {
            //check if message is already defined, else create one
            if(message == null){
                message = new CheckSessionMessage();
            }
            // errorCode must not be null, because equals is called on it.
            if(e.statusCode.equals(ResponseStatusCode.NetworkNotAvailable)){
                message.nextAction = NextAction.Error;
                message.responseCode = CheckSessionResponseCode.NO_INTERNET_CONNECTIVITY;
                //callback to the application with updated message
                AuthenticationOperation operation = AuthenticationOperation.CheckSession;
                responseHandler.onResponse(message);
            }
            else {
                // This covers HTTP errors and parse exceptions as well as any other error code.
                message.nextAction = NextAction.Error;
                message.responseCode = CheckSessionResponseCode.UNKNOWN_ERROR;
                //callback to the application with updated message
                AuthenticationOperation operation = AuthenticationOperation.CheckSession;
                responseHandler.onResponse(message);
            }
        }

        /**
         * Only status 0 maps to SESSION_IS_ACTIVE; every other status is treated as inactive.
         */
        @Override
        public void onSuccess(Response<BasePullParserResponse> content) {
            //check if message is already defined, else create one
            if(message == null){
                message = new CheckSessionMessage();
            }

            //map the response code
            CheckSessionResponseCode responseCode =
                    CheckSessionResponseCodeMapper.toResponseCode(
                            content.statusCode);

            //add it to the object to be sent to application
            message.responseCode = responseCode;

            //set next action based on the response code
            if(responseCode == CheckSessionResponseCode.SESSION_IS_ACTIVE) {
                // The local user session is refreshed only when the server confirms the session is
                // active.
                message.nextAction = NextAction.AuthenticationComplete;

                //refresh the user session
                ServiceEnvironments.getInstance().getUserSessionManager().refreshTimestamp();
            }
            else{
                // An inactive session is reported as Error with SESSION_IS_NOT_ACTIVE in
                // responseCode.
                message.nextAction = NextAction.Error;
            }

            //callback to the application with updated message
            AuthenticationOperation operation = AuthenticationOperation.CheckSession;
            // Called once per result, after the session refresh.
            responseHandler.onResponse(message);
        }
    }

}
