/*
 * Holds the outcome of an eTransfer deposit for the completion handler: confirmation number,
 * transfer amount, memo, recipient account and current date and time, on top of what BaseMessage
 * holds. DepositEMTService's callback fills these through the setters from the parsed
 * DepositEMTResponse, one field each, before handing the message on.
 */
package com.valvario.mobile.webservices.service.DepositEMT;

import com.valvario.mobile.shared.DollarAmount;
import com.valvario.mobile.shared.domain.BaseMessage;
import com.valvario.mobile.webservices.models.accounts.RecipientAccount;
import com.valvario.mobile.webservices.models.base.DateTime;

public class DepositEMTMessage extends BaseMessage {

    /**
     * Each field here matches one public field of DepositEMTResponse of the same type, copied as
     * is.
     */
    private String confirmationNumber;
    private DollarAmount eTransferAmount;
    private String memo;
    private RecipientAccount toAccount;
    private DateTime currentDateTime;

    /**
     * All five fields start null and stay null until the callback sets them.
     */
    public DepositEMTMessage() {
        super();
    }

    public String getConfirmationNumber() {
        return confirmationNumber;
    }

    public void setConfirmationNumber(String confirmationNumber) {
        this.confirmationNumber = confirmationNumber;
    }

    /**
     * Accessor names use ETransfer with a capital E, though the field starts with a lower-case e.
     */
    public DollarAmount getETransferAmount() {
        return eTransferAmount;
    }

    public void setETransferAmount(DollarAmount eTransferAmount) {
        this.eTransferAmount = eTransferAmount;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public RecipientAccount getToAccount() {
        return toAccount;
    }

    public void setToAccount(RecipientAccount toAccount) {
        this.toAccount = toAccount;
    }

    public DateTime getCurrentDateTime() {
        return currentDateTime;
    }

    public void setCurrentDateTime(DateTime currentDateTime) {
        this.currentDateTime = currentDateTime;
    }
}
