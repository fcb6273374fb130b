/*
 * Fetches the account preview list over OAuth and delivers it as a QBInvokeAccountResponse. The
 * constructor does all the work. It builds invocation data from the quick-balance URL plus
 * language and device-group headers, sets a timeout, and calls invokeOAuthUrl on the shared
 * mMobileSecurityAPI. A normal success and one specific invalid-token failure are both parsed by
 * parseQBAccountPreview and sent to handler.onSuccess. Any other failure becomes a ServiceError
 * with status Fail.
 */
package com.valvario.mobile.webservices.service.QuickBalance.impl;

import android.content.Context;

import com.google.gson.Gson;
import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.shared.domain.ResponseStatusCode;
import com.valvario.mobile.shared.service.ServiceCallback;
import com.valvario.mobile.shared.service.ServiceError;
import com.valvario.mobile.webservices.models.quickbalance.QBAccount;
import com.valvario.mobile.webservices.service.QuickBalance.QBInvokeAccountResponse;
import com.valvario.mobile.webservices.service.QuickBalance.RBCMobileSecurityAPIService;
import org.json.JSONObject;
import com.valvario.mobile.xxv0.framework.security.RBCOAuthInvokeDelegate;
import com.valvario.mobile.xxv0.framework.util.RBCJSONUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public class QBInvokeService extends RBCMobileSecurityAPIService
{
    /**
     * Typed copy of the callback for the anonymous delegate below, since the base class keeps its
     * own reference private.
     */
    final ServiceCallback<Response<QBInvokeAccountResponse>, ResponseStatusCode> handler;

    public QBInvokeService(Context context,
                           ServiceCallback<Response<QBInvokeAccountResponse>, ResponseStatusCode> handler,
                           String OAUTH_HOST_URL,
                           String OAUTH_CONNECTION_KEY_VALUE,
                           String OAUTH_QUICK_BALANCE_URL
    )
    {
        super(context,handler, OAUTH_HOST_URL, OAUTH_CONNECTION_KEY_VALUE, OAUTH_QUICK_BALANCE_URL);
        this.handler = handler;

        JSONObject invocationData = new JSONObject();
        RBCJSONUtils.setValue(invocationData, "url", OAUTH_QUICK_BALANCE_URL);

        JSONObject oAuthInvoke_customHeaders = new JSONObject();
        // Only an exact match with Locale.CANADA_FRENCH selects French. A device set to fr_FR or
        // plain fr compares unequal and is sent "en".
        if (Locale.getDefault().equals(Locale.CANADA_FRENCH)) {
            //French
            RBCJSONUtils.setValue(oAuthInvoke_customHeaders, "deviceLanguage", "fr");
        } else {
            //English
            RBCJSONUtils.setValue(oAuthInvoke_customHeaders, "deviceLanguage", "en");
        }
        RBCJSONUtils.setValue(oAuthInvoke_customHeaders, "DEVICE_GROUP", "PHONE");
        RBCJSONUtils.setValue(invocationData, "headers", oAuthInvoke_customHeaders);

        new StringBuilder("OAuth invoke service invocationData: ").append(invocationData);

        // invocation options
        JSONObject okOptions_custom = new JSONObject();
        // Uses the same option key that QBRegisterService sets to 11000 for 11 seconds, so this
        // allows 30 seconds.
        int timeout = 30000;
        RBCJSONUtils.setValue(okOptions_custom, "timeout", timeout);

        // The constructor returns right after this call. The outcome arrives later through one of
        // the delegate methods below.
        mMobileSecurityAPI.invokeOAuthUrl(RBC_O_AUTH_PROVIDER_ID, invocationData, okOptions_custom,
                new RBCOAuthInvokeDelegate() {

                    @Override
                    public void
                    onSuccessCallback(final JSONObject invocationResult) {
                        new StringBuilder("MainActivity.onInvokeServiceSuccess ").append(invocationResult);

                        Response<QBInvokeAccountResponse> res = new Response<>();
                        // The whole result, wrapper included, is turned back into text and
                        // reparsed, because parseQBAccountPreview expects the
                        // response.invocationResult nesting.
                        QBInvokeAccountResponse response = parseQBAccountPreview(invocationResult.toString());
                        res.body = response;

                        handler.onSuccess(res);
                    }

                    @Override
                    public void onFailureCallback(
                            final JSONObject invocationResult) {
                        new StringBuilder("MainActivity.onInvokeServiceFailure ").append(invocationResult);

                        final String error = RBCJSONUtils
                                .getString(invocationResult, "response.invocationResult.error");

                        // invalid_token with error code FBTOAU211E is still passed on as a parsed response
                        if (StringUtils.equalsIgnoreCase(error, "invalid_token") &&
                                StringUtils.containsIgnoreCase(RBCJSONUtils.getString(invocationResult,
                                        "response.invocationResult.error_description"), "FBTOAU211E")) {
                            // StringUtils returns false when either lookup yields null. A failure
                            // without an error or description therefore falls to the else branch,
                            // and only the matching pair is parsed like a success.
                            Response<QBInvokeAccountResponse> res = new Response<>();
                            QBInvokeAccountResponse response = parseQBAccountPreview(invocationResult.toString());
                            res.body = response;

                            handler.onSuccess(res);
                        } else {
                            // The failure payload is dropped, and the caller receives only the
                            // Fail status.
                            ServiceError serviceError = new ServiceError(ResponseStatusCode.Fail);

                            handler.onFailure(serviceError);
                        }
                    }
                });
    }


    /**
     * Parses a raw invocation result with a new Gson and splits its account list by type. Accounts
     * whose type equals "dda", ignoring case, go to the banking list, and every other type goes to
     * the credit card list. For types DDA, other and dda, that gives two banking accounts and one
     * credit card account, each list in the original order.
     */
    public static QBInvokeAccountResponse parseQBAccountPreview(String invocationResult)
    {
        Gson gson = new Gson();
        QBInvokeAccountResponse qbInvokeAccountResponse = gson.fromJson(invocationResult, QBInvokeAccountResponse.class);

        // The chain requires response and invocationResult objects to be present in the JSON,
        // since Gson leaves absent objects null.
        List<QBAccount> qbAccounts = qbInvokeAccountResponse.getResponse().getInvocationResult().getAccountList();
        List<QBAccount> bankingAccounts = new ArrayList<>();
        List<QBAccount> creditCardAccounts = new ArrayList<>();
        // A null account list leaves both lists empty. Both setters still run, so this method
        // never returns null banking or credit card lists.
        if( qbAccounts != null ) {
            for( QBAccount account : qbAccounts )
            {
                if( account.getAccountType().equalsIgnoreCase("dda")){
                    bankingAccounts.add(account);
                } else {
                    creditCardAccounts.add(account);
                }
            }
        }
        qbInvokeAccountResponse.setBankingAccounts(bankingAccounts);
        qbInvokeAccountResponse.setCreditcardAccounts(creditCardAccounts);

        return  qbInvokeAccountResponse;
    }

}
