package com.valvario.mobile.webservices.service.QuickBalance;

import com.valvario.mobile.shared.service.ServiceError;

/**
 * Response handler, parameterized over the response type and the error enum.
 *
 * @param <T> response type
 * @param <U> error code enum
 */
public interface ISamResponseHandler<T, U extends Enum<U>> {
    /**
     * Call on success.
     *
     * @param tResponse the response
     */
    void onSuccess(T tResponse);

    /**
     * Call on failure.
     *
     * @param serviceError the error
     */
    void onFailure(ServiceError<U> serviceError);
}
