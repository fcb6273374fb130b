/*
 * Sends one HTTPS request described by a JSON object on an AsyncTask worker thread and hands a
 * JSON result to a callback when it finishes. execute first checks that invocationData and its
 * "url" are present; if either is missing it answers at once through rejectIfEmpty. Otherwise it
 * starts a SimpleHTTPClientTask, whose performRequest builds the query string or body from
 * "parameters", adds headers and matching stored cookies, sends the request, and turns the status,
 * headers and body into {"isSuccessful", "response": {...}}. Every task of an instance reads
 * timingEnabled, cookiesEnabled and cookies, and cookies is written from worker threads when
 * Set-Cookie headers arrive.
 */
package com.valvario.mobile.xxv0.framework.network;

import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;
import com.valvario.mobile.xxv0.framework.security.RBCCallbackHandler;
import com.valvario.mobile.xxv0.framework.util.RBCJSONUtils;
import com.valvario.mobile.xxv0.framework.util.RBCLogger;
import com.valvario.mobile.xxv0.framework.util.RBCStringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.time.StopWatch;

/**
 * The Class RBCSimpleHTTPClient.
 * 
 */
public class RBCSimpleHTTPClient {

	private static final String CLASS_NAME = RBCSimpleHTTPClient.class.getName();

	/** The log. */
	private static final RBCLogger logger = RBCLogger.getLogger(CLASS_NAME);

	/**
	 * When true, performRequest starts a StopWatch and onPostExecute stops it. The flag is read at
	 * both points, so changing it while a task runs affects only one of them.
	 */
	public boolean timingEnabled = false;
	/**
	 * Gates both halves of cookie handling: sending stored cookies with a request and capturing
	 * Set-Cookie response headers.
	 */
	public boolean cookiesEnabled = false;

	/**
	 * Keys are the parsed cookies and values are the raw Set-Cookie header text; only the keys are
	 * read when sending. Nothing in this class removes entries, and expired ones are skipped at
	 * send time.
	 */
	public Map<HttpCookie, String> cookies = new HashMap<HttpCookie, String>();

	/**
	 * One instance per execute call. doInBackground runs on a worker thread and onPostExecute on
	 * the main thread, so the callback runs on the main thread.
	 */
	private class SimpleHTTPClientTask extends AsyncTask {
		private JSONObject invocationData;
		private JSONObject options;
		private RBCCallbackHandler callbackHandler;
		/**
		 * Created only when timingEnabled is true at the start of performRequest, which is why
		 * onPostExecute also checks it for null.
		 */
		private StopWatch stopWatch;

		private SimpleHTTPClientTask(JSONObject invocationData, JSONObject options, RBCCallbackHandler callbackHandler) {
			super();
			this.invocationData = invocationData;
			this.options = options;
			this.callbackHandler = callbackHandler;
		}

		@Override
		protected Object doInBackground(Object[] objects) {
			return performRequest();
		}

		@Override
		protected void onPostExecute(Object json) {
			// json is always the JSONObject that performRequest returns, so the cast below holds.
			if ((timingEnabled) && (stopWatch != null)) {
				stopWatch.stop();
				new StringBuilder("RBCSimpleHTTPClient.execute in ").append(stopWatch.getTime()).append(" milliseconds");
				logger.logEntry();
			}
			// With no callback the result is dropped.
			if (callbackHandler != null) {
				callbackHandler.handle((JSONObject) json);
			}
		}

