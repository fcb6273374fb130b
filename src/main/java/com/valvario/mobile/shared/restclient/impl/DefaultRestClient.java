package com.valvario.mobile.shared.restclient.impl;

import android.os.AsyncTask;
import android.os.Build;

import com.valvario.mobile.shared.restclient.AsyncHttpCallback;
import com.valvario.mobile.shared.restclient.Header;
import com.valvario.mobile.shared.restclient.HttpStatus;
import com.valvario.mobile.shared.restclient.Method;
import com.valvario.mobile.shared.restclient.RBCX509TrustManager;
import com.valvario.mobile.shared.restclient.RestClient;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * <p>Default implementation of the rest client. 
 * Does the actual http request and provides the response.</p>
 */
public class DefaultRestClient implements RestClient {

	/**
	 * This flag is never read or written in this class.
	 */
	private static boolean isMITMDetected=false;

	private static final String TAG = DefaultRestClient.class.getSimpleName();
	private int connectionTimeout;
	private boolean enforceHttps;
	private static String UTF_8="UTF-8";
	
	public DefaultRestClient() {
		this(true);
	}
	
	/**
	 * Construct a client with a default timeout value. 
	 */
	public DefaultRestClient(boolean enforceHttps) {
		// A timeout of 0 leaves the connection's default read timeout unchanged.
		this(enforceHttps, 0);
	}
	
	/**
	 * Construct a client with a timeout. Any request method executed with
	 * this client will timeout and terminate if unresponsive during the 
	 * specified period.
	 * 
	 * @param timeout read timeout in milliseconds, 0 for none
	 */
	public DefaultRestClient(boolean enforceHttps, int timeout) {
		this.enforceHttps = enforceHttps;
		connectionTimeout = timeout;
	}
	
