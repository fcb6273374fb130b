/*
 * Receives either a successful response or a service error carrying an enum status code.
 */
package com.valvario.mobile.shared.service;

import com.valvario.mobile.shared.domain.Response;

public interface ServiceCallback<R extends Response,E extends Enum<E>> {
    void onSuccess(R response);
    void onFailure(ServiceError<E> e);
}
