/*
 * Contract for running a request and reporting its response or error to a callback.
 */
package com.valvario.mobile.shared.service;

import com.valvario.mobile.shared.domain.Response;

public interface Service<I, O, E extends Enum<E>> {

    void execute(I request, ServiceCallback<Response<O>, E> callback);
}
