/*
 * Holds one remembered card: its account id, nickname, ecats value, timestamp and sort order. The
 * sort order also acts as the visibility flag: -1 means hidden, and 0 or more is the card's
 * position among the visible cards.
 */
package com.valvario.mobile.bud.signin.model;

import java.io.Serializable;

public class StoredCard implements Serializable {

    int sortOrder;
    String accountId;
    String ecats;
    String ecatsTimestamp;
    String nickName;

    /**
     * The constructor takes nickName before ecats, which is not the order the fields are declared
     * in.
     */
    public StoredCard(int sortOrder, String accountId, String nickName, String ecats, String ecatsTimestamp) {
        this.sortOrder = sortOrder;
        this.accountId = accountId;
        this.ecats = ecats;
        this.ecatsTimestamp = ecatsTimestamp;
        this.nickName = nickName;
    }

    public boolean getIsVisible(){
        return sortOrder != -1;
    }

    public void setNotVisible(){
        sortOrder = -1;
    }

    public String getEcats(){
        return ecats;
    }

    public String getEcatsTimestamp(){
        return ecatsTimestamp;
    }

    public String getAccountId(){
        return accountId;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public String getNickName() {
        return nickName;
    }
}
