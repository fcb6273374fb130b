/*
 * Turns a two-level account list into one flat list, with each account followed directly by its
 * own children. Grandchildren are not walked.
 */
package com.valvario.mobile.webservices.service.AccountList;

import com.valvario.mobile.webservices.models.accounts.RBCAccount;

import java.util.ArrayList;
import java.util.List;

public class AccountListHelper
{
    public static List<RBCAccount> flatten(List<RBCAccount> accounts)
    {
        List<RBCAccount> flattenedAccounts = new ArrayList<>();

        for (RBCAccount account : accounts)
        {
            flattenedAccounts.add(account);

            // Accounts without children keep a null list, so the check is needed before addAll.
            if (account.getChildAccounts() != null)
            {
                flattenedAccounts.addAll(account.getChildAccounts());
            }
        }

        return flattenedAccounts;
    }
}
