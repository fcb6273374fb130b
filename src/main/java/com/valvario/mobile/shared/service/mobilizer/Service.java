/*
 * Abstract base for one service endpoint; subclasses supply the URL path, raw body template
 * resource, content type and deserializer. The constructor wires default collaborators and calls
 * those factory methods, so everything is ready before the first post or get. Both go through
 * invoke. It checks the network, wraps and decorates the request, fills the template, builds
 * headers and joins host and path. It optionally moves the body into the URL, then sends through
 * the REST client with the callback from createServiceCallback.
 */
package com.valvario.mobile.shared.service.mobilizer;

import android.content.Context;
import android.support.annotation.RawRes;

import com.valvario.mobile.shared.StringUtils;
import com.valvario.mobile.shared.device.DeviceInfo;
import com.valvario.mobile.shared.device.impl.DefaultDeviceInfo;
import com.valvario.mobile.shared.domain.Request;
import com.valvario.mobile.shared.domain.RequestData;
import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.shared.domain.ResponseStatusCode;
import com.valvario.mobile.shared.parser.BaseResponse;
import com.valvario.mobile.shared.parser.GenericTemplateSerializer;
import com.valvario.mobile.shared.parser.ResourceHelper;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.parser.ServiceSerializer;
import com.valvario.mobile.shared.restclient.AsyncHttpCallback;
import com.valvario.mobile.shared.restclient.Method;
import com.valvario.mobile.shared.restclient.RestClient;
import com.valvario.mobile.shared.restclient.impl.DefaultHttpCallback;
import com.valvario.mobile.shared.restclient.impl.DefaultRestClient;
import com.valvario.mobile.shared.service.CredentialTokenManager;
import com.valvario.mobile.shared.service.ServiceCallback;
import com.valvario.mobile.shared.service.ServiceEnvironments;
import com.valvario.mobile.shared.service.ServiceError;
import com.valvario.mobile.shared.service.ServiceException;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public abstract class Service<I extends RequestData, O extends BaseResponse>
{
	protected static final String CONTENT_TYPE_TEXT_XML = "text/xml; charset=utf-8";
	protected static final String CONTENT_TYPE_XML = "application/xml; charset=utf-8";
	protected static final String CONTENT_TYPE_JSON = "application/json; charset=utf-8";
	protected static final String CONTENT_TYPE_TEXT_XML_NO_CHARSET = "text/xml";
	protected static final String CONTENT_TYPE_XML_NO_CHARSET = "application/xml";
	protected static final String CONTENT_TYPE_JSON_NO_CHARSET = "application/json";

	protected static final String CONTENT_TYPE_KEY = "Content-Type";
	protected static final String LANG_KEY = "deviceLanguage";
	protected static final String DEFAULT_LANGUAGE = "en";


	/**
	 * Path appended to host; set from createServiceUrl() in the constructor and public, so it can
	 * be changed afterwards.
	 */
	public String serviceUrl;

	/**
	 * Raw resource id of the body template; 0 means an empty body is sent.
	 */
	@RawRes
	protected int bodyTemplate;

	/**
	 * When false, setDeviceLanguageInto removes the language header instead of setting it.
	 */
	protected boolean useHeaderDeviceLanguage = true;
	/**
	 * When true, the serialized body is appended to the URL for any method, POST included.
	 */
	protected boolean paramsInUrl = false;

	public final Context context;

	public DeviceInfo deviceInfo;
	public CredentialTokenManager credentialTokenManager;

	protected RestClient restClient;
	protected ServiceSerializer serializer;
	protected ServiceDeserializer<O> deserializer;
	protected String host;


	/**
	 * The abstract factories and getHost run here, before any subclass field initializers, so
	 * overrides must not rely on subclass instance fields. Order matters: deviceInfo comes before
	 * the serializer that takes it, and the serializer must exist before setDefaultLanguage.
	 */
	public Service(Context context)
	{
		this.context = context;

		host = getHost();

		//2. Initiate required components
		restClient = new DefaultRestClient();
		deviceInfo = DefaultDeviceInfo.getInstance(context);
		credentialTokenManager = DefaultCredentialTokenManager.getInstance();
		serializer = new GenericTemplateSerializer(deviceInfo);
		deserializer = createDeserializer();

		serviceUrl = createServiceUrl();
		bodyTemplate = createBodyTemplate();

		setDefaultLanguage();
	}

	protected abstract ServiceDeserializer<O> createDeserializer();

	protected abstract @RawRes
	int createBodyTemplate();

	protected abstract String getContentType();

	protected abstract String createServiceUrl();


	public void post(I input, ServiceCallback<Response<O>, ResponseStatusCode> callback)
	{
		invoke(Method.POST, input, callback);
	}

	public void get(I input, ServiceCallback<Response<O>, ResponseStatusCode> callback)
	{
		invoke(Method.GET, input, callback);
	}

	protected void invoke(Method method, I input, ServiceCallback<Response<O>, ResponseStatusCode> callback)
	{
		if (!deviceInfo.isNetworkConnected())
		{
			callback.onFailure(new ServiceError(ResponseStatusCode.NetworkNotAvailable));
		}
		else
		{
			try
			{
				//1. Wrap request in metadata
				Request requestWrapper = createRequestWrapper(input);

				//2. Decorate with User Data
				requestWrapper = credentialTokenManager.decorateRequest(requestWrapper);

				//3. Prepare request body
				String body;
				// The template is read from the raw resource on every call and filled from the
				// decorated wrapper.
				if (bodyTemplate != 0)
				{
					String xmlTemplate = ResourceHelper.readRawResource(context, bodyTemplate);

					body = serializer.serialize(xmlTemplate, requestWrapper);
				}
				else
				{
					body = "";
				}
				
				//4. Prepare headers
				Map<String, String> headers = createHeaders(requestWrapper);

				//5. Prepare request uri
				String absoluteUrl = host + serviceUrl;

				//6. Send request
				if (method.equals(Method.GET) && body.length() > 0 || paramsInUrl)
				{
					// Reached when a GET has a non-empty body or when paramsInUrl is set, since &&
					// binds tighter than ||. For example, a POST with paramsInUrl and body "?a=1"
					// goes to host + path + "?a=1" with a null body.
					absoluteUrl += body;
					body = null;
				}
				restClient.sendRequest(absoluteUrl, method, null, headers, body,
                        createServiceCallback(callback, deserializer));
			}
			catch (Exception e)
			{
				// The callback may be null here; the exception is rethrown either way, and this
				// also covers failures from sendRequest.
				if (callback != null) {
					ServiceError err = new ServiceError(ResponseStatusCode.UnhandledException);
					err.details = Arrays.asList("Unhandled Exception", e.getMessage());
					callback.onFailure(err);
				}
				throw new ServiceException("Failed to prepare and fire REST request. Did you forget to add service url and request xml to the config?", e);
			}
		}
	}

    /**
     * Override to wrap or replace the HTTP callback; by default both arguments go to
     * DefaultHttpCallback.
     */
    protected AsyncHttpCallback createServiceCallback(ServiceCallback<Response<O>, ResponseStatusCode> callback,
                                                      ServiceDeserializer<O> deserializer) {
        return new DefaultHttpCallback<>(callback, deserializer);
    }

    /**
     * Read once by the constructor, so later base URL changes affect only services constructed
     * after them.
     */
    protected String getHost() {
		return ServiceEnvironments.getInstance().baseUrl;
	}
	
	protected Request createRequestWrapper(I input)
	{
		return new Request<I>(input);
	}

	/**
	 * The content type comes from the subclass; request-data headers are merged last and override
	 * the defaults, the language header included.
	 */
	protected Map<String, String> createHeaders(Request<I> rw)
	{
		Map<String, String> h = new HashMap<>();
		h.put("Cookie", StringUtils.blankToEmpty(rw.sessionId));
		h.put("DEVICE_GROUP", "PHONE");
		h.put(CONTENT_TYPE_KEY, getContentType());
		setDeviceLanguageInto(h);
		if (rw.data != null)
		{
			Map<String, String> containedHeaders = rw.data.getHeaderMap();
			if (containedHeaders != null)
			{
				h.putAll(containedHeaders);
			}
		}

		return h;
	}

	protected void setDeviceLanguageInto(Map<String, String> headerMap)
	{
		if (useHeaderDeviceLanguage)
		{

			// Only a language equal to "fr", ignoring case, sends "fr"; any other, e.g. "es",
			// sends "en". The locale is read from the resource configuration on each call.
			if (!context.getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(Locale.CANADA_FRENCH.getLanguage()))
			{
				headerMap.put(LANG_KEY, DEFAULT_LANGUAGE);
			}
			else
			{
				headerMap.put(LANG_KEY, Locale.CANADA_FRENCH.getLanguage());
			}
		}
		else
		{
			headerMap.remove(LANG_KEY);
		}

	}
	
	/**
	 * Uses the same French test as the header, but only once, at construction.
	 */
	private void setDefaultLanguage(){
		if(!context.getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(Locale.CANADA_FRENCH.getLanguage())){
			serializer.setLanguage(DEFAULT_LANGUAGE);
		}
		else{
			serializer.setLanguage(Locale.CANADA_FRENCH.getLanguage());
		}
	}

	public void setParamsInUrl(boolean paramsInUrl) {
		this.paramsInUrl = paramsInUrl;
	}

    /**
     * Replaces the DefaultRestClient created by the constructor for later calls.
     */
    public void setRestClient(RestClient restClient) {
        this.restClient = restClient;
    }

    /**
     * Replaces the device info used for the connectivity check; the serializer keeps the instance
     * it was built with.
     */
    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
}
