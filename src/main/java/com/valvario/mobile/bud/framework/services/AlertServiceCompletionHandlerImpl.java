/*
 * Routes a service response to overridable hooks. onError runs when a transport error is present.
 * handleSuccess runs for status "0", "3M00020000" or "3M00010000". handleError runs for any other
 * status, and also for a null status after UNKNOWN_ERROR has been stamped into it. The context and
 * fragment are held through weak references, so this handler does not keep them from being
 * collected.
 */
package com.valvario.mobile.bud.framework.services;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.valvario.mobile.shared.domain.BaseMessage;
import com.valvario.mobile.shared.domain.ResponseStatusCode;
import com.valvario.mobile.shared.service.ServiceCompletionHandler;
import com.valvario.mobile.shared.service.ServiceError;
import com.valvario.mobile.webservices.MobilizerStatusCodes;

import java.lang.ref.WeakReference;

public class AlertServiceCompletionHandlerImpl<T extends BaseMessage> implements
                                                                     ServiceCompletionHandler<T> {

    private WeakReference<Context> contextRef;
    private boolean fragmentMode;
    private WeakReference<Fragment> fragmentRef;

    public AlertServiceCompletionHandlerImpl(Context context) {
        contextRef = new WeakReference<>(context);
    }

    public AlertServiceCompletionHandlerImpl(Fragment fragment) {
        fragmentMode = true;
        fragmentRef = new WeakReference<>(fragment);
        // getActivity may return null when the fragment is not attached, which leaves the weak
        // reference empty.
        contextRef = new WeakReference<>(fragment.getActivity());
    }

    @Override
    public void complete(T response, ServiceError<ResponseStatusCode> serviceError) {
        // Response is dereferenced whenever serviceError is null. onComplete runs once on every
        // path.
        if (serviceError != null) {
            // Only onError runs in this case, so response may be null here.
            onError(response, serviceError);
        } else if (response.getStatusCode() != null) {
            if (response.getStatusCode().equals("0") || response
                    .getStatusCode()
                    .equals("3M00020000") || response
                            .getStatusCode()
                            .equals("3M00010000")) {
                handleSuccess(response);
            } else {
                handleError(response);
            }
        } else {
            // The status is filled in so that handleError overrides always see a non-null code.
            response.setStatusCode(MobilizerStatusCodes.UNKNOWN_ERROR.toString());
            handleError(response);
        }
        onComplete();
    }

    /**
     * No-op by default; subclasses override it.
     */
    public void handleSuccess(T response) {
    }

    public void handleError(T response) {
        getClass().getName();
        new StringBuilder("Mobilizer Error Alert: ").append(response.getStatusCode()).append(" - ")
                .append(response.getStatusValue());
    }

    /**
     * No-op by default, and it receives the response even when that response is null.
     */
    public void onError(T response, ServiceError<ResponseStatusCode> serviceError) {
    }

    public void onComplete() {
    }
}
