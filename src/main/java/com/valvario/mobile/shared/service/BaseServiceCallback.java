package com.valvario.mobile.shared.service;

import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.shared.domain.ResponseStatusCode;

/**
 * Simply takes type of application specific wrapper response and callback.
 * Serves as base class for application specific wrapper callbacks.
 *
 */
public abstract class BaseServiceCallback<T, R> implements ServiceCallback<Response<R>, ResponseStatusCode> {
    private T responseToReturn;
    private ServiceCompletionHandler<T> responseHandler;

    public BaseServiceCallback(T responseToReturn, ServiceCompletionHandler<T> responseHandler) {
            this.responseToReturn = responseToReturn;
            this.responseHandler = responseHandler;
        }

    @Override
    public void onSuccess(Response<R> response) {
        // The wrapped response is always discarded; the handler receives the instance given to the
        // constructor, so the caller must fill it before or during success.
        responseHandler.complete(responseToReturn, null);
    }

    @Override
    public void onFailure(ServiceError<ResponseStatusCode> e) {
        // On failure the handler gets null as the response, never the stored instance.
        responseHandler.complete(null, e);
    }

    protected ServiceCompletionHandler<T> getResponseHandler() {
        return responseHandler;
    }

    public T getResponse() {
        return responseToReturn;
    }
}
