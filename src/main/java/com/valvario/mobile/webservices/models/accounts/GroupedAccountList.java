/*
 * Holds one AccountGroup per group type, each created with its type already set so that the
 * group's sorting can find its bucket order. getFlattenedSortedList joins the groups' sorted lists
 * in the order DDA, VSA, INV, then LOAN, which is not the field order. Each call re-sorts the
 * child lists of every account in place.
 */
package com.valvario.mobile.webservices.models.accounts;

import java.util.ArrayList;
import java.util.List;

public class GroupedAccountList {
    AccountGroup ddaGroup;
    AccountGroup vsaGroup;
    AccountGroup loanGroup;
    AccountGroup invGroup;

    public GroupedAccountList() {
        ddaGroup = new AccountGroup();
        ddaGroup.setGroupType(AccountGroup.GroupType.DDA);

        vsaGroup = new AccountGroup();
        vsaGroup.setGroupType(AccountGroup.GroupType.VSA);

        loanGroup = new AccountGroup();
        loanGroup.setGroupType(AccountGroup.GroupType.LOAN);

        invGroup = new AccountGroup();
        invGroup.setGroupType(AccountGroup.GroupType.INV);
    }

    public AccountGroup getLoanGroup() {
        return loanGroup;
    }

    public AccountGroup getVsaGroup() {
        return vsaGroup;
    }


    public AccountGroup getInvGroup() {
        return invGroup;
    }

    public AccountGroup getDdaGroup() {
        return ddaGroup;
    }

    public List<RBCAccount> getFlattenedSortedList() {
        List<RBCAccount> accountList = new ArrayList<>();
        for (RBCAccount account : ddaGroup.getSortedAccounts()) {
            accountList.add(account);
        }
        for (RBCAccount account : vsaGroup.getSortedAccounts()) {
            accountList.add(account);
        }
        for (RBCAccount account : invGroup.getSortedAccounts()) {
            accountList.add(account);
        }
        for (RBCAccount account : loanGroup.getSortedAccounts()) {
            accountList.add(account);
        }
        return accountList;
    }
}
