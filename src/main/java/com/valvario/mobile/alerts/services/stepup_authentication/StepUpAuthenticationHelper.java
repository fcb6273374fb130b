/*
 * Runs a step-up authentication chain for one subscriber: obtain a bearer token, check the
 * subscriber's status, and start a double opt-in when the subscriber is not yet active. init
 * either reuses an unexpired token from the default SharedPreferences or requests a new one.
 * TokenServiceCompletionHandler stores the token and its expiry, then fetches status.
 * SubscriberStatusCompletionHandler either reports an active subscriber or posts the opt-in, and
 * DoubleOptInCompletionHandler reports that outcome. The inner handlers read the helper's public
 * fields, so init must run before any of them, and a second init replaces the state of the first.
 * The caller's handler gets a StepUpAuthenticationMessage, or null together with the error.
 */
package com.valvario.mobile.alerts.services.stepup_authentication;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.valvario.mobile.alerts.services.stepup_authentication.double_optin.DoubleOptInMessage;
import com.valvario.mobile.alerts.services.stepup_authentication.double_optin.DoubleOptInRequest;
import com.valvario.mobile.alerts.services.stepup_authentication.double_optin.DoubleOptInService;
import com.valvario.mobile.alerts.services.stepup_authentication.subscriber_status.SubscriberStatusMessage;
import com.valvario.mobile.alerts.services.stepup_authentication.subscriber_status.SubscriberStatusService;
import com.valvario.mobile.alerts.services.stepup_authentication.token.TokenMessage;
import com.valvario.mobile.alerts.services.stepup_authentication.token.TokenService;
import com.valvario.mobile.shared.service.ServiceCompletionHandler;
import com.valvario.mobile.shared.service.ServiceError;

import java.util.concurrent.TimeUnit;

public class StepUpAuthenticationHelper {
    /**
     * Assigned in init and later used by the token handler to persist the token; it stays null
     * until init runs.
     */
    public SharedPreferences           preferences;
    /**
     * Receives the single final result of the chain; every branch of each inner handler ends by
     * calling it or by starting the next service.
     */
    public ServiceCompletionHandler<StepUpAuthenticationMessage> completionHandler;
    public Context                     context;
    /**
     * Either restored from preferences in init or set from a fresh token response, then sent as
     * the bearer token for the status and opt-in calls.
     */
    public String                      authToken;
    public String                      deviceId;
    public String                      subscriberId;
    public String                      userId;

    // Subscriber status completion handler
    public class SubscriberStatusCompletionHandler implements ServiceCompletionHandler {
        @Override
        public final void complete(Object response, ServiceError error) {
            // Raw handler type, so the response is cast; an object of any other type throws
            // ClassCastException.
            SubscriberStatusMessage subscriberStatusMessage = (SubscriberStatusMessage) response;

            // A null message or any error skips both branches and is forwarded as is in the final
            // else.
            if (subscriberStatusMessage != null && error == null) {
                // Check if user is already active
                if (subscriberStatusMessage.contacts != null && subscriberStatusMessage.contacts.size() != 0
                        && subscriberStatusMessage.contacts.get(0).status.equals("active")) {
                    if (subscriberStatusMessage.contacts == null && !subscriberStatusMessage.contacts.get(0).status.equals("active")) {
                        completionHandler.complete(null, null);

                    } else {
                        // An active first contact is reported as subscriberActive=true,
                        // optInCompleted=false, and the chain ends here.
                        completionHandler.complete(new StepUpAuthenticationMessage(true, false), null);
                    }

                } else {
                    // Subscriber is not active yet: start the double opt-in
                    DoubleOptInService dBOptInService = new DoubleOptInService(
                            context);
                    // Sends the opt-in with the helper's token and subscriber id.
                    // DoubleOptInServiceHandler is an inner class of the service, so it is created
                    // through the service instance.
                    dBOptInService.post(new DoubleOptInRequest(authToken, subscriberId,
                                    "28767"),
                            dBOptInService.new DoubleOptInServiceHandler(
                                    new DoubleOptInCompletionHandler()));
                }

            } else {
                completionHandler.complete(null, error);
            }
        }

    }