	@SuppressWarnings("unchecked")
	public void sendRequest(String url, Method method, Map<String, String> parameters, List<Header> headers, 
			String body, final AsyncHttpCallback handler) {
		Map<String, String> headerMap = new HashMap<String, String>();
		
		for (Header header : headers)
			headerMap.put(header.name, header.value);
		
		// If two headers share a name, the later one wins in this map, so only one value is sent.
		sendRequest(url, method, parameters, headerMap, body, handler);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void sendRequest(final String url, final Method method, Map<String, String> parameters, 
			Map<String, String> headers, String body, final AsyncHttpCallback handler) 
	{
		String connectionUrl;

		try {
			
			// Build query parameters if any
			String query = buildQueryParametersString(parameters);
			// buildQueryParametersString returns "" rather than null when there are no parameters,
			// so the URL is then used exactly as given.
			if (query != null && !query.isEmpty()) 
				connectionUrl = url+"?"+query;
			else
				connectionUrl = url;

			final URL aUrl = new URL(connectionUrl);

			final HttpURLConnection connection = (HttpURLConnection) aUrl.openConnection();

			// The custom trust manager is only installed for https URLs when enforceHttps is set;
			// plain http connections pass through unchanged.
			if (enforceHttps && (connection instanceof HttpsURLConnection))
				setCustomTrustManager((HttpsURLConnection) connection);

			// Only POST enables output. A non-empty body on any other method fails when written in the
			// background task.
			boolean doOutput = (method.toString().equalsIgnoreCase("POST")) ? true : false;
			connection.setDoOutput(doOutput);

			connection.setRequestMethod(method.toString());		
			
			// The length is counted in UTF-8 bytes, not chars, because that is how the body is
			// written. For example "é" is 1 char but 2 bytes. A null body declares a length of 0. Only a request
			// with output streams a body; a GET has none to stream.
			if (doOutput)
				connection.setFixedLengthStreamingMode(body == null ? 0 : body.getBytes(UTF_8).length);
			connection.setUseCaches(false);

			if (connectionTimeout > 0)
				connection.setReadTimeout(connectionTimeout);

			for (String property : headers.keySet())
				connection.addRequestProperty(property, headers.get(property));

			// Run the request on the thread pool; nothing is sent below API 11.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				// Below API 11 no task is created, so the handler is never called. Any exception
				// during setup is reported to the handler as a connection error.
				new RestTask(connection, handler).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, body);
			}

		} catch (Exception e) {
			handler.handleResponse(HttpStatus.CONNECTION_ERROR, null, e, null);
		}

	}

	/* Installs a trust manager bound to the host of the connection */
	public void setCustomTrustManager(HttpsURLConnection connection) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException {

		// Initialize the default trust manager factory
		TrustManagerFactory trustManagerFactory;
		trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// Passing a null KeyStore initializes the factory with the platform's default trusted CAs.
		trustManagerFactory.init((KeyStore)null);
		TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
		X509TrustManager defaultX509TrustManager = null;
		for (TrustManager trustManager:trustManagers){
			if(trustManager instanceof X509TrustManager){
				defaultX509TrustManager= (X509TrustManager)trustManager;
				break;
			}
		}
		final X509TrustManager defaultX509TrustManagerFinal= defaultX509TrustManager;
		// If no X509TrustManager was found, null is passed through here. The host is taken from
		// the URL after the query string has been appended.
		RBCX509TrustManager rbcX509TrustManager = new RBCX509TrustManager(defaultX509TrustManagerFinal,connection.getURL().getHost());

		// Initialize the SSL context
		SSLContext sslContext = SSLContext.getInstance("TLSv1.2");

		// Generate SSL socket factory
		sslContext.init(null, new TrustManager[]{rbcX509TrustManager}, null);
		// The socket factory is set before the connection is made; once connected, this setting no
		// longer takes effect.
		connection.setSSLSocketFactory(sslContext.getSocketFactory());

	}

	protected String buildQueryParametersString(Map<String, String> parameters) throws UnsupportedEncodingException {
		String query = "";
		if (parameters != null && !parameters.isEmpty()) {
			StringBuilder builder = new StringBuilder("");

			Iterator<String> keys = parameters.keySet().iterator();

			while (keys.hasNext()) {
				String aKey = keys.next();
				String aValue = parameters.get(aKey);

				// A null value makes URLEncoder throw. The caller catches that, and the request is
				// then silently dropped.
				builder.append(URLEncoder.encode(aKey, UTF_8))
				.append('=')
				.append(URLEncoder.encode(aValue, UTF_8))
				.append('&');
			}

			// This removes the trailing '&', so {a=1, b=2} becomes "a=1&b=2". The order of pairs
			// follows the map's iteration order.
			int pos = builder.lastIndexOf("&");
			query = builder.substring(0, pos);

		}

		return query;
	}

	/**
	 * Performs the http request networking on a background thread. It
	 * must not ever execute on the UI thread.
	 */
	private static final class RestTask extends AsyncTask<String, Void, RestResponse> {
		private HttpURLConnection connection;
		private AsyncHttpCallback callback;

		RestTask(final HttpURLConnection connection, final AsyncHttpCallback callback) {
			this.connection = connection;
			this.callback = callback;
		}

		@Override
		protected RestResponse doInBackground(String... strings) {
			RestResponse response = performRequest(strings);		
			return response;
		}

		@Override
		protected void onPostExecute(final RestResponse response) {
			// Invoke the appropriate handler implementation
			callback.handleResponse(response.status, response.headers, response.error, response.body);
		}


		/**
		 * Completes a HTTP request/response.
		 */
		private RestResponse performRequest(final String... params) {
			final RestResponse response = new RestResponse();

			try {

				// Write body if one exists
				if (params != null && params[0] != null && params[0].length() > 0) {

					OutputStream outputStream = connection.getOutputStream();
					BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
					writer.write(params[0]);
					writer.flush();
					writer.close();
					outputStream.close();

				}

				// Connect
				connection.connect();

				// Establish and process response info
				int code = connection.getResponseCode();
				StringBuilder builder = new StringBuilder();

				response.status = HttpStatus.fromCode(code);
				response.headers = connection.getHeaderFields();

				int successCode = response.status.code;
				// For non-2xx codes the error stream is not read, so the body passed to the
				// handler is null.
				boolean isSuccess = (successCode >= 200 && successCode <= 299);



				if (isSuccess) {

					InputStream inputStream = new BufferedInputStream(connection.getInputStream());
					byte[] buffer = new byte[4096];
					int readLen = -1;
					ByteArrayOutputStream bodyBytes = new ByteArrayOutputStream();

					while ((readLen = inputStream.read(buffer)) != -1) {
						// Chunks are collected as bytes and decoded once with the platform charset,
						// so a multi-byte character that spans two chunks stays whole.
						bodyBytes.write(buffer, 0, readLen);
					}

					response.body = bodyBytes.toString();

					inputStream.close();
				}

			} catch (IOException e) {

				//Set generic as default Exception
				response.status = HttpStatus.CONNECTION_ERROR;
				response.error = e;
				String className = e.getClass().getCanonicalName();
				String exceptionMessage = e.getMessage();

				//Check if the MITM is happening or not. 1.Check if the Class/Exception is SSLHandshakeException 2.Check if the Message contains CertPathValidatorException
				if((className!=null && className.contains("SSLHandshakeException"))
						|| (exceptionMessage!=null && exceptionMessage.contains("CertPathValidatorException"))
						)

					response.status = HttpStatus.SSL_ERROR;

			}

			return response;
		}

	}

	private static class RestResponse {
		HttpStatus status;
		String body;
		Map<String, List<String>> headers;
		Throwable error;

	}
}
