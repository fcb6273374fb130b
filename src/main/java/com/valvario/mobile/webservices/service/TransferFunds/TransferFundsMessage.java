/*
 * Fills a transfer result from a TransferFundsResponse: parse copies the confirmation, date, time
 * and balance, and keeps the target balance read by getToBalance.
 */
package com.valvario.mobile.webservices.service.TransferFunds;

import com.valvario.mobile.shared.DollarAmount;

/**
 * A 3PP transfer result plus the new balance of the target account.
 */
public class TransferFundsMessage extends TransferFunds3PPMessage {

    private DollarAmount toBalance;

    public DollarAmount getToBalance() {
        return toBalance;
    }

    public void parse(TransferFundsResponse response) {
        setConfirmationNumber(response.getConfirmationNumber());
        setCurrentDate(response.getCurrentDate());
        setCurrentTime(response.getCurrentTime());
        setBalance(response.getBalance());
        toBalance = response.getToBalance();
        // When the reply has no status, the status value stays as it was before parse.
        if (response.getStatus() != null) {
            setStatusValue(response.getStatus().value);
        }
    }
}
