/*
 * Posts an account details request for one account and turns the XML reply into an
 * AccountDetailsMessage for the caller's handler. runAsync builds the request, and the overrides
 * give the base Service its URL, body template, content type and parser. The nested callback
 * reorders a Homeline account's children, then copies the account and status into the message
 * before calling the base callback.
 */
package com.valvario.mobile.webservices.service.AccountDetails;

import android.content.Context;
import android.support.annotation.RawRes;

import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.shared.parser.GenericXMLParser;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.service.BaseServiceCallback;
import com.valvario.mobile.shared.service.ServiceCompletionHandler;
import com.valvario.mobile.shared.service.mobilizer.Service;
import com.valvario.mobile.webservices.R;
import com.valvario.mobile.webservices.models.accounts.AccountGroup;
import com.valvario.mobile.webservices.models.accounts.AccountType;
import com.valvario.mobile.webservices.models.accounts.RBCAccount;

public final class AccountDetailsService extends Service<AccountDetailsRequest, AccountDetailsResponse> {

    public AccountDetailsService(Context application) {
        super(application);
    }

    public final void runAsync(RBCAccount account, ServiceCompletionHandler<AccountDetailsMessage> handler) {
        // A null branch id becomes an empty string in the request constructor; no page number is
        // sent, unlike the history service.
        AccountDetailsRequest request = new AccountDetailsRequest(account.getId(), account.getAccountNumber(), account.getTypeName(), account.getBranchId());
        post(request, new AccountDetailsCallback(handler));
    }

    @Override
    protected final String createServiceUrl() {
        return context.getString(R.string.account_details_request);
    }

    @Override
    @RawRes
    protected final int createBodyTemplate() {
        // Same URL as the history service, but this body template has no page placeholder value
        // supplied.
        return R.raw.accountdetailsrequest;
    }

    @Override
    protected final String getContentType() {
        return "application/xml; charset=utf-8";
    }

    @Override
    protected final ServiceDeserializer<AccountDetailsResponse> createDeserializer() {
        return new GenericXMLParser<>(AccountDetailsResponse.class);
    }

    static class AccountDetailsCallback extends BaseServiceCallback<AccountDetailsMessage, AccountDetailsResponse> {
        public AccountDetailsCallback(ServiceCompletionHandler<AccountDetailsMessage> handler) {
            super(new AccountDetailsMessage(), handler);
        }

        @Override
        public void onSuccess(Response<AccountDetailsResponse> response) {
            // May be null because the account element is optional; the grouping check below tests
            // for this before reading the type.
            RBCAccount rbcAccount = response.body.getRBCAccount();
            // Child accounts of a Homeline account are sorted as a loan group
            if (rbcAccount != null && rbcAccount.getTypeName().equals(AccountType.HomelineAccount) && rbcAccount.getRBCChildAccountList() != null) {
                AccountGroup group = new AccountGroup();
                group.setGroupType(AccountGroup.GroupType.LOAN);
                group.setAccounts(rbcAccount.getRBCChildAccountList());
                // The sorted list replaces the child list on the account object itself, so every
                // holder of this account sees the new order.
                rbcAccount.setRBCChildAccountList(group.getSortedAccounts());
            }
            // Set before super.onSuccess so the base callback sees the filled message.
            getResponse().setRBCAccount(rbcAccount);
            getResponse().setStatusCode(response.body.Status.code);
            getResponse().setStatusValue(response.body.Status.value);
            super.onSuccess(response);
        }
    }
}
