/*
 * Handles the result of a preliminary step on a FingerprintInvokeService and, on success, sends
 * the fingerprint sign-in request. It builds a JSON description of the call and a set of call
 * options. The description holds the service's url, language and user headers, and a body rendered
 * from the raw mobile_authorisation_request template with the service's sign-in request. It hands
 * both to the service's security API under a key built from the user id. The outcome reaches a
 * FingerprintInvokeDelegate, and this class maps it through SignInHelper into a SignInMessage for
 * the AuthenticationResponseHandler. The service's url, signInRequest and context must be set
 * before onSuccess runs.
 */
package com.valvario.mobile.authentication.Impl.Fingerprint;

import com.valvario.mobile.authentication.API.AuthenticationResponseHandler;
import com.valvario.mobile.authentication.API.BaseMessage;
import com.valvario.mobile.authentication.API.NextAction;
import com.valvario.mobile.authentication.API.SignIn.SignInMessage;
import com.valvario.mobile.authentication.Impl.SignIn.RBCMobileSecurityOAuthSetupService;
import com.valvario.mobile.authentication.Impl.SignIn.SignInHelper;
import com.valvario.mobile.authentication.R;
import com.valvario.mobile.authentication.components.domain.SignInResponse;
import com.valvario.mobile.shared.StringUtils;
import com.valvario.mobile.shared.device.impl.DefaultDeviceInfo;
import com.valvario.mobile.shared.domain.Request;
import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.shared.domain.ResponseStatusCode;
import com.valvario.mobile.shared.parser.GenericTemplateSerializer;
import com.valvario.mobile.shared.parser.ResourceHelper;
import com.valvario.mobile.shared.service.ServiceCallback;
import com.valvario.mobile.shared.service.ServiceError;
import org.json.JSONObject;
import com.valvario.mobile.xxv0.framework.util.RBCJSONUtils;

import java.util.Locale;

public class FingerprintInvokeCallback implements ServiceCallback<Response, ResponseStatusCode>
{
    /**
     * Supplies the url, signInRequest, context and securityApi read in onSuccess, and is shared
     * with the delegate built there.
     */
    final FingerprintInvokeService service;
    /**
     * Receives the SignInMessage from the delegate's outcome or from onFailure.
     */
    final AuthenticationResponseHandler handler;

    public FingerprintInvokeCallback(FingerprintInvokeService service, AuthenticationResponseHandler handler)
    {
        this.service = service;
        this.handler = handler;
    }

    @Override
    public void onSuccess(Response response)
    {
        JSONObject jsonObject = new JSONObject();
        RBCJSONUtils.setValue(jsonObject, "url", service.url);
        JSONObject headersObj = new JSONObject();
        // Only an exact match of the default locale with Locale.CANADA_FRENCH (fr_CA) sends "fr".
        // Any other locale, including plain French or fr_FR, sends "en".
        if (Locale.getDefault().equals(Locale.CANADA_FRENCH))
        {
            RBCJSONUtils.setValue(headersObj, "deviceLanguage", "fr");
        }
        else
        {
            RBCJSONUtils.setValue(headersObj, "deviceLanguage", "en");
        }
        // The user id is URL-encoded before being placed in a header value.
        RBCJSONUtils.setValue(headersObj, "rbcxcq0_user", StringUtils.urlEncode(service.signInRequest.userId));
        RBCJSONUtils.setValue(headersObj, "rbcxcq0_pass", "");
        RBCJSONUtils.setValue(jsonObject, "headers", headersObj);

        //Setup http body
        JSONObject parametersObj = new JSONObject();
        // The body is produced by filling the raw template resource with values from a Request
        // that wraps the sign-in request, using device information from DefaultDeviceInfo for the
        // service's context.
        RBCJSONUtils.setValue(parametersObj, "body", new GenericTemplateSerializer(DefaultDeviceInfo.getInstance(service.context)).serialize(ResourceHelper.readRawResource(service.context, R.raw.mobile_authorisation_request), new Request(service.signInRequest)));
        RBCJSONUtils.setValue(jsonObject, "parameters", parametersObj);

        //Setup other parameters
        JSONObject otherParaObj = new JSONObject();
        // The timeout is an Integer parsed from the string "30000", while the two flags below are
        // passed as the string "true" rather than as booleans.
        RBCJSONUtils.setValue(otherParaObj, "timeout", Integer.valueOf("30000"));
        RBCJSONUtils.setValue(otherParaObj, "keepHttpResponseHeader", "true");
        RBCJSONUtils.setValue(otherParaObj, "secureDeviceId", "true");

        // The delegate receives the raw invocation outcome and reports back through this anonymous
        // callback. The callback turns both success and failure into a SignInMessage, so the
        // handler sees one message type either way.
        FingerprintInvokeDelegate delegate = new FingerprintInvokeDelegate(service, new ServiceCallback<Response<SignInResponse>, ResponseStatusCode>()
        {

            @Override
            public void onSuccess(Response<SignInResponse> signInResponse)
            {
                SignInMessage signInMessage = SignInHelper.mapResponse(signInResponse);
                handler.onResponse(signInMessage);
            }

            @Override
            public void onFailure(ServiceError<ResponseStatusCode> error)
            {
                SignInMessage signInError = SignInHelper.mapError(error);
                handler.onResponse(signInError);
            }
        });
        // The key is derived from the same user id that is sent in the headers. jsonObject carries
        // the url, headers and parameters, and otherParaObj carries the call options.
        service.securityApi.invokeOAuthUrl(RBCMobileSecurityOAuthSetupService.buildFingerprintKey(service.signInRequest.userId), jsonObject, otherParaObj, delegate);

    }

    @Override
    public void onFailure(ServiceError<ResponseStatusCode> error)
    {
        // The incoming error is not passed on; the handler receives an otherwise empty
        // SignInMessage whose nextAction is Error.
        BaseMessage originalResponse = new SignInMessage();
        originalResponse.nextAction = NextAction.Error;
        handler.onResponse(originalResponse);
    }
}
