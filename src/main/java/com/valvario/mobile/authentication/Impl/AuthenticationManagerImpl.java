/*
 * Implements each authentication call by building a request object, creating a fresh service bound
 * to the stored Context, and posting the request with a callback that wraps both that service and
 * the caller's handler. The Context lives in the ApplicationLifespanVariables singleton and is set
 * by initialize, so initialize must run before any call for the services to get a non-null
 * Context. Results reach the caller only through the handler passed in. One manager instance
 * serves the whole process.
 */
package com.valvario.mobile.authentication.Impl;

import android.content.Context;

import com.valvario.mobile.authentication.API.AuthenticationManager;
import com.valvario.mobile.authentication.API.AuthenticationResponseHandler;
import com.valvario.mobile.authentication.Impl.AnswerEAA.AnswerEAAService;
import com.valvario.mobile.authentication.Impl.AnswerEAA.AnswerEAAService.AnswerEAAResponseCallback;
import com.valvario.mobile.authentication.Impl.CheckSession.CheckSessionService;
import com.valvario.mobile.authentication.Impl.CheckSession.CheckSessionService.CheckSessionResponseCallback;
import com.valvario.mobile.authentication.Impl.PVQ.PvqService;
import com.valvario.mobile.authentication.Impl.PVQ.PvqService.PvqResponseCallback;
import com.valvario.mobile.authentication.Impl.PVQQuestions.PVQQuestionsService;
import com.valvario.mobile.authentication.Impl.PVQQuestions.PVQQuestionsService.PVQQuestionsResponseCallback;
import com.valvario.mobile.authentication.Impl.SetupPVQ.SetupPvqService;
import com.valvario.mobile.authentication.Impl.SetupPVQ.SetupPvqResponseCallback;
import com.valvario.mobile.authentication.Impl.SignIn.SignInService;
import com.valvario.mobile.authentication.Impl.SignIn.SignInServiceCallback;
import com.valvario.mobile.authentication.Impl.SignOut.SignOutService;
import com.valvario.mobile.authentication.Impl.SignOut.SignOutService.SignOutResponseCallback;
import com.valvario.mobile.authentication.Impl.WTM.WTMService;
import com.valvario.mobile.authentication.Impl.WTM.WTMService.WTMResponseCallback;
import com.valvario.mobile.authentication.components.domain.AnswerEAARequest;
import com.valvario.mobile.authentication.components.domain.CheckSessionRequest;
import com.valvario.mobile.authentication.components.domain.PvqQuestionsRequest;
import com.valvario.mobile.authentication.components.domain.PvqRequest;
import com.valvario.mobile.authentication.components.domain.SetupPvqRequest;
import com.valvario.mobile.authentication.components.domain.SignInRequest;
import com.valvario.mobile.authentication.components.domain.WtmRequest;
import com.valvario.mobile.shared.domain.UserLOBSystemType;
import com.valvario.mobile.shared.service.ServiceEnvironments;

public class AuthenticationManagerImpl implements AuthenticationManager {
    private static final String logTag = AuthenticationManagerImpl.class.getSimpleName();
    /**
     * Created eagerly when the class loads, so initialize returns this same object on every call,
     * whatever Context it receives.
     */
    private static AuthenticationManager instance = new AuthenticationManagerImpl();

    /**
     * Stores the given Context for all later service calls and returns the shared manager; a later
     * call replaces the stored Context, and passing null clears it.
     */
    public static AuthenticationManager initialize(Context context) {
        if (ApplicationLifespanVariables.getInstance().context != null) {
            new StringBuilder("Old Context: ").append(ApplicationLifespanVariables.getInstance().context.hashCode());
        }

        if (context != null) {
            new StringBuilder("New Context: ").append(context.hashCode());
        }

        ApplicationLifespanVariables.getInstance().context = context;
        return instance;
    }

