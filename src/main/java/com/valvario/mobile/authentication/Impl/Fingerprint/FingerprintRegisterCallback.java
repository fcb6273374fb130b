/*
 * Once a preliminary step succeeds, sends the fingerprint registration request through the
 * FingerprintRegisterService's security API. It reads the client id and session id from the
 * DefaultCredentialTokenManager singleton and wraps them with an application version as the call
 * parameters. It then invokes OAuth under a fingerprint key derived from the supplied key. Results
 * go to a FingerprintRegisterDelegate that reports to the given callback, and failures of the
 * preliminary step are forwarded unchanged.
 */
package com.valvario.mobile.authentication.Impl.Fingerprint;

import com.valvario.mobile.authentication.API.NextAction;
import com.valvario.mobile.authentication.API.SignIn.SignInMessage;
import com.valvario.mobile.authentication.Impl.SignIn.RBCMobileSecurityOAuthSetupService;
import com.valvario.mobile.shared.domain.Request;
import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.shared.domain.ResponseStatusCode;
import com.valvario.mobile.shared.service.ServiceCallback;
import com.valvario.mobile.shared.service.ServiceError;
import com.valvario.mobile.shared.service.mobilizer.DefaultCredentialTokenManager;
import org.json.JSONObject;
import com.valvario.mobile.xxv0.framework.util.RBCJSONUtils;

import java.net.HttpCookie;
import java.util.List;

public class FingerprintRegisterCallback implements ServiceCallback<Response, ResponseStatusCode>
{
    final FingerprintRegisterService service;
    final String key;
    final ServiceCallback callback;

    public FingerprintRegisterCallback(FingerprintRegisterService service, String key, ServiceCallback callback)
    {
        this.service = service;
        this.key = key;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Response response)
    {
        DefaultCredentialTokenManager tokenManager = DefaultCredentialTokenManager.getInstance();
        // decorateRequest is called with a new, unused Request before sessionId and clientId are
        // read, and the result is discarded.
        tokenManager.decorateRequest(new Request());

        JSONObject jsonObject = new JSONObject();
        JSONObject parametersObj = new JSONObject();
        JSONObject otherParaObj = new JSONObject();
        String cookie = tokenManager.sessionId;

        // Without a session cookie nothing is sent, and the callback is not called.
        if (cookie != null)
        {
            // HttpCookie.parse reads the cookie header string, and only the value of the first
            // parsed cookie is sent as sessionId. For example, "JSESSIONID=abc; Path=/" yields
            // "abc".
            List<HttpCookie> cookies = HttpCookie.parse(cookie);
            RBCJSONUtils.setValue(jsonObject, "clientCardNo", tokenManager.clientId);
            if (cookies != null)
            {
                RBCJSONUtils.setValue(jsonObject, "sessionId", cookies.get(0).getValue());
            }

            RBCJSONUtils.setValue(jsonObject, "applicationVersion", "3.0");
            RBCJSONUtils.setValue(parametersObj, "parameters", jsonObject);

            //Setup other parameters
            RBCJSONUtils.setValue(otherParaObj, "timeout", Integer.valueOf("30000"));
            RBCJSONUtils.setValue(otherParaObj, "withFingerprint", "true");

            service.securityApi.invokeOAuth(RBCMobileSecurityOAuthSetupService.buildFingerprintKey(key), parametersObj, otherParaObj, new FingerprintRegisterDelegate(service, callback));
        }

    }

    @Override
    public void onFailure(ServiceError<ResponseStatusCode> error)
    {
        SignInMessage originalResponse = new SignInMessage();
        originalResponse.nextAction = NextAction.Error;
        // The incoming error is passed to the callback as is.
        callback.onFailure(error);
    }
}
