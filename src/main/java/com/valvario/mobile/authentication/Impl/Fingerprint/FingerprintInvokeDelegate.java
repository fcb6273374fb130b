/*
 * Interprets the raw JSON outcome of the fingerprint OAuth invocation and reports it to the
 * callback supplied by FingerprintInvokeCallback, either as a Response<SignInResponse> or as a
 * ServiceError. On success it parses responseText with SignInServiceParser and keeps the first
 * JSESSIONID entry of the Set-Cookie header array as the session cookie. It then starts a user
 * session through ServiceEnvironments' session manager and passes the response on with the parsed
 * status. On failure it sorts the outcome into three cases by inspecting nested error fields.
 */
package com.valvario.mobile.authentication.Impl.Fingerprint;

import com.valvario.mobile.authentication.components.domain.SignInResponse;
import com.valvario.mobile.authentication.components.parser.SignInServiceParser;
import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.shared.domain.ResponseStatusCode;
import com.valvario.mobile.shared.service.ServiceCallback;
import com.valvario.mobile.shared.service.ServiceEnvironments;
import com.valvario.mobile.shared.service.ServiceError;
import org.json.JSONArray;
import org.json.JSONObject;
import com.valvario.mobile.xxv0.framework.security.RBCOAuthInvokeDelegate;
import com.valvario.mobile.xxv0.framework.util.RBCJSONUtils;

import org.apache.commons.lang3.StringUtils;

class FingerprintInvokeDelegate extends RBCOAuthInvokeDelegate
{
    final FingerprintInvokeService service;
    /**
     * This is a raw ServiceCallback, so onSuccess receives a Response<SignInResponse> and
     * onFailure receives a ServiceError<ResponseStatusCode>.
     */
    final ServiceCallback callback;

    FingerprintInvokeDelegate(FingerprintInvokeService service, ServiceCallback callback)
    {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onFailureCallback(JSONObject invokeResult)
    {
        // This default Fail error is used by the last branch and is replaced only in the
        // certificate case.
        ServiceError<ResponseStatusCode> serviceError = new ServiceError<>(ResponseStatusCode.Fail);

        //Map the invocation error to a ResponseStatusCode
        if(StringUtils.equalsIgnoreCase(RBCJSONUtils.getString(invokeResult,"response.invocationResult.error"),"invalid_token")&& StringUtils.containsIgnoreCase(RBCJSONUtils.getString(invokeResult,"response.invocationResult.error_description"),"FBTOAU211E"))
        {
            // Both conditions must hold: error equals "invalid_token" ignoring case, and
            // error_description contains FBTOAU211E ignoring case. This case goes through
            // onSuccess rather than onFailure, as a response with status 4001 and an empty
            // SignInResponse.
            Response<SignInResponse> response=new Response<SignInResponse>(4001, new SignInResponse());
            callback.onSuccess(response);
        }
        else if(StringUtils.containsIgnoreCase(RBCJSONUtils.getString(invokeResult, "response.textStatus"), "java.security.cert.CertPathValidatorException"))
        {
            // A textStatus that mentions java.security.cert.CertPathValidatorException, which is
            // the JDK's certificate path validation failure, is reported as SSLException.
            serviceError= new ServiceError<>(ResponseStatusCode.SSLException);
            callback.onFailure(serviceError);
        }
        else
        {
            // Every other case, including a result that lacks these fields, reports Fail, because
            // the StringUtils checks treat a null string as no match.
            callback.onFailure(serviceError);
        }

    }

    @Override
    public void onSuccessCallback(JSONObject invokeResult)
    {
        try
        {
            JSONObject invocationResult = RBCJSONUtils.getJSONObject(invokeResult, "response");

            // parse response text
            SignInResponse signInResponse = null;
            // When responseText is absent, signInResponse stays null and no cookie search is done.
            String responseText = RBCJSONUtils.getString(invocationResult, "responseText");

            if (responseText != null)
            {
                signInResponse = (SignInResponse) new SignInServiceParser().parse(responseText);
            }

            // Set the JSESSIONID to the Sign-In response
            String jSesionId = "";
            JSONObject headers = RBCJSONUtils.getJSONObject(invocationResult, "headers");
            if (headers != null)
            {
                JSONArray setCookies = RBCJSONUtils.getJSONArray(headers, "Set-Cookie");
                if (signInResponse != null && setCookies != null)
                {
                    // Only the first entry starting with JSESSIONID (case-insensitive) is used,
                    // and the whole Set-Cookie string is stored with its attributes, not just the
                    // cookie value.
                    for (int i = 0; i < setCookies.length(); i++)
                    {
                        // Each element is cast to String, so a non-string entry throws
                        // ClassCastException, which is caught below as UnhandledException.
                        String setCookie = (String)setCookies.get(i);
                        if (StringUtils.startsWithIgnoreCase(setCookie, "JSESSIONID"))
                        {
                            signInResponse.sessionCookie = setCookie;
                            jSesionId = setCookie;
                            break;
                        }
                    }
                }
            }

            ServiceEnvironments env = ServiceEnvironments.getInstance();

            //pass JSESSIONID to the user session manager
            env.getUserSessionManager().startSession(signInResponse.clientId, jSesionId, signInResponse.token);

            // The response status is taken from the parsed body's status field.
            Response<SignInResponse> response = new Response<>(signInResponse.status, signInResponse);
            callback.onSuccess(response);
        }
        catch (Exception e)
        {
            // Any exception thrown above, whether from parsing, casting or starting the session,
            // is attached to an UnhandledException error.
            ServiceError<ResponseStatusCode> fingerprintServiceError = new ServiceError<>(ResponseStatusCode.UnhandledException);
            fingerprintServiceError.exception = e;
            callback.onFailure(fingerprintServiceError);
        }

    }

}
