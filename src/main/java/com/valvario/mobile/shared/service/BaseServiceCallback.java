package com.valvario.mobile.shared.service;

import com.valvario.mobile.shared.domain.BaseMessage;
import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.shared.domain.ResponseStatusCode;
import com.valvario.mobile.shared.parser.BaseResponse;
import com.valvario.mobile.shared.parser.Status;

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
        // The handler receives the instance given to the constructor; a message the caller left
        // without a status gets the server's status from the response body.
        if (responseToReturn instanceof BaseMessage && ((BaseMessage) responseToReturn).getStatusCode() == null
                && response != null && response.body instanceof BaseResponse && ((BaseResponse) response.body).Status != null) {
            Status status = ((BaseResponse) response.body).Status;
            ((BaseMessage) responseToReturn).setStatusCode(status.code);
            ((BaseMessage) responseToReturn).setStatusValue(status.value);
        }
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
