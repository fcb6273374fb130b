/*
 * Read-only holder. type and companyId are strings, so tests against "P" and "5000" must compare
 * as text.
 */
package com.valvario.mobile.webservices.models.postdated;

import java.io.Serializable;

/**
 * Payee (or target account) of a post-dated transaction; type "P" is a bill payment and company
 * id "5000" marks a transfer.
 */
public class UpcomingPayee implements Serializable {

    private String companyId;
    private String type;
    private String nickname;
    private String accountId;
    /**
     * Nested object that stays null unless the reply fills it.
     */
    private CompanyDisplayNames companyDisplayNames;

    public String getCompanyId() {
        return companyId;
    }

    public String getType() {
        return type;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAccountId() {
        return accountId;
    }

    public CompanyDisplayNames getCompanyDisplayNames() {
        return companyDisplayNames;
    }
}
