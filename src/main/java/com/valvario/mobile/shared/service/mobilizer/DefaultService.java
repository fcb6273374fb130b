/*
 * Builder-configured service that sends every request as a POST. execute first checks
 * connectivity, wraps the request and lets the credential manager fill the user fields. It then
 * builds the headers and asks the configuration source for the URL and template name. Finally it
 * serializes the request and hands the HTTP call to the REST client, with a DefaultHttpCallback
 * built from the caller's callback and the deserializer. The serializer's language is fixed once
 * in the constructor from the resource locale.
 */
package com.valvario.mobile.shared.service.mobilizer;

import android.content.Context;

import com.valvario.mobile.shared.StringUtils;
import com.valvario.mobile.shared.device.DeviceInfo;
import com.valvario.mobile.shared.domain.Request;
import com.valvario.mobile.shared.domain.RequestData;
import com.valvario.mobile.shared.domain.ResponseStatusCode;
import com.valvario.mobile.shared.parser.BaseResponse;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.parser.ServiceSerializer;
import com.valvario.mobile.shared.restclient.Method;
import com.valvario.mobile.shared.restclient.RestClient;
import com.valvario.mobile.shared.restclient.impl.DefaultHttpCallback;
import com.valvario.mobile.shared.service.CredentialTokenManager;
import com.valvario.mobile.shared.service.ServiceCallback;
import com.valvario.mobile.shared.service.ServiceConfigurationSource;
import com.valvario.mobile.shared.service.ServiceError;
import com.valvario.mobile.shared.service.ServiceException;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class DefaultService<I extends RequestData, O extends BaseResponse, T> implements com.valvario.mobile.shared.service.Service
{
    protected String contentType = "text/xml; charset=utf-8";
    protected boolean sendDeviceLanguage = true;
    protected boolean paramsInUrl = false;

    protected RestClient restClient;
    protected ServiceDeserializer<O> deserializer;
    protected ServiceSerializer serializer;
    protected CredentialTokenManager credentialTokenManager;
    protected Context context;
    protected ServiceConfigurationSource<T> configurationSource;
    protected DeviceInfo deviceInfo;
    protected T webServiceName;

    /**
     * Copies the builder's values as they are, so the builder should already have run build() to
     * fill in defaults. The serializer must be non-null before the language step below.
     */
    public DefaultService(AbstractServiceBuilder<? extends DefaultService, O, T, ? extends AbstractServiceBuilder<?, O, T, ?>> builder) {

        restClient = builder.getRestClient();
        deserializer = builder.getDeserializer();
        serializer = builder.getSerializer();
        credentialTokenManager = builder.getCredentialTokenManager();
        context = builder.getContext();
        configurationSource = builder.getServiceConfigurationSource();
        deviceInfo = builder.getDeviceInfo();
        webServiceName = builder.getWebServiceName();

        Locale current = context.getResources().getConfiguration().locale;
        // Any language starting with "fr" sets the serializer to "fr"; every other language, e.g.
        // "es", sets "en".
        if(current.getLanguage().startsWith(Locale.FRENCH.getLanguage())){
            setLanguage(Locale.CANADA_FRENCH.getLanguage());
        }
        else{
            setLanguage(Locale.CANADA.getLanguage());//defaulting to English for all language categories
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void execute(Object request, ServiceCallback callback)
    {
        // The cast runs before the try, so a request that is not a RequestData throws to the
        // caller without reaching the callback.
        I typedRequest = (I) request;
        Method method = Method.POST;
        // Without a network the callback gets NetworkNotAvailable at once and nothing is sent.
        if (!deviceInfo.isNetworkConnected()) {
            callback.onFailure(new ServiceError(ResponseStatusCode.NetworkNotAvailable));
        } else {
            try {
                //1. Wrap request in metadata
                Request requestWrapper = new Request(typedRequest);

                //2. Decorate with User Data
                requestWrapper = credentialTokenManager.decorateRequest(requestWrapper);

                //3. Prepare headers
                Map<String, String> headers = new HashMap<>();

                // Uses the session id that decorateRequest may have just filled in, which is why
                // decoration comes first.
                headers.put("Cookie", StringUtils.blankToEmpty(requestWrapper.sessionId));
                headers.put("Content-Type", "text/xml; charset=utf-8");
                headers.put("DEVICE_GROUP", "PHONE");

                //Dynamic non-default Language Header Assignment
                Locale cur = Locale.getDefault();
                // Any French locale, whatever its country, sends "fr", matching the serializer
                // language.
                if (cur.getLanguage().startsWith(Locale.FRENCH.getLanguage()))
                    headers.put("deviceLanguage", "fr");
                else
                    headers.put("deviceLanguage", "en");

                // Merged last, so headers supplied by the request data override Cookie,
                // Content-Type and the language header.
                if (requestWrapper.data != null) {
                    Map<String, String> containedHeaders = requestWrapper.data.getHeaderMap();
                    if (containedHeaders != null) {
                        headers.putAll(containedHeaders);
                    }
                }

                //4. Prepare request uri
                String uri = configurationSource.getServiceUrl(webServiceName);

                //5. Prepare request body
                String transformedUri = configurationSource.getTemplateName(webServiceName);
                // The serializer receives whatever getTemplateName returns for this service,
                // together with the decorated wrapper.
                String body = serializer.serialize(transformedUri, requestWrapper);

                if (method.equals(Method.GET) && body.length() > 0) {
                    uri += body;
                    body = null;
                }
                //6. Send request
                restClient.sendRequest(uri, method, null, headers, body, new DefaultHttpCallback<>(callback, deserializer));
            }
            catch (Exception e) {
                // Any failure while preparing or sending is reported to the callback as
                // UnhandledException, with the message in details. It is then rethrown wrapped in
                // ServiceException, so the caller sees both.
                ServiceError err = new ServiceError(ResponseStatusCode.UnhandledException);
                err.details = Arrays.asList("Unhandled Exception", e.getMessage());
                callback.onFailure(err);
                throw new ServiceException("Failed to prepare and fire REST request. Did you forget to add service url and request xml to the config?",e);
            }
        }
    }

    /**
     * Only the serializer's language changes here; execute picks the header language itself on
     * each call.
     */
    private void setLanguage(String language) {
        serializer.setLanguage(language);
    }
}
