/*
 * Carries a received eTransfer's details to the caller's completion handler. The service callback
 * fills each field from the parsed response before it hands the message on.
 */
package com.valvario.mobile.webservices.service.FetchEMTDetails;

import com.valvario.mobile.shared.DollarAmount;
import com.valvario.mobile.shared.domain.BaseMessage;

public class FetchEMTDetailsMessage extends BaseMessage {

    private String fromName;
    private String securityQuestion;
    private DollarAmount amount;
    private boolean authenticationRequiredFlag;


    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public String getSecurityQuestion() {
        return securityQuestion;
    }

    public void setSecurityQuestion(String securityQuestion) {
        this.securityQuestion = securityQuestion;
    }

    public DollarAmount getAmount() {
        // A missing amount reads as a new zero DollarAmount on each call, so callers need no null
        // check; the stored field itself stays null.
        return amount == null ? new DollarAmount("0") : amount;
    }

    public void setAmount(DollarAmount amount) {
        this.amount = amount;
    }

    public boolean isAuthenticationRequiredFlag() {
        return authenticationRequiredFlag;
    }

    public void setAuthenticationRequiredFlag(boolean authenticationRequiredFlag) {
        this.authenticationRequiredFlag = authenticationRequiredFlag;
    }
}
