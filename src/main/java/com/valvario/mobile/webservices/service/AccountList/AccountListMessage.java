/*
 * Holds the result of the account-list call: the grouped accounts set by the service callback,
 * plus a flat list built lazily from those groups the first time it is asked for. Every group
 * getter returns null until a grouped list is present. getAccountByAccountNumber fills the flat
 * cache first and then scans it. setAllAccounts can replace or clear that cache.
 */
package com.valvario.mobile.webservices.service.AccountList;

import com.valvario.mobile.shared.domain.BaseMessage;
import com.valvario.mobile.webservices.models.accounts.AccountGroup;
import com.valvario.mobile.webservices.models.accounts.GroupedAccountList;
import com.valvario.mobile.webservices.models.accounts.RBCAccount;

import java.util.List;

/**
 * Keeps track of all accounts and the groups in which they belong.
 */
public class AccountListMessage extends BaseMessage
{
    /**
     * Package-private so AccountListService's callback can assign it directly once the accounts
     * are sorted.
     */
    GroupedAccountList groupedAccountList;
    List<RBCAccount> allAccounts;

    public AccountListMessage(GroupedAccountList groupedAccountList)
    {
        this.groupedAccountList = groupedAccountList;
    }

    public AccountListMessage()
    {
    }

    public AccountGroup getLoanGroup()
    {
        return groupedAccountList != null ? groupedAccountList.getLoanGroup() : null;
    }

    public AccountGroup getVsaGroup()
    {
        return groupedAccountList != null ? groupedAccountList.getVsaGroup() : null;
    }

    public AccountGroup getInvGroup()
    {
        return groupedAccountList != null ? groupedAccountList.getInvGroup() : null;
    }

    public AccountGroup getDdaGroup()
    {
        return groupedAccountList != null ? groupedAccountList.getDdaGroup() : null;
    }

    public List<RBCAccount> getAllAccounts()
    {
        // Built only once. If groupedAccountList is assigned after this has run, or setAllAccounts
        // has already supplied a list, the groups are not read again.
        if (allAccounts == null && groupedAccountList != null)
        {
            // Build up the flattened account list from the group data.
            allAccounts = groupedAccountList.getFlattenedSortedList();
        }
        return allAccounts;
    }

    public RBCAccount getAccountByAccountNumber(String accountNumber)
    {
        // Called only to fill allAccounts. Its return value is read through the field below.
        getAllAccounts();
        if (allAccounts == null)
        {
            return null;
        }
        for (RBCAccount acct : allAccounts)
        {
            // The match is exact and case-sensitive. Each account's number is dereferenced, so
            // every account in the list needs a non-null number.
            if (acct.getAccountNumber().equals(accountNumber))
            {
                return acct;
            }
        }
        return null;
    }

    /**
     * Passing null clears the cache, so the next getAllAccounts rebuilds the list from the groups,
     * if any.
     */
    public void setAllAccounts(List<RBCAccount> allAccounts)
    {
        this.allAccounts = allAccounts;
    }

}
