/*
 * Base callback for service calls that acts on a response only while its activity, and its
 * fragment if one was given, can still show UI. complete checks that state with canShowDialog. It
 * then shows a service-error dialog, ends the session on SESSION_EXPIRED, shows a status-code
 * error dialog, or calls the abstract handleSuccess, and then calls onComplete. The activity and
 * fragment are held through weak references, so they are read again on each call and may come back
 * null.
 */
package com.valvario.mobile.bud.framework.services;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.activities.PreAuthMainActivity;
import com.valvario.mobile.bud.common.StatusCodes;
import com.valvario.mobile.bud.framework.DialogFactory;
import com.valvario.mobile.bud.framework.IButtonAction;
import com.valvario.mobile.shared.domain.BaseMessage;
import com.valvario.mobile.shared.domain.ResponseStatusCode;
import com.valvario.mobile.shared.service.ServiceCompletionHandler;
import com.valvario.mobile.shared.service.ServiceEnvironments;
import com.valvario.mobile.shared.service.ServiceError;
import com.valvario.mobile.webservices.MobilizerStatusCodes;

import java.lang.ref.WeakReference;

public abstract class ServiceCompletionHandlerImpl<T extends BaseMessage> implements ServiceCompletionHandler {
    private WeakReference<Activity> activityRef;
    /**
     * Records which constructor was used; canShowDialog requires a live fragment only when this is
     * true.
     */
    private boolean fragmentAttached;
    private WeakReference<Fragment> fragmentRef;

    public ServiceCompletionHandlerImpl(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public ServiceCompletionHandlerImpl(Fragment f) {
        fragmentAttached = true;
        fragmentRef = new WeakReference<>(f);
        // Captured when the handler is built, so it stays empty if the fragment had no activity at
        // that moment.
        activityRef = new WeakReference<>(f.getActivity());
    }

    @Nullable
    public final Fragment getFragment() {
        return fragmentRef != null ? fragmentRef.get() : null;
    }

    @Nullable
    public final Activity getActivity() {
        return activityRef != null ? activityRef.get() : null;
    }

    /**
     * Checks that the Fragment/Activity is still in a state where the Response result can be shown.
     *
     * @return true if the result can be shown, false otherwise
     */
    private boolean canShowDialog(Fragment f, Activity context) {
        // A handler built from an activity must have no fragment. One built from a fragment needs
        // that fragment still added and neither removing nor detached.
        boolean fragmentCheck = (!fragmentAttached && f == null) ||
                                (fragmentAttached && f != null && !f.isDetached() && !f.isRemoving() && f.isAdded());
        boolean contextCheck = context != null && !context.isFinishing() && !context.isDestroyed();

        //if the fragment is in an invalid state, or the context is in an invalid state, then dont continue
        return fragmentCheck && contextCheck;
    }

    @Override
    public final void complete(Object response, ServiceError serviceError) {
        BaseMessage castResponse = (BaseMessage) response;
        // A null response with a non-null error is accepted and goes to showServiceError.
        if (castResponse == null && serviceError == null) {
            throw new IllegalArgumentException("Must contain either response or serviceError");
        }

        Activity activity = getActivity();
        // When the UI is not in a usable state, nothing runs, including onComplete.
        if (canShowDialog(getFragment(), activity)) {
            if (serviceError != null) {
                showServiceError((ServiceError<ResponseStatusCode>) serviceError);
            } else {
                // canShowDialog already requires a non-null activity, so the else branch below
                // runs only when the status code is null.
                if (castResponse.getStatusCode() != null && activity != null) {

                    if (castResponse.getStatusCode().equals(MobilizerStatusCodes.SESSION_EXPIRED.toString())) {
                        // The session ends and PreAuthMainActivity starts before the current
                        // activity finishes; onComplete still runs afterwards.
                        ServiceEnvironments.getInstance().getUserSessionManager().endSession();
                        Intent intent = new Intent(activity, PreAuthMainActivity.class);
                        activity.startActivity(intent);
                        activity.finish();
                    } else if (!castResponse.getStatusCode().equals(MobilizerStatusCodes.SUCCESS.toString())
                               && !castResponse.getStatusCode().equals(MobilizerStatusCodes.PARTIAL_DATA_RETURNED.toString())
                               && !castResponse.getStatusCode().equals(MobilizerStatusCodes.PARTIAL_DATA_RETURNED_CREDIT.toString())
                               && !MobilizerStatusCodes.ALERT_SUCCESS.toString().equalsIgnoreCase(castResponse.getStatusCode())) {
                        showMobilizerError((T) castResponse);
                    } else {
                        handleSuccess((T) castResponse);
                    }
                } else {
                    // The code is filled in so that showMobilizerError and its overrides see a
                    // non-null status.
                    castResponse.setStatusCode(MobilizerStatusCodes.UNKNOWN_ERROR.toString());
                    showMobilizerError((T) castResponse);
                }
            }
            onComplete();
        }
    }

    public abstract void handleSuccess(T response);

    public void showServiceError(ServiceError<ResponseStatusCode> serviceError) {
        // The status code is turned into a string resource through StatusCodes for the dialog
        // text.
        ResponseStatusCode status = serviceError.statusCode;

        // Relies on the activity having been checked in complete; a direct call without a live
        // activity reaches getResources on null.
        DialogFactory.createSingleButtonDialog(getActivity(),
                                               null,
                                               getActivity().getResources().getString(StatusCodes.getStatusMessageId(status)),
                                               new IButtonAction() {
                                                   @Override
                                                   public final void performAction() {
                                                   }
                                               },
                                               getActivity().getResources().getString(R.string.ok)).show();
    }

    public void showMobilizerError(T response) {
        getClass().getName();
        new StringBuilder("Mobilizer Error: ").append(response.getStatusCode()).append(" - ")
                .append(response.getStatusValue());

        Fragment f = getFragment();
        Activity context = getActivity();
        // Checked again here because subclasses can call this method outside complete.
        if (canShowDialog(f, context)) {
            // For status 130501 no dialog is shown, and this method does not call onComplete.
            if (!response.getStatusCode().equals("130501")) {
                DialogFactory.createSingleButtonDialog(context,
                                                       null,
                                                       context.getResources().getString(StatusCodes.getErrorMessageIdFromString(response.getStatusCode())),
                                                       new IButtonAction() {
                                                           @Override
                                                           public final void performAction() {
                                                           }
                                                       },
                                                       context.getResources().getString(R.string.ok)).show();
                // complete calls onComplete again after this returns, so overrides see two calls
                // when this dialog is shown.
                onComplete();
            }
        }
    }

    /**
     * No-op by default; complete calls it after the handling above whenever the UI check passes.
     */
    public void onComplete() {
    }
}