		/**
		 * List contains.
		 * 
		 * @param headersMap
		 *            the list map
		 * @param key
		 *            the key
		 * @param value
		 *            the header value
		 * @return true, if successful
		 */
		private boolean headerContains(final Map<String, List<String>> headersMap, final String key, final String value) {
			// Header names match case-insensitively, but only the first value of the first
			// matching name is tested, also case-insensitively. Example: {"content-type":
			// ["application/json; charset=utf-8"]} with key "Content-Type" and value "json" gives
			// true. A null map or no matching name gives false, and a name with an empty list is
			// passed over.
			boolean listContains = false;

			if (headersMap != null) {
				String headerKey = null;
				String headerValue = null;

				for (Iterator<String> it = headersMap.keySet().iterator(); it.hasNext();) {
					headerKey = it.next();

					List<String> listValues = headersMap.get(headerKey);
					for (Iterator<String> listValuesIterator = listValues.iterator(); listValuesIterator.hasNext();) {
						headerValue = listValuesIterator.next();

						if (RBCStringUtils.equalsIgnoreCase(headerKey, key)) {
							new StringBuilder("Found listContains key: ").append(headerKey).append("; value: ").append(headerValue).append("; searchValue: ").append(value);
							logger.logEntry();
							return RBCStringUtils.containsIgnoreCase(headerValue, value);
						}
					}
				}
			}

			return listContains;
		}

