/*
 * Holds the Quick Balance invoke reply: a success flag, an InovkeAccountRes result, and separate
 * banking and credit card account lists. @Default with FIELD maps every field for Simple XML and
 * makes each one optional. The class is Serializable, so the whole reply can be written with Java
 * serialization.
 */
package com.valvario.mobile.webservices.service.QuickBalance;

import com.valvario.mobile.shared.parser.BaseResponse;
import com.valvario.mobile.webservices.models.quickbalance.InovkeAccountRes;
import com.valvario.mobile.webservices.models.quickbalance.QBAccount;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;

/**
 * Response for QuickBalance invoke
 */
@Default(value = DefaultType.FIELD, required = false)
public class QBInvokeAccountResponse extends BaseResponse implements Serializable {

    private boolean isSuccessful;

    private InovkeAccountRes response;

    private List<QBAccount> bankingAccounts;

    private List<QBAccount> creditcardAccounts;

    public boolean isSuccessful() {
        return isSuccessful;
    }

    /**
     * The setter is named setIsSuccessful while the getter is isSuccessful, and both are backed by
     * the field isSuccessful.
     */
    public void setIsSuccessful(boolean isSuccessful) {
        this.isSuccessful = isSuccessful;
    }

    public InovkeAccountRes getResponse() {
        return response;
    }

    public void setResponse(InovkeAccountRes response) {
        this.response = response;
    }

    public List<QBAccount> getBankingAccounts() {
        return bankingAccounts;
    }

    public void setBankingAccounts(List<QBAccount> bankingAccounts) {
        this.bankingAccounts = bankingAccounts;
    }

    public List<QBAccount> getCreditcardAccounts() {
        return creditcardAccounts;
    }

    public void setCreditcardAccounts(List<QBAccount> creditcardAccounts) {
        this.creditcardAccounts = creditcardAccounts;
    }
}