    // Double opt in completion handler
    private class DoubleOptInCompletionHandler implements ServiceCompletionHandler {
        @Override
        public final void complete(Object response, ServiceError error) {
            // Same raw cast as the status handler; a non-null message is always reported as an
            // inactive subscriber.
            DoubleOptInMessage doubleOptInMessage = (DoubleOptInMessage) response;
            if (doubleOptInMessage != null) {
                // When optedIn is false, the caller gets a message with optedIn=false for a refused
                // opt-in.
                if (doubleOptInMessage.optedIn) {
                    // Any error received is passed through alongside the message instead of
                    // replacing it.
                    StepUpAuthenticationMessage stepUpAuthenticationMessage = new StepUpAuthenticationMessage(false, true);
                    completionHandler.complete(stepUpAuthenticationMessage, error);
                } else {
                    completionHandler.complete(new StepUpAuthenticationMessage(false, false), error);
                }
            } else {
                // A null message means no opt-in result, so the caller gets null plus the error.
                completionHandler.complete(null, error);
            }
        }

    }

    public class TokenServiceCompletionHandler implements ServiceCompletionHandler<TokenMessage> {
        @Override
        public final void complete(TokenMessage response, ServiceError error) {
            if (response != null && error == null) {
                // The expiry below is stored as absolute epoch milliseconds. tokenSecret is read
                // as seconds, so "3600" becomes now plus 3,600,000 ms; a non-numeric value throws
                // NumberFormatException. init compares this stored string with the current time.
                authToken = response.token;
                // Writing auth token to shared pref
                preferences.edit().putString("stepup_auth_token", authToken)
                        .apply();
                // Writing auth token expiry time to shared pref
                preferences.edit().putString("stepup_auth_token_expiry",
                        String.valueOf(
                                TimeUnit.SECONDS.toMillis(Long
                                        .valueOf(response.tokenSecret))
                                        + System.currentTimeMillis()))
                        .apply();

                // Proceed to get User Status
                SubscriberStatusService upaService = new SubscriberStatusService(context);
                // Continues the chain with the token just obtained, without re-reading
                // preferences.
                upaService.fetchStatus(authToken, subscriberId,
                        new SubscriberStatusCompletionHandler());

            } else {
                // On failure the caller receives a new ServiceError that carries only the original
                // status code.
                completionHandler.complete(null, new ServiceError(error.statusCode));
            }

        }

    }

    /**
     * The context is reused for preferences, string resources and every service this helper
     * creates.
     */
    public StepUpAuthenticationHelper(Context context) {
        this.context = context;
    }

    /**
     * Starts step-up for the given subscriber: a stored token that has not expired is reused,
     * otherwise a new one is requested with the client credentials.
     */
    public final void init(String clientId, String clientSecret,
                           ServiceCompletionHandler<StepUpAuthenticationMessage> completionHandler, String subscriberId) {
        // Both fields must be set before any request starts, because the async handlers read them
        // through the outer instance.
        this.completionHandler = completionHandler;
        this.subscriberId = subscriberId;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String expiry = preferences.getString("stepup_auth_token_expiry", null);
        // Example: a stored expiry of 1000 ms beyond the current time reuses the saved token and
        // skips the token call. A missing or past expiry requests a new token. A stored
        // non-numeric value makes parseLong throw.
        if (expiry != null && Long.parseLong(expiry) > System.currentTimeMillis()) {
            authToken = preferences.getString("stepup_auth_token", null);
            new SubscriberStatusService(context).fetchStatus(authToken, subscriberId, new SubscriberStatusCompletionHandler());
        } else {
            // The client credentials are used only here; they are not kept on the helper.
            new TokenService(context).requestToken(clientId, clientSecret, new TokenServiceCompletionHandler());
        }
    }

}
