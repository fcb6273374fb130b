/*
 * Carries the two account-number-format values from a company details reply to the caller's
 * handler. CompanyDetailsService's callback fills both through the setters before it calls the
 * base onSuccess.
 */
package com.valvario.mobile.webservices.service.CompanyDetails;

import com.valvario.mobile.shared.domain.BaseMessage;

public class CompanyDetailsMessage extends BaseMessage {

    /**
     * Both fields stay null until the callback copies values in from the parsed response.
     */
    protected String accountNumberFormatText;

    protected String accountNumberFormatImageUrl;

    public String getAccountNumberFormatText() {
        return accountNumberFormatText;
    }

    public void setAccountNumberFormatText(String accountNumberFormatText) {
        this.accountNumberFormatText = accountNumberFormatText;
    }

    public String getAccountNumberFormatImageUrl() {
        return accountNumberFormatImageUrl;
    }

    public void setAccountNumberFormatImageUrl(String accountNumberFormatImageUrl) {
        this.accountNumberFormatImageUrl = accountNumberFormatImageUrl;
    }
}
