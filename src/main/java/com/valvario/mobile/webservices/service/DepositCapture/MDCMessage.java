/*
 * Carries the result of a cheque deposit, adding a confirmation number, an error identifier and a
 * new balance to what BaseMessage holds. Each value is set through its setter and read back
 * through its getter with no other logic.
 */
package com.valvario.mobile.webservices.service.DepositCapture;

import com.valvario.mobile.shared.DollarAmount;
import com.valvario.mobile.shared.domain.BaseMessage;

public class MDCMessage extends BaseMessage {

    /**
     * Package-private, so classes in this package can also set these fields without the setters.
     */
    String confirmationNumber;
    String errorIdentifier;
    /**
     * Held as a DollarAmount rather than the raw string that MCDResponse reads for the balance.
     */
    DollarAmount newBalance;

    public MDCMessage() {
        super();
    }

    public DollarAmount getNewBalance() {
        return newBalance;
    }

    public String getConfirmationNumber() {
        return confirmationNumber;
    }

    public String getErrorIdentifier() {
        return errorIdentifier;
    }

    public void setNewBalance(DollarAmount newBalance) {
        this.newBalance = newBalance;
    }

    public void setConfirmationNumber(String confirmationNumber) {
        this.confirmationNumber = confirmationNumber;
    }

    public void setErrorIdentifier(String errorIdentifier) {
        this.errorIdentifier = errorIdentifier;
    }
}
