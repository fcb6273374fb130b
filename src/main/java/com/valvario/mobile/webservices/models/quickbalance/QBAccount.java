/*
 * Holds one account's JSON values, with the balance kept as a raw string. Only nickname and the
 * preview flag have setters, so they are the only values the app changes after parsing.
 */
package com.valvario.mobile.webservices.models.quickbalance;

import java.io.Serializable;

/**
 * One account of the quick balance JSON; accountType "dda" is a banking account, any other a
 * credit card. quickBalanceAccountPref marks the accounts the client chose to preview.
 */
public class QBAccount implements Serializable {

    private String accountType;
    private String balance;
    private String name;
    private String nickname;
    private String accountNumberString;
    /**
     * A primitive, so it is false unless set. QBSetUpListAdapter flips it in place on every
     * allowed tap, and the choice then lives in this object.
     */
    private boolean quickBalanceAccountPref;

    public String getAccountType() {
        return accountType;
    }

    public String getBalance() {
        return balance;
    }

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAccountNumberString() {
        return accountNumberString;
    }

    public boolean isQuickBalanceAccountPref() {
        return quickBalanceAccountPref;
    }

    public void setQuickBalanceAccountPref(boolean quickBalanceAccountPref) {
        this.quickBalanceAccountPref = quickBalanceAccountPref;
    }
}