    @Override
    public final void signIn(String passcode, String token, boolean isRememberMeChecked, UserLOBSystemType lobSystemType, AuthenticationResponseHandler responseHandler, String ecatsValue, String ecatsTimestamp) {
        // The passcode and token go positionally into SignInRequest with the remember-me flag and
        // ECATS values; the LOB system type is not a constructor argument, so it is set on the
        // request afterwards.
        SignInRequest signInRequest = new SignInRequest(passcode, token, isRememberMeChecked, ecatsValue, ecatsTimestamp);
        signInRequest.lobSystemType = lobSystemType;
        // A new service is built per call, and this same instance is handed to the callback, so
        // the callback holds the service that posted this request.
        SignInService execution = new SignInService(ApplicationLifespanVariables.getInstance().context);
        execution.post(signInRequest, new SignInServiceCallback(execution, responseHandler));
    }

    @Override
    public final void requestPvq(String answer, AuthenticationResponseHandler responseHandler) {
        // The answer is the request's only input; the interface names this argument passcode.
        PvqRequest pvqRequest = new PvqRequest(answer);
        PvqService execution = new PvqService(ApplicationLifespanVariables.getInstance().context);
        execution.post(pvqRequest, new PvqResponseCallback(execution, responseHandler));
    }

    @Override
    public final void requestWtm(boolean wtmResponse, AuthenticationResponseHandler responseHandler) {
        // The flag, named includeTermOfAgreement in the interface, is the WtmRequest's only input.
        WtmRequest wtmRequest = new WtmRequest(wtmResponse);
        WTMService execution = new WTMService(ApplicationLifespanVariables.getInstance().context);
        execution.post(wtmRequest, new WTMResponseCallback(execution, responseHandler));
    }

    @Override
    public final void checkSession(AuthenticationResponseHandler responseHandler) {
        // Session check, EAA answer and question fetch take no caller input, so their requests
        // come from no-argument constructors.
        CheckSessionRequest request = new CheckSessionRequest();
        CheckSessionService execution = new CheckSessionService(ApplicationLifespanVariables.getInstance().context);
        execution.post(request, new CheckSessionResponseCallback(execution, responseHandler));
    }

    @Override
    public final void signOut(AuthenticationResponseHandler responseHandler) {
        SignOutService execution = new SignOutService(ApplicationLifespanVariables.getInstance().context);
        // The local user session is ended before the sign-out request is posted, so it is ended
        // even if the network call later fails.
        ServiceEnvironments.getInstance().getUserSessionManager().endSession();
        // Sign-out posts a null request, unlike the other calls, which each build a request
        // object.
        execution.post(null, new SignOutResponseCallback(execution, responseHandler));
    }

    @Override
    public final void answerEaa(AuthenticationResponseHandler responseHandler) {
        AnswerEAARequest request = new AnswerEAARequest();
        AnswerEAAService execution = new AnswerEAAService(ApplicationLifespanVariables.getInstance().context);
        execution.post(request, new AnswerEAAResponseCallback(execution, responseHandler));
    }

    @Override
    public final void getPvqQuestions(AuthenticationResponseHandler responseHandler) {
        PvqQuestionsRequest request = new PvqQuestionsRequest();
        PVQQuestionsService execution = new PVQQuestionsService(ApplicationLifespanVariables.getInstance().context);
        execution.post(request, new PVQQuestionsResponseCallback(execution, responseHandler));
    }

    @Override
    public final void setupPvq(String pvqNewAnswer1, String pvqNewAnswer2, String pvqNewAnswer3, String pvqNewQuestion1, String pvqNewQuestion2, String pvqNewQuestion3, AuthenticationResponseHandler responseHandler) {
        // Arguments pass through in the interface order: three answers, then three questions.
        SetupPvqRequest setupPvqRequest = new SetupPvqRequest(pvqNewAnswer1, pvqNewAnswer2, pvqNewAnswer3, pvqNewQuestion1, pvqNewQuestion2, pvqNewQuestion3);
        SetupPvqService execution = new SetupPvqService(ApplicationLifespanVariables.getInstance().context);
        execution.post(setupPvqRequest, new SetupPvqResponseCallback(execution, responseHandler));
    }

}
