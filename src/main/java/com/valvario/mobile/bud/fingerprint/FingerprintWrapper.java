/*
 * Fronts the device security API for fingerprint sign-in: checking support and availability,
 * prompting for a fingerprint, and registering or unregistering an account. The device-level
 * checks first call getOrCreateInstance with the wrapper's OAuth service. Registration and
 * unregistration complete through service callbacks, which drive the per-account
 * FingerprintStateMachine and switch the server-side fingerprint preference on or off.
 * Availability errors can push the machines of all visible stored mobile-banking cards to HardOff
 * through notifyStoredCards. signIn is static and runs OAuth setup for a fingerprint sign-in, or
 * answers at once when the device is offline.
 */
package com.valvario.mobile.bud.fingerprint;

import android.content.Context;
import android.os.Build;

import com.valvario.mobile.authentication.API.AuthenticationOperation;
import com.valvario.mobile.authentication.API.AuthenticationResponseHandler;
import com.valvario.mobile.authentication.API.SignIn.SignInMessage;
import com.valvario.mobile.authentication.Impl.Fingerprint.FingerprintInvokeService;
import com.valvario.mobile.authentication.Impl.Fingerprint.FingerprintInvokeCallback;
import com.valvario.mobile.authentication.Impl.Fingerprint.FingerprintRegisterService;
import com.valvario.mobile.authentication.Impl.Fingerprint.FingerprintUnregisterDelegate;
import com.valvario.mobile.authentication.Impl.Fingerprint.FingerprintUnregisterService;
import com.valvario.mobile.authentication.Impl.Fingerprint.FingerprintRegisterCallback;
import com.valvario.mobile.authentication.Impl.SignIn.RBCMobileSecurityOAuthSetupService;
import com.valvario.mobile.authentication.Impl.SignIn.SignInHelper;
import com.valvario.mobile.authentication.components.domain.FingerprintErrorResponse;
import com.valvario.mobile.authentication.components.domain.FingerprintRegisterResponse;
import com.valvario.mobile.authentication.components.domain.SignInRequest;
import com.valvario.mobile.bud.framework.Application;
import com.valvario.mobile.bud.framework.ServiceLocator;
import com.valvario.mobile.bud.signin.model.EntityType;
import com.valvario.mobile.bud.signin.model.IStoredCardsManager;
import com.valvario.mobile.bud.signin.model.StoredCard;
import com.valvario.mobile.shared.device.impl.DefaultDeviceInfo;
import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.shared.domain.ResponseStatusCode;
import com.valvario.mobile.shared.service.ServiceCallback;
import com.valvario.mobile.shared.service.ServiceCompletionHandler;
import com.valvario.mobile.shared.service.ServiceError;
import com.valvario.mobile.webservices.service.Fingerprint.FingerprintPreferenceService;
import com.valvario.mobile.webservices.service.QuickBalance.AccountPreferences;
import com.valvario.mobile.xxv0.framework.fingerprint.RBCFingerprintAvailabilityCallback;
import com.valvario.mobile.xxv0.framework.fingerprint.RBCFingerprintCallback;
import com.valvario.mobile.xxv0.framework.fingerprint.RBCFingerprintErrorType;
import com.valvario.mobile.xxv0.framework.fingerprint.RBCFingerprintHelper;
import com.valvario.mobile.xxv0.framework.security.RBCMobileSecurityAPI;
import com.valvario.mobile.xxv0.framework.security.RBCMobileSecurityAPIRemoveTokensCallback;
import com.valvario.mobile.xxv0.framework.util.RBCJSONUtils;

import org.json.JSONObject;

import java.util.List;

public class FingerprintWrapper
{
    public enum FingerprintRegistrationCallbackEnum
    {
        SUCCESS,
        FINGERPRINT_REGISTRATION_NEEDED,
        DEVICE_PASSCODE_NEEDED
    }


    public interface FingerprintSignInCallback
    {
        void onSuccess();

        void onError(FingerprintErrorResponse error);

        void onReady();
    }

    public interface FingerprintServiceCallback
    {
    }


    protected Context context;

    /**
     * Fetched once per wrapper and passed to getOrCreateInstance before each device-level security
     * call.
     */
    final RBCMobileSecurityAPI.RBCOAuthService oAuthService = RBCMobileSecurityAPI.getOAuthService();

    public FingerprintWrapper(Application application)
    {
        // The Application itself serves as the context for the security API calls.
        context = application;
    }