		/**
		 * Builds and sends the request, then fills resultJSON. responseJSON is created before the
		 * try, so anything already set on it, such as status and headers, survives into the
		 * IOException branch.
		 */
		private JSONObject performRequest() {
			if (timingEnabled) {
				stopWatch = new StopWatch();
				stopWatch.start();
			}

			JSONObject resultJSON = new JSONObject();
			JSONObject responseJSON = new JSONObject();

			try {
				// Mutable because parameters may be appended to the query below.
				StringBuilder url = new StringBuilder(RBCJSONUtils.getString(invocationData, "url"));
				StringBuilder bodyString = new StringBuilder();

				new StringBuilder("Request url: ").append(url);
				logger.logEntry();

				JSONObject parameters = invocationData.has("parameters") ? RBCJSONUtils.getJSONObject(invocationData, "parameters") : null;
				String method = RBCJSONUtils.getString(invocationData, "method");
				// Any method other than GET, in any case, is sent as POST.
				boolean isGet = RBCStringUtils.equalsIgnoreCase(method, "GET");

				if (isGet && (parameters != null)) {
					if (!RBCStringUtils.contains(url, "?")) {
						url.append("?");
					} else if (!RBCStringUtils.endsWith(url, "&")) {
						url.append("&");
					}

					Iterator<?> it = parameters.keys();
					if (it != null) {
						for (; it.hasNext();) {
							Object keyObject = it.next();
							String key = keyObject.toString();
							String value = RBCJSONUtils.getString(parameters, key);

							new StringBuilder("Request parameter key: ").append(key).append("; value: ").append(value);
							logger.logEntry();

							// Parameters with empty values are left out entirely rather than sent
							// as "key=".
							if (!RBCStringUtils.isEmpty(value)) {
								try {
									String keyEncoded = URLEncoder.encode(key, "UTF-8");
									String valueEncoded = URLEncoder.encode(value, "UTF-8");
									url.append(keyEncoded).append("=").append(valueEncoded).append("&");
									new StringBuilder("Encoded request parameter key: ").append(keyEncoded).append("; value: ").append(valueEncoded);
									logger.logEntry();
								} catch (UnsupportedEncodingException e) {
									logger.logFailure();
								}
							}
						}

						if (RBCStringUtils.endsWith(url.toString(), "&")) {
							// Delete last "&"
							url.deleteCharAt(url.length() - 1);
						}

						new StringBuilder("Updated url: ").append(url);
						logger.logEntry();
					}
				}

				// For non-GET requests, the value of a "body" key is appended raw to the body. The
				// other keys go to the query string when a "body" key exists; otherwise they are
				// form-encoded into the body.
				if (!isGet && (parameters != null)) {
					Iterator<?> it = parameters.keys();
					// True whenever parameters contains a "body" key, even if that key's value is
					// empty.
					boolean hasUrlParameters = (invocationData.has("parameters")) && (RBCJSONUtils.getJSONObject(invocationData, "parameters").has("body"));
					if (!RBCStringUtils.contains(url, "?")) {
						url.append("?");
					}

					if (it != null) {
						for (; it.hasNext();) {
							Object keyObject = it.next();
							String key = keyObject.toString();
							String value = RBCJSONUtils.getString(parameters, key);

							new StringBuilder("Request body key: ").append(key).append("; value: ").append(value);
							logger.logEntry();

							if (!RBCStringUtils.isEmpty(value)) {
								if (RBCStringUtils.equalsIgnoreCase("body", key)) {
									bodyString.append(value);
								} else {
									if (hasUrlParameters) {
										try {
											// Adds a separator only when the url doesn't already
											// end in one.
											if (!RBCStringUtils.endsWith(url, "?") && !RBCStringUtils.endsWith(url, "&")) {
												url.append("&");
											}

											String keyEncoded = URLEncoder.encode(key, "UTF-8");
											String valueEncoded = URLEncoder.encode(value, "UTF-8");
											url.append(keyEncoded).append("=").append(valueEncoded).append("&");
											new StringBuilder("Encoded request url key: ").append(keyEncoded).append("; value: ").append(valueEncoded);
											logger.logEntry();
										} catch (UnsupportedEncodingException e) {
											logger.logFailure();
										}
									} else {
										try {
											String keyEncoded = URLEncoder.encode(key, "UTF-8");
											String valueEncoded = URLEncoder.encode(value, "UTF-8");

											// A form body always starts with "&". Example: {a:"1",
											// b:"2"} builds "&a=1&b=2&", and the trailing "&" is
											// removed below.
											if (bodyString.length() == 0) {
												bodyString.append("&");
											}

											bodyString.append(keyEncoded).append("=").append(valueEncoded).append("&");
											new StringBuilder("Encoded request body key: ").append(keyEncoded).append("; value: ").append(valueEncoded);
											logger.logEntry();
										} catch (UnsupportedEncodingException e) {
											logger.logFailure();
										}
									}
								}
							}
						}

						if (RBCStringUtils.endsWith(url.toString(), "&")) {
							// Delete last "&"
							url.deleteCharAt(url.length() - 1);
						}

						if (RBCStringUtils.endsWith(bodyString.toString(), "&")) {
							// Delete last "&"
							bodyString.deleteCharAt(bodyString.length() - 1);
						}
					}
				}

				// A malformed url throws MalformedURLException, an IOException, which the catch
				// below handles.
				URL serviceURL = new URL(url.toString());
				// The cast requires an https URL. Any other scheme is reported as an IOException,
				// which is caught below and passed to the callback.
				URLConnection urlConnection = serviceURL.openConnection();
				if (!(urlConnection instanceof HttpsURLConnection)) {
					throw new IOException("Only https URLs are supported: " + serviceURL);
				}
				HttpsURLConnection connection = (HttpsURLConnection) urlConnection;
				connection.setRequestMethod(isGet ? "GET" : "POST");
				connection.setDoInput(true);
				// Output must be enabled before getOutputStream is used to write the body.
				if (!isGet)
					connection.setDoOutput(true);
				// Redirects are not followed, so a 3xx is reported as its own status. It is
				// neither an error nor a success.
				connection.setInstanceFollowRedirects(false);
				connection.setUseCaches(false);

				// Milliseconds, defaulting to 11000, and applied only as the read timeout. optInt
				// gives 0 for a value that is not a number, and HttpURLConnection treats 0 as
				// waiting forever.
				int timeout = (options != null) && options.has("timeout") ? options.optInt("timeout") : 11000;
				logger.logEntry();
				connection.setReadTimeout(timeout);

				// Add headers, if any
				JSONObject headers = invocationData.has("headers") ? RBCJSONUtils.getJSONObject(invocationData, "headers") : null;

				// Headers with empty values are skipped. A caller's Content-Type is replaced below
				// whenever a body is sent.
				if (headers != null) {
					for (Iterator<?> it = headers.keys(); it.hasNext();) {
						Object keyObject = it.next();
						String key = keyObject.toString();
						String value = RBCJSONUtils.getString(headers, key);

						new StringBuilder("Request header key: ").append(key).append("; value: ").append(value);
						logger.logEntry();

						if (!RBCStringUtils.isEmpty(value)) {
							connection.addRequestProperty(key, value);
						}
					}
				}

				// Add any cookies we persisted from previous calls, if cookie management is enabled
				if ((cookiesEnabled) && (cookies.size() > 0)) {
					int i = 0;
					String requestHost = serviceURL.getHost();
					// An empty path counts as "/" for the cookie path check.
					String requestPath = RBCStringUtils.isEmpty(serviceURL.getPath()) ? "/" : serviceURL.getPath();

					Set<Map.Entry<HttpCookie, String>> cookieEntrySet = cookies.entrySet();
					for (Iterator<Map.Entry<HttpCookie, String>> iterator = cookieEntrySet.iterator(); iterator.hasNext();) {
						HttpCookie storedCookie = iterator.next().getKey();
						// Only an unexpired cookie whose domain is the request host, or a domain the
						// host lies in, and whose path starts the request path is sent, as name=value.
						String cookieDomain = RBCStringUtils.removeStart(storedCookie.getDomain(), ".");
						// Example: a stored domain ".example.com" becomes "example.com". Host
						// "api.example.com" matches because it ends with ".example.com", while
						// "badexample.com" does not. Path "/api" matches "/api/v1", and a null
						// path matches any path.
						if (storedCookie.hasExpired()
								|| !(RBCStringUtils.equalsIgnoreCase(requestHost, cookieDomain) || RBCStringUtils.endsWithIgnoreCase(requestHost, "." + cookieDomain))
								|| ((storedCookie.getPath() != null) && !requestPath.startsWith(storedCookie.getPath()))) {
							continue;
						}
						String cookieValue = storedCookie.getName() + "=" + storedCookie.getValue();
						// addRequestProperty adds a value instead of replacing one, so every
						// matching cookie goes out under the Cookie header.
						connection.addRequestProperty("Cookie", cookieValue);
						new StringBuilder("Set cookie ").append(i).append(".: value: ").append(cookieValue);
						logger.logEntry();
						i++;
					}
				}

				// The type is guessed from the trimmed body. A case-insensitive "<?xml" prefix
				// gives XML, text wrapped in braces gives JSON, and anything else, such as
				// "[1,2]", gives form encoding.
				if (bodyString.length() > 0) {
					String bodyStringTrimmed = RBCStringUtils.trimToEmpty(bodyString.toString());
					String contentType = null;
					if (RBCStringUtils.startsWithIgnoreCase(bodyStringTrimmed, "<?xml")) {
						contentType = "application/xml; charset=utf-8";
					} else if (RBCStringUtils.startsWith(bodyStringTrimmed, "{") && RBCStringUtils.endsWith(bodyStringTrimmed, "}")) {
						contentType = "application/json; charset=utf-8";
					} else {
						contentType = "application/x-www-form-urlencoded";
					}

					connection.setRequestProperty("Content-Type", contentType);
					logger.logEntry();
					// The length is counted in UTF-8 bytes, not characters ("é" is one char, two
					// bytes), and it matches because the same trimmed string and charset are
					// written next. Writing opens the connection, so the connect() call below then
					// has no effect.
					connection.setFixedLengthStreamingMode(bodyStringTrimmed.getBytes("UTF-8").length);
					IOUtils.write(bodyStringTrimmed, connection.getOutputStream(), "UTF-8");
				}

				connection.connect();
				// Failure to get a response throws IOException, which the catch below handles.
				int responseCode = connection.getResponseCode();
				logger.logEntry();

				RBCHTTPStatus httpStatus = new RBCHTTPStatus(responseCode);
				new StringBuilder("httpStatus: ").append(httpStatus);
				logger.logEntry();

				RBCJSONUtils.setValue(responseJSON, "status", responseCode);
				// readyState 4 is set for every request that gets this far.
				RBCJSONUtils.setValue(responseJSON, "readyState", 4);

				// Iterate HTTP response headers; cookies are parsed out of HTTP response if cookie management is enabled
				JSONObject headerJSONObject = new JSONObject();
				Map<String, List<String>> headersMap = connection.getHeaderFields();

				if (headersMap != null) {
					String headerKey = null;
					int i = 0;

					for (Iterator<String> it = headersMap.keySet().iterator(); it.hasNext();) {
						headerKey = it.next();
						// A header with one value is stored as a string; one with several, such as
						// two Set-Cookie lines, is stored as a JSON array like ["a=1","b=2"].
						boolean isListType = headersMap.get(headerKey).size() > 1;
						JSONArray valuesListJSONArray = new JSONArray();
						Object valuesObject = null;

						for (Iterator<String> listValuesIterator = headersMap.get(headerKey).iterator(); listValuesIterator.hasNext();) {
							String headerValue = listValuesIterator.next();
							new StringBuilder("response header ").append(i).append(". key: ").append(headerKey).append("; value: ").append(headerValue);
							logger.logEntry();
							if (isListType) {
								valuesListJSONArray.put(headerValue);
							} else {
								RBCJSONUtils.setValue(headerJSONObject, headerKey, headerValue);
							}

							// HTTP response potentially contains cookies, preserve if cookie management is enabled
							if ((cookiesEnabled) && (RBCStringUtils.equals("Set-Cookie", headerKey))) {
								List<HttpCookie> cookieList = HttpCookie.parse(headerValue);

								for (HttpCookie cookie : cookieList) {
									// Gives each stored cookie a domain, so the send-time domain
									// check has one to compare.
									if (cookie.getDomain() == null) {
										cookie.setDomain(serviceURL.getHost());
									}
									cookies.put(cookie, headerValue);
									new StringBuilder("Get cookie ").append(i).append(".: value: ").append(headerValue);
									logger.logEntry();
								}
							}
							// Counts every header value and is used only in log text.
							i++;
						}
						if (isListType) {
							valuesObject = valuesListJSONArray;
							RBCJSONUtils.setValue(headerJSONObject, headerKey, valuesObject);
						}
					}

					RBCJSONUtils.setValue(responseJSON, "headers", headerJSONObject);
				}

				// Status codes 400–499, 500–599 and 1000–1099 count as errors, and their body is
				// read from the error stream instead of the input stream; an error with no error stream
				// (e.g. a 401 to a streamed POST) has an empty body.
				boolean isError = ((httpStatus.code >= 400) && (httpStatus.code <= 499)) || ((httpStatus.code >= 500) && (httpStatus.code <= 599)) || ((httpStatus.code >= 1000) && (httpStatus.code <= 1099));
				InputStream streamToUse = isError ? connection.getErrorStream() : connection.getInputStream();
				// IOUtils.toString(InputStream) decodes with the platform default charset.
				String responseText = streamToUse == null ? "" : IOUtils.toString(streamToUse);
				responseText = RBCStringUtils.trim(responseText);
				JSONObject responseObject = null;

				// Non-empty text is kept raw as responseText. A JSON Content-Type parses it
				// directly; otherwise the XML checks below decide how it is prepared.
				if (!RBCStringUtils.isEmpty(responseText)) {
					RBCJSONUtils.setValue(responseJSON, "responseText", responseText);
					logger.logEntry();

					// JSON, check Content-Type response header
					if (headerContains(connection.getHeaderFields(), "Content-Type", "json")) {
						responseObject = RBCJSONUtils.toJSONObject(responseText);
					} else {
						// XML, check Content-Type response header or <?xml prefix
						boolean isXML = RBCStringUtils.startsWith(responseText, "<?xml") || headerContains(connection.getHeaderFields(), "Content-Type", "xml");

						// Validate matching root node opening and closing tag
						Matcher matcher = null;
						boolean rootNodeMatches = false;
						Pattern pattern = null;

						if (!isXML) {
							// Finds the first "<word"; the text counts as XML if it ends with the
							// matching close tag. Example: "<Envelope>...</Envelope>" gives
							// "Envelope" and matches. "<a:Envelope>" yields only "a", because \w
							// stops at ":".
							String periodOrColonRegex = "<\\w+";
							pattern = Pattern.compile(periodOrColonRegex);
							matcher = pattern.matcher(responseText);

							if (matcher.find()) {
								String rootNodeName = RBCStringUtils.substringAfter(matcher.group(), "<");
								logger.logEntry();
								rootNodeMatches = RBCStringUtils.endsWith(responseText, String.format("</%s>", rootNodeName));
							}
						}

						isXML = isXML || rootNodeMatches;

						if (isXML) {
							// The matcher scans the text as it was when created, so removals
							// inside the loop don't affect which declarations are found. Example:
							// '<soap:Body xmlns:soap="u">' loses "soap:" here and "xmlns:" below,
							// ending as '<Body soap="u">'.
							String namespaceRegex = "xmlns:(.+?)=\"";
							pattern = Pattern.compile(namespaceRegex);
							matcher = pattern.matcher(responseText);

							// Remove prefixes of the namespaces declared in the response
							for (; matcher.find();) {
								String namespace = String.format("%s:", RBCStringUtils.substringBetween(matcher.group(), "xmlns:", "=\""));

								if (RBCStringUtils.contains(responseText, namespace)) {
									logger.logEntry();
									responseText = RBCStringUtils.remove(responseText, namespace);
								}
							}

							// Remove any ns[n]: prefix
							String nsRegex = "ns\\d+:";
							// Removes every "ns" plus digits plus ":" prefix in any case, such as
							// "ns2:" or "NS10:".
							pattern = Pattern.compile(nsRegex, Pattern.CASE_INSENSITIVE | Pattern.DOTALL | Pattern.UNICODE_CASE);
							matcher = pattern.matcher(responseText);

							if (matcher.find()) {
								logger.logEntry();
								responseText = matcher.replaceAll("");
							}

							if (RBCStringUtils.contains(responseText, "ns2:")) {
								logger.logEntry();
								responseText = RBCStringUtils.remove(responseText, "ns2:");
							}

							if (RBCStringUtils.contains(responseText, "xmlns:")) {
								logger.logEntry();
								responseText = RBCStringUtils.remove(responseText, "xmlns:");
							}

							responseObject = RBCJSONUtils.toJSONObject(responseText);
						} else {
							responseObject = RBCJSONUtils.toJSONObject(responseText);
						}
					}
				} else {
					// Empty text also goes through toJSONObject; only a non-null result is stored
					// as invocationResult.
					responseObject = RBCJSONUtils.toJSONObject(responseText);
				}

				if (responseObject != null) {
					RBCJSONUtils.setValue(responseJSON, "invocationResult", responseObject);
					new StringBuilder("responseJSON: ").append(responseObject);
					logger.logEntry();
				}

				RBCJSONUtils.setValue(resultJSON, "response", responseJSON);

				// Only 2xx sets "isSuccessful", and it is set as the string "true". Other statuses
				// leave the key absent, so callers must treat a missing key as failure.
				boolean isSuccessful = (httpStatus.code >= 200) && (httpStatus.code <= 299);
				if (isSuccessful) {
					RBCJSONUtils.setValue(resultJSON, "isSuccessful", "true");
				}
			} catch (IOException exception) {
				// Reached for a bad url, a non-https scheme, and connect, write or read failures,
				// including timeouts.
				logger.logFailure();

				RBCJSONUtils.setValue(resultJSON, "isSuccessful", "false");

				// A timeout is recognised by its class name in the exception text and reported as
				// status 408 with readyState 4.
				boolean isTimeout = RBCStringUtils.contains(exception.toString(), "java.net.SocketTimeoutException");
				if (isTimeout) {
					RBCJSONUtils.setValue(responseJSON, "status", HttpURLConnection.HTTP_CLIENT_TIMEOUT);
					RBCJSONUtils.setValue(responseJSON, "readyState", 4);
				}

				RBCJSONUtils.setValue(responseJSON, "statusText", "error");
				RBCJSONUtils.setValue(responseJSON, "textStatus", exception.getMessage());
				// The exception object itself is put in the response, next to its message in
				// textStatus.
				RBCJSONUtils.setValue(responseJSON, "exception", exception);

				RBCJSONUtils.setValue(resultJSON, "response", responseJSON);
			}

			return resultJSON;
		}
	};

