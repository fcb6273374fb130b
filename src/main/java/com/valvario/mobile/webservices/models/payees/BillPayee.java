/*
 * Mutable holder of three fields set one at a time, all null until set. Being Serializable, the
 * referenced Company must also be serializable for the whole object to serialize.
 */
package com.valvario.mobile.webservices.models.payees;

import com.valvario.mobile.webservices.models.company.Company;

import java.io.Serializable;

/**
 * A bill payee being added: the chosen company with the client's account number and nickname.
 */
public class BillPayee implements Serializable {

    /**
     * Held by reference, so changes to the Company object show through this payee.
     */
    private Company company;
    private String nickName;
    private String accountNumber;

    public Company getCompany() {
        return company;
    }

    public void setCompany(Company company) {
        this.company = company;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }
}