    public final boolean isFingerprintAvailable()
    {
        try
        {
            // Below Android 6.0 (API level 23) the answer is false without touching the security
            // API. Any exception thrown by the check also yields false.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            {
                return false;
            }
            else
            {
                RBCMobileSecurityAPI.getOrCreateInstance(context, oAuthService);
                return RBCMobileSecurityAPI.isFingerprintSupported();
            }
        }
        catch (Exception ex)
        {
            ex.getMessage();
            return false;
        }
    }

    public final FingerprintRegistrationCallbackEnum checkFingerprintRegistration(String userId)
    {

        // A one-element array lets the anonymous callback write the result. The method returns
        // whatever the callback has stored by the time checkFingerprintAvailability returns,
        // starting from SUCCESS; onFingerprintReady leaves it unchanged.
        final FingerprintRegistrationCallbackEnum[] result = {FingerprintRegistrationCallbackEnum.SUCCESS};

        RBCMobileSecurityAPI.getOrCreateInstance(context, oAuthService);
        RBCMobileSecurityAPI.checkFingerprintAvailability((RBCMobileSecurityOAuthSetupService.buildFingerprintKey(userId)), new RBCFingerprintAvailabilityCallback() {
            @Override
            public void onFingerprintReady(RBCFingerprintHelper RBCFingerprintHelper) {
            }

            @Override
            public void onFingerprintAvailabilityError(RBCFingerprintHelper helper, RBCFingerprintErrorType errorType, Exception ex) {
                // Only these two error types change the result; any other availability error keeps
                // SUCCESS. Both also send NoFingerprintOrPasscode to every visible stored
                // mobile-banking card, which moves machines in Register or SoftOff to HardOff.
                if (errorType == RBCFingerprintErrorType.FINGERPRINT_REGISTRATION_NEEDED || errorType == RBCFingerprintErrorType.FINGERPRINT_KEYGUARD_SECURE_NEEDED)
                {
                    ServiceLocator.getInstance().get(FingerprintWrapper.class);
                    FingerprintWrapper.notifyStoredCards(FingerprintStateMachine.Events.NoFingerprintOrPasscode);

                    FingerprintErrorResponse errorResponse = new FingerprintErrorResponse();
                    errorResponse.setError(errorType, ex);

                    // A missing enrolled fingerprint maps to FINGERPRINT_REGISTRATION_NEEDED; a
                    // missing secure keyguard maps to DEVICE_PASSCODE_NEEDED.
                    if (errorType == RBCFingerprintErrorType.FINGERPRINT_REGISTRATION_NEEDED)
                        result[0] = FingerprintRegistrationCallbackEnum.FINGERPRINT_REGISTRATION_NEEDED;
                    else
                        result[0] = FingerprintRegistrationCallbackEnum.DEVICE_PASSCODE_NEEDED;
                }
            }
        });

        return result[0];
    }

    /**
     * Prompts for the fingerprint bound to the user's key and translates the security API events.
     * Ready becomes onReady, a successful match becomes onSuccess, and availability or listening
     * errors become onError with a FingerprintErrorResponse that wraps the error type and
     * exception. callback is used without a null check, so it must not be null.
     */
    public final void authenticate(String userId, final FingerprintWrapper.FingerprintSignInCallback callback)
    {
        RBCMobileSecurityAPI.getOrCreateInstance(this.context, oAuthService);
        RBCMobileSecurityAPI.authenticateWithFingerprint(RBCMobileSecurityOAuthSetupService.buildFingerprintKey(userId), new RBCFingerprintCallback()
        {
            @Override
            public void onFingerprintReady(RBCFingerprintHelper rbcFingeprintHelper)
            {
                callback.onReady();
            }

            @Override
            public void onFingerprintAvailabilityError(RBCFingerprintHelper helper, RBCFingerprintErrorType errorType, Exception ex)
            {
                FingerprintErrorResponse errorResponse = new FingerprintErrorResponse();
                errorResponse.setError(errorType, ex);
                callback.onError(errorResponse);
            }

            // Changes in listening state are not passed on to the caller.
            @Override
            public void onFingerprintListening(boolean b)
            {
            }

            @Override
            public void onFingerprintAuthenticated(RBCFingerprintHelper helper)
            {
                callback.onSuccess();
            }

            @Override
            public void onFingerprintListeningError(RBCFingerprintHelper helper, RBCFingerprintErrorType errorType, Exception ex)
            {
                FingerprintErrorResponse errorResponse = new FingerprintErrorResponse();
                errorResponse.setError(errorType, ex);
                callback.onError(errorResponse);
            }

        }
        );
    }



    /**
     * Resets fingerprint data only in the security API; no state machine or server preference is
     * updated here.
     */
    public final void disableFingerprint()
    {
        RBCMobileSecurityAPI.getOrCreateInstance(context, oAuthService);
        RBCMobileSecurityAPI.resetFingerprint();
    }

    /**
     * Removes the stored tokens and the fingerprint key of the account, then applies the Unregistration event and
     * turns the server preference off (FingerprintUnregisterCallback).
     */
    public final void unregisterFingerprint(Context context, String accountId, ServiceCallback callback)
    {
        // The token removal is chained onto RBCMobileSecurityAPI.deferred with the account's
        // fingerprint key and a withFingerprint option. The delegate then reports to
        // FingerprintUnregisterCallback, which updates the state machine and the server
        // preference.
        FingerprintUnregisterService service = new FingerprintUnregisterService(context);
        JSONObject options = new JSONObject();
        RBCJSONUtils.setValue(options, "withFingerprint", "true");
        RBCMobileSecurityAPI.deferred.then(new RBCMobileSecurityAPIRemoveTokensCallback(service.securityApi,
                RBCMobileSecurityOAuthSetupService.buildFingerprintKey(accountId),
                new FingerprintUnregisterDelegate(service, new FingerprintUnregisterCallback(this, accountId, context, callback)), options));
    }


    /**
     * Sets up OAuth with the user's password and token code. FingerprintRegisterCallback then
     * reports to the anonymous callback below. callback may be null, in which case the outcome is
     * dropped.
     */
    public final void registerFingerprint(final Context context, final String userId, final String password, final String ibTokenCode, final ServiceCallback<FingerprintRegisterResponse, ResponseStatusCode> callback)
    {
        final FingerprintRegisterService service = new FingerprintRegisterService(context);
        final RBCMobileSecurityOAuthSetupService oAuthSetupService = new RBCMobileSecurityOAuthSetupService(service.context);

        oAuthSetupService.setupOAuth(userId, password, ibTokenCode, new FingerprintRegisterCallback(service, userId, new ServiceCallback()
        {
            @Override
            public void onFailure(ServiceError serviceError)
        {
            // A failed registration leaves the state machine and the server preference untouched.
            if (callback != null)  callback.onFailure(serviceError);
        }
            @Override
            public void onSuccess(Response response)
            {
                FingerprintRegisterResponse registrationResponse = (FingerprintRegisterResponse)response;
                FingerprintStateMachine fingerprintStateMachine = FingerprintStateMachine.getInstance(userId);
                // Registration moves Unregister, SoftOff or HardOff to Register. Register and
                // RemovedRegistered have no pair for it, so their state does not change.
                fingerprintStateMachine.handleEvent(FingerprintStateMachine.Events.Registration);

                (new FingerprintPreferenceService(context)).runAsync(AccountPreferences.on,
                        new ServiceCompletionHandler()
                        {
                            // The preference-on result and any error are ignored, and the caller
                            // is told of success without waiting for this call.
                            @Override
                            public void complete(Object result, ServiceError serviceError)
                            {
                            }
                        });
                if (callback != null) callback.onSuccess(registrationResponse);
            }
        }));
    }

    /**
     * Applies one event to the machine of each visible mobile-banking stored card and creates
     * machines on first use. A null card list does nothing. A card with a null account id gets the
     * id-less machine, which ignores events.
     */
    public static void notifyStoredCards(FingerprintStateMachine.Events ev)
    {
        List<StoredCard> storedCardList = ServiceLocator.getInstance().get(IStoredCardsManager.class).getVisibleCards(EntityType.MOBILEBANKING);

        if (storedCardList != null)
        {
            String username = null;

            for(StoredCard storedCard : storedCardList)
            {
                username = storedCard.getAccountId();
                FingerprintStateMachine fingerprintStateMachine = FingerprintStateMachine.getInstance(username);
                fingerprintStateMachine.handleEvent(ev);
            }
        }
    }


    public static void signIn(final Context context, String userId, SignInRequest signInRequest, String tokenUrl, String password, String ibTokenCode, final AuthenticationResponseHandler<SignInMessage> callback)
    {
        FingerprintInvokeService service = new FingerprintInvokeService(context);
        // The request and the token URL are set on the service that FingerprintInvokeCallback is
        // later built with.
        service.signInRequest = signInRequest;
        service.url = tokenUrl;
        final RBCMobileSecurityOAuthSetupService setupService = new RBCMobileSecurityOAuthSetupService(service.context);

        // When offline, the error is mapped to a SignInMessage and returned at once, and OAuth
        // setup never starts. When online, FingerprintInvokeCallback receives the setup outcome
        // and reports to callback.
        boolean networkConnected = DefaultDeviceInfo.getInstance(service.context).isNetworkConnected();

        if (!networkConnected)
        {
            SignInMessage signInMessage = SignInHelper.mapError(new ServiceError<ResponseStatusCode>(ResponseStatusCode.NetworkNotAvailable));
            AuthenticationOperation operation = AuthenticationOperation.SignIn;
            callback.onResponse(signInMessage);
        }
        else
        {
            setupService.setupOAuth(userId, password, ibTokenCode, new FingerprintInvokeCallback(service, callback));
        }
    }

}
