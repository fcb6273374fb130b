/*
 * Simple XML model of a payee or account entry with names, identifiers, numbers, amounts and an
 * account type, all optional and bound by field name. Plain getters and setters expose the fields.
 * Two methods build display strings from them: getFullAccountNumber joins branch and account
 * number, and secondaryTypeAndShortNumber chooses between a prefixed and a bare short number.
 * toString delegates to GsonStatic.
 */
package com.valvario.mobile.webservices.models.payees;

import android.text.TextUtils;

import com.valvario.mobile.shared.DollarAmount;
import com.valvario.mobile.shared.GsonStatic;
import com.valvario.mobile.webservices.models.accounts.AccountType;

import java.io.Serializable;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;

@Default(value = DefaultType.FIELD, required = false)
public class Payee implements Serializable {

    private String name;

    private String branch;

    private String nickName;

    private String companyName;

    private String accountNumber;

    private String type;

    private String payeeId;
    private String customerPayeeId;

    /**
     * This is a Boolean, so it is null rather than false when the payload omits it.
     */
    private Boolean isPayee;
    private String shortDescription;
    private String shortNumber;

    private DollarAmount amount;
    private DollarAmount balance;

    private String clientNumber;
    /**
     * The type can be bound from the payload or replaced later through setAccountType.
     */
    private AccountType accountType;
    private String secondaryType;

    public AccountType getAccountType() {
        return accountType;
    }

    public void setAccountType(AccountType accountType) {
        this.accountType = accountType;
    }


    public Payee() {

    }


    public Boolean getIsPayee() {
        return isPayee;
    }

    public String getName() {
        return name;
    }

    public String getBranch() {
        return branch;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getType() {
        return type;
    }

    public String getPayeeId() {
        return payeeId;
    }

    public String getCustomerPayeeId() {
        return customerPayeeId;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public String getShortNumber() {
        return shortNumber;
    }

    public DollarAmount getAmount() {
        return amount;
    }

    public DollarAmount getBalance() {
        return balance;
    }

    public String getClientNumber() {
        return clientNumber;
    }

    public String getSecondaryType() {
        return secondaryType;
    }

    public void setIsPayee(Boolean value) {
        isPayee = value;
    }

    public void setName(String value) {
        name = value;
    }

    public void setBranch(String value) {
        branch = value;
    }

    public void setNickName(String value) {
        nickName = value;
    }

    public void setAccountNumber(String value) {
        accountNumber = value;
    }

    public void setType(String value) {
        type = value;
    }

    public void setPayeeId(String value) {
        payeeId = value;
    }

    public void setCustomerPayeeId(String value) {
        customerPayeeId = value;
    }

    public void setShortDescription(String value) {
        shortDescription = value;
    }

    public void setShortNumber(String value) {
        shortNumber = value;
    }

    public void setAmount(DollarAmount amt) {
        amount = amt;
    }

    public void setBalance(DollarAmount amt) {
        balance = amt;
    }

    public void setClientNumber(String value) {
        clientNumber = value;
    }

    public void setSecondaryType(String value) {
        secondaryType = value;
    }

    @Override
    public String toString() {
        return GsonStatic.toJson(this);
    }

    public String getCompanyName() {
        return companyName;
    }

    /**
     * The branch is prepended only when TextUtils reports it non-empty, with no separator: branch
     * "00012" and account "1234567" give "000121234567", and a null or empty branch gives just
     * "1234567". A null account number is appended as the text "null".
     */
    public String getFullAccountNumber(){
        StringBuffer sb = new StringBuffer();
        if (!TextUtils.isEmpty(this.getBranch())){
            sb.append(this.getBranch());
        }
        sb.append(this.accountNumber);

        return sb.toString();
    }

    /**
     * Throws NullPointerException when shortNumber is null, because its length is read first.
     */
    public String secondaryTypeAndShortNumber() {
        // short numbers under four characters are prefixed with the secondary type
        if( this.getShortNumber().length() < 4 ) {
            // For example, secondary type "SAV" with short number "123" gives "SAV123"; a null
            // secondary type is appended as the text "null".
            return new StringBuilder().append(this.getSecondaryType()).append(this.getShortNumber()).toString();
        } else {
            // Short numbers of four or more characters come back alone, so "1234" stays "1234".
            return new StringBuilder().append(this.getShortNumber()).toString();
        }
    }
}