	/**
	 * Reject with message, if param is null or empty.
	 * 
	 * @param param
	 *            value of param to reject on
	 * @param paramName
	 *            a name to return to the callback for this param
	 * @param callback
	 *            callback for reject object with isSuccessful = false
	 * @return true, if rejected
	 */
	private static boolean rejectIfEmpty(String param, String paramName, RBCCallbackHandler callback) {
		// The values go into the JSON text without escaping, and a null param is formatted as
		// "null". Example: paramName "invocationData.url" with "" gives {"isSuccessful": false,
		// "response": {"invocationData.url": "", "statusText": "error", "textStatus":
		// "invocationData.url is mandatory"}}. The callback is called at once on the caller's
		// thread, so it must not be null.
		boolean rejected = false;

		if (RBCStringUtils.isEmpty(param)) {
			rejected = true;

			JSONObject json = RBCJSONUtils.toJSONObject(String.format("{" + "\"isSuccessful\": false, " + "\"response\": {" + "\"%s\": \"%s\", " + "\"statusText\": " + "\"error\", " + "\"textStatus\": " + "\"%s\"" + "}" + "}", paramName,
					param, paramName + " is mandatory"));
			callback.handle(json);
		}

		return rejected;
	}

	/**
	 * Execute request.
	 * 
	 * @param invocationData
	 *            the invocation data
	 * @param options
	 *            the options
	 * @param callbackHandler
	 *            the callback
	 */
	public final void execute(final JSONObject invocationData, final JSONObject options, final RBCCallbackHandler callbackHandler) {
		// Validation runs synchronously on the calling thread; only a valid request starts a
		// background task. The wrapper callbacks exist so that rejectIfEmpty always has a non-null
		// handler even when callbackHandler is null.
		try {
			new StringBuilder("RBCSimpleHTTPClient.execute enter with invocationData: ").append(invocationData).append("; options: ").append(options).append("; callbackHandler: ").append(callbackHandler);
			logger.logEntry();

			// Checked first, because the url lookup below reads from invocationData.
			if (invocationData == null) {
				rejectIfEmpty(null, "invocationData", new RBCCallbackHandler() {
					@Override
					public final void handle(Object json) {
						if (callbackHandler != null) {
							callbackHandler.handle((JSONObject) json);
						}
					}
				});

				return;
			}

			// Only a missing or empty url is rejected here; a non-https scheme fails later, inside
			// the task.
			String invocationDataProperty = RBCJSONUtils.getString(invocationData, "url");
			if (rejectIfEmpty(invocationDataProperty, "invocationData.url", new RBCCallbackHandler() {
				@Override
				public final void handle(Object json) {
					if (callbackHandler != null) {
						callbackHandler.handle((JSONObject) json);
					}
				}
			})) {
				return;
			}

			// A new task every call, since an AsyncTask instance can be executed only once.
			// execute() is meant to be called from the main thread.
			SimpleHTTPClientTask task = new SimpleHTTPClientTask(invocationData, options, callbackHandler);
			task.execute();
		} finally {
			// Runs on every exit, including the early rejections.
			logger.logEntry();
		}
	}
}
