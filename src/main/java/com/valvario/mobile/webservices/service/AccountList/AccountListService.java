/*
 * Fetches the user's accounts. It posts an XML body from a raw template to a URL taken from string
 * resources, and parses the XML reply into AccountListResponse. The callback copies the status
 * into an AccountListMessage and relabels secondary credit lines. It then insertion-sorts the
 * accounts by numeric short number, with null-numbered accounts last, and splits them into four
 * groups. It computes each group's count and nests loan-group children under their parents before
 * calling the base onSuccess.
 */
package com.valvario.mobile.webservices.service.AccountList;

import android.content.Context;
import android.support.annotation.RawRes;

import com.valvario.mobile.shared.domain.RequestData;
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
import com.valvario.mobile.webservices.models.accounts.RBCParentAccount;

import java.util.ArrayList;
import java.util.List;

public final class AccountListService extends Service<RequestData, AccountListResponse> {
    public AccountListService(Context context) {
        super(context);
    }

    /**
     * No request data is posted. Each call builds a new callback and so a new, empty
     * AccountListMessage.
     */
    public final void runAsync(ServiceCompletionHandler<AccountListMessage> completionHandler) {
        post(null, new AccountListsCallback(completionHandler));
    }

    @Override
    protected final String createServiceUrl() {
        return context.getString(R.string.account_request);
    }

    @Override
    @RawRes
    protected final int createBodyTemplate() {
        return R.raw.accountsrequest;
    }

    @Override
    protected final String getContentType() {
        return "application/xml; charset=utf-8";
    }

    @Override
    protected final ServiceDeserializer<AccountListResponse> createDeserializer() {
        return new GenericXMLParser<AccountListResponse>(AccountListResponse.class);
    }

    /**
     * Iterating a copy lets children be removed from accounts during the loop, so accounts must be
     * mutable. Example: [A, B with parent A] ends as [A], with A's children [B] and B marked as a
     * child. Lookups search the shrinking list, so an account whose parent was already nested
     * under another account is unlinked instead.
     */
    protected static void moveChildToParentAccounts(final List<RBCAccount> accounts) {
        for (RBCAccount childAccount : new ArrayList<RBCAccount>(accounts)) {
            // Set parent-child relationship
            RBCParentAccount parentAccountObj = childAccount.getParentAccountId();
            if (parentAccountObj != null) {
                String parentAccountId = parentAccountObj.getId();
                RBCAccount parentAccount = getAccountById(accounts, parentAccountId);

                if (parentAccount != null) {
                    // adds the child account to the correct parent within the account group.
                    if (parentAccount.getChildAccounts() == null) {
                        // Children lists are created only when a first child is found.
                        parentAccount.setChildAccounts(new ArrayList<RBCAccount>());
                    }
                    parentAccount.getChildAccounts().add(childAccount);

                    // remove the child from the group; it now lives in the parent's childAccounts list.
                    accounts.remove(childAccount);

                    // mark as child
                    childAccount.setChild(true);

                } else {
                    // No longer a child.
                    childAccount.setParentAccountId(null);
                }
            }
        }
    }

    /**
     * Flatten a 2-level hierarchical account structure into a flat list.
     * <p>
     * Each account is added, followed directly by its child accounts, if any.
     *
     * @param accounts The list of accounts to flatten, assumed to contain 2 levels: accounts and their children.
     * @return a flattened list of accounts: each account, its children, the next account, its children, etc.
     */
    public static List<RBCAccount> flatten(final List<RBCAccount> accounts) {
        List<RBCAccount> flattenedAccouts = new ArrayList<>();
        for (RBCAccount account : accounts) {
            flattenedAccouts.add(account);
            if (account.getChildAccounts() != null) {
                flattenedAccouts.addAll(account.getChildAccounts());
            }
        }
        return flattenedAccouts;
    }

    /**
     * Returns the first account whose id matches ignoring case, or null for a null id or no match.
     * Every account's id is dereferenced, so none may be null.
     */
    protected static RBCAccount getAccountById(List<RBCAccount> accounts, String accountId) {
        if (accountId != null) {
            for (RBCAccount account : accounts) {
                if (account.getId().equalsIgnoreCase(accountId)) {
                    return account;
                }
            }
        }
        return null;
    }

    /**
     * Starts from a message with no groups. onSuccess fills it in only when the reply holds
     * accounts.
     */
    static class AccountListsCallback extends BaseServiceCallback<AccountListMessage, AccountListResponse> {

        public AccountListsCallback(ServiceCompletionHandler<AccountListMessage> completionHandler) {
            super(new AccountListMessage(null), completionHandler);
        }

        @Override
        public void onSuccess(Response<AccountListResponse> response) {
            // The body and its Status are read without null checks.
            getResponse().setStatusCode(response.body.Status.code);
            getResponse().setStatusValue(response.body.Status.value);

            List<RBCAccount> unsortedAccounts = response.body.getAccounts();
            // For a missing or empty list only the status is set, and the group getters keep
            // returning null.
            if (unsortedAccounts != null && !unsortedAccounts.isEmpty()) {
                List<RBCAccount> sortedAccounts = new ArrayList<>();

                // size is zero only for the first account, which seeds sortedAccounts because the
                // inner loop needs a non-empty list.
                int size = 0;
                for (RBCAccount account : unsortedAccounts) {
                    // Every secondary credit line is relabelled as a credit line, wherever it sorts.
                    if (account.getSecondaryType() != null && account.getSecondaryType().equals(AccountType.CreditLineSec.getCode())) {
                        account.setSecondaryType(AccountType.CreditLine.getCode());
                    }
                    if (size <= 0) {
                        sortedAccounts.add(account);
                        size++;
                        continue;
                    }

                    // Insertion sort. A numbered account goes before the first entry with a larger
                    // number or a null number, or else at the end, so equal numbers keep their
                    // arrival order. A null-numbered account is appended. Example: 30, null, 10,
                    // 20 gives [10, 20, 30, null]. A non-numeric short number makes
                    // Integer.parseInt throw NumberFormatException.
                    for (int j = 0; j < sortedAccounts.size(); j++) {

                        if (account.getShortNumber() != null && sortedAccounts.get(j).getShortNumber() != null &&
                                Integer.parseInt(account.getShortNumber()) < Integer.parseInt(sortedAccounts.get(j).getShortNumber())) {
                            sortedAccounts.add(j, account);
                            break;
                        } else {
                            if (account.getShortNumber() == null) {
                                sortedAccounts.add(account);
                                break;
                            } else if (sortedAccounts.get(j).getShortNumber() == null) {
                                sortedAccounts.add(j, account);
                                break;
                            } else if (j >= sortedAccounts.size() - 1) {
                                sortedAccounts.add(account);
                                break;
                            }
                        }
                    }
                    size++;
                }

                AccountListMessage message = getResponse();
                // Assigned directly because the message has no setter. allAccounts is still null
                // here, so a later getAllAccounts builds it from these groups.
                message.groupedAccountList = AccountGroup.getGroupedAccountList(sortedAccounts);
                // Item counts are computed before the loan group's children are nested below.
                getResponse().getDdaGroup().computeItemCount();
                getResponse().getVsaGroup().computeItemCount();
                getResponse().getLoanGroup().computeItemCount();
                getResponse().getInvGroup().computeItemCount();

                // Only loan-group accounts are nested. In the other groups, child accounts stay as
                // separate entries.
                moveChildToParentAccounts(getResponse().getLoanGroup().getAccounts());

            }

            // Runs last, so the base callback receives the fully filled message.
            super.onSuccess(response);
        }
    }
}
