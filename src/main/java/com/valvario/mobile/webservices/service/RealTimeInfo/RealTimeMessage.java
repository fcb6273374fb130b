/*
 * Result object handed to the real-time info completion handler. RealTimeInfoCallback fills the
 * authorized transactions, balance timestamp and balance from the returned account, plus the
 * status fields inherited from BaseMessage.
 */
package com.valvario.mobile.webservices.service.RealTimeInfo;

import com.valvario.mobile.shared.DollarAmount;
import com.valvario.mobile.shared.domain.BaseMessage;
import com.valvario.mobile.webservices.models.accounts.RBCTransaction;

import java.util.List;

/**
 * real time message
 */
public class RealTimeMessage extends BaseMessage {
    /**
     * All three fields stay null until the callback sets them, and they remain null when the reply
     * had no account.
     */
    private List<RBCTransaction> authorizedTransaction;
    private String realTimeBalanceTimestamp;
    private DollarAmount realTimeBalance;

    /**
     * getter and setters
     */

    public List<RBCTransaction> getAuthorizedTransactions() {
        return authorizedTransaction;
    }

    /**
     * Stores the given list reference as is.
     */
    public void setAuthorizedTransactions(List<RBCTransaction> authorizedTransaction) {
        this.authorizedTransaction = authorizedTransaction;
    }

    public String getRealTimeBalanceTimestamp() {
        return realTimeBalanceTimestamp;
    }

    public void setRealTimeBalanceTimestamp(String realTimeBalanceTimestamp) {
        this.realTimeBalanceTimestamp = realTimeBalanceTimestamp;
    }

    public DollarAmount getRealTimeBalance() {
        return realTimeBalance;
    }

    public void setRealTimeBalance(DollarAmount realTimeBalance) {
        this.realTimeBalance = realTimeBalance;
    }
}
