/*
 * Turns a raw HTTP result into a typed service callback. An error status goes straight to the
 * failure path, while a non-error body is deserialized on the thread pool and delivered back on
 * the UI thread. handleResponse chooses the route. ProcessResponseTask parses the body in the
 * background, then in onPostExecute either wraps the parsed object with its own status code or
 * falls back to reportFailure. The callback and deserializer are fixed at construction and shared
 * by every task started from this instance.
 */
package com.valvario.mobile.shared.restclient.impl;

import android.os.AsyncTask;

import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.shared.domain.ResponseStatusCode;
import com.valvario.mobile.shared.parser.BaseResponse;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.restclient.AsyncHttpCallback;
import com.valvario.mobile.shared.restclient.HttpStatus;
import com.valvario.mobile.shared.service.ServiceCallback;
import com.valvario.mobile.shared.service.ServiceEnvironments;
import com.valvario.mobile.shared.service.ServiceError;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * Is a helper class that helps provide a simple way to handle the response of
 * an http request in an async manner.
 * </p>
 *
 * @param <O> the type of the deserialized response
 */
public class DefaultHttpCallback<O extends BaseResponse> implements AsyncHttpCallback {

    /* canonical name of this class. */
    public static final String canonicalName = DefaultHttpCallback.class.getCanonicalName();
    /**
     * Each handled response ends in one call to either onSuccess or onFailure on this callback.
     */
    private ServiceCallback<Response<O>, ResponseStatusCode> callback;
    private ServiceDeserializer<O> deserializer;

    public DefaultHttpCallback(ServiceCallback callback,
                               ServiceDeserializer<O> deserializer) {
        this.callback = callback;
        this.deserializer = deserializer;
    }

    @Override
    public final void handleResponse(final HttpStatus status,
                                     Map<String, List<String>> header,
                                     final Throwable throwable,
                                     final String body) {

        // Error statuses skip parsing, so their body is ignored; only non-error responses use a
        // background thread for deserialization.
        if (status.isError())
            reportFailure(status, throwable);
        else
            new ProcessResponseTask(status).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, body);
    }

    /**
     * Picks the error code in order of precedence: an SSL status first, keeping the throwable,
     * then a network-unavailable code, and otherwise a generic unhandled error. With a null status
     * no error is built and onFailure receives null.
     */
    private void reportFailure(HttpStatus status, Throwable throwable) {
        ServiceError<ResponseStatusCode> error = null;

        if (status != null) {
            if (status.isSslError()) {
                error = new ServiceError<>(ResponseStatusCode.SSLException);
                error.exception = throwable;
            } else if (HttpStatus.isNetworkUnavailable(status.code)) {
                error = new ServiceError<>(ResponseStatusCode.NetworkNotAvailable);
            } else {
                error = new ServiceError<>(ResponseStatusCode.UnhandledException);
            }
            error.httpStatusCode = status.code;
            // For example, a status with code 503 yields the details "HTTP 503" followed by that
            // status's reason phrase.
            error.details = Arrays.asList("HTTP " + status.code, status.getReasonPhrase());
        }

        callback.onFailure(error);
    }

    private final class ProcessResponseTask extends AsyncTask<String, Void, O> {
        HttpStatus status;

        ProcessResponseTask(HttpStatus status) {
            this.status = status;
        }

        @Override
        protected O doInBackground(String... strings) {
            // Runs on a pool thread, so deserialization never blocks the UI thread; a null result
            // tells onPostExecute that parsing failed.
            O response = parseResponse(strings);
            return response;
        }

        @Override
        protected void onPostExecute(O response) {
            if (response != null) {
                // The code stays -1 when the parsed Status or its code is missing or not an
                // integer; for example, a code of "OK" makes parseInt throw and the response is
                // still delivered with -1.
                int statusCode = -1;
                try {
                    String statusCodeStr = response.Status.code;
                    statusCode = Integer.parseInt(statusCodeStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Response<O> serviceResponse = new Response<>(statusCode, response);

                // The session timestamp is refreshed only for a parsed response, and before the
                // callback runs.
                ServiceEnvironments.getInstance().getUserSessionManager().refreshTimestamp();
                callback.onSuccess(serviceResponse);
            } else {
                /* the body could not be parsed into a response. */
                Throwable exception = new NullPointerException("response == null || response.getResponseData() == null");
                // Reuses the HTTP status that was judged non-error, so the failure carries that
                // status's code and reason phrase.
                reportFailure(status, exception);
            }
        }

        private O parseResponse(String... strings) {
            O response = null;
            try {
                // Only the first varargs element is parsed, since the task is executed with the
                // single body string; any exception from the deserializer is swallowed and yields
                // null.
                response = deserializer.deserialize(strings[0]);
            } catch (Exception e) {
                // a body that cannot be parsed is reported as a null response
            }
            return response;
        }
    }
}
