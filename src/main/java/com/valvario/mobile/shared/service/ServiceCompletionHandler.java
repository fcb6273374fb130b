/*
 * Result sink; BaseServiceCallback passes either the response or the error, with the other null.
 */
package com.valvario.mobile.shared.service;

import com.valvario.mobile.shared.domain.ResponseStatusCode;

public interface ServiceCompletionHandler<T> {
    public void complete( T response, ServiceError<ResponseStatusCode> e );
}
