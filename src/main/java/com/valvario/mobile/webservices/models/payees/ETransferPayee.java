/*
 * Getter and setter holder that Simple XML binds field by field, none required, so absent elements
 * leave nulls. All values, including flags and ids, are kept as strings without checks. The nested
 * Payee is bound as a child element named after its field.
 */
package com.valvario.mobile.webservices.models.payees;

import java.io.Serializable;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;

/**
 * Interac e-Transfer recipient details; the nickname, account number and ids of the payee list
 * entry are kept in the nested Payee.
 */
@Default(value = DefaultType.FIELD, required = false)
public class ETransferPayee implements Serializable {

    private String firstName;
    private String email;
    private String mobileNumber;
    /**
     * Any string is accepted; nothing here limits it to known codes.
     */
    private String notificationIndicator;
    /**
     * Free text; no value is checked or defaulted here.
     */
    private String language;
    private String securityQuestion;
    /**
     * The answer and its confirmation are stored separately, and no method here compares them, so
     * a mismatch passes through unchanged.
     */
    private String securityAnswer;
    private String securityConfirmAnswer;
    /**
     * These four ids sit at top level beside the nested payee; setting one never updates the
     * other.
     */
    private String accountNumber;
    private String payeeId;
    private String customerPayeeId;
    private String branchId;
    /**
     * Null until set or bound; getPayee does not create it, so callers must check for null before
     * use.
     */
    private Payee payee;

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getNotificationIndicator() {
        return notificationIndicator;
    }

    public void setNotificationIndicator(String notificationIndicator) {
        this.notificationIndicator = notificationIndicator;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getSecurityQuestion() {
        return securityQuestion;
    }

    public void setSecurityQuestion(String securityQuestion) {
        this.securityQuestion = securityQuestion;
    }

    public String getSecurityAnswer() {
        return securityAnswer;
    }

    public void setSecurityAnswer(String securityAnswer) {
        this.securityAnswer = securityAnswer;
    }

    public String getSecurityConfirmAnswer() {
        return securityConfirmAnswer;
    }

    public void setSecurityConfirmAnswer(String securityConfirmAnswer) {
        this.securityConfirmAnswer = securityConfirmAnswer;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getPayeeId() {
        return payeeId;
    }

    public void setPayeeId(String payeeId) {
        this.payeeId = payeeId;
    }

    public String getCustomerPayeeId() {
        return customerPayeeId;
    }

    public void setCustomerPayeeId(String customerPayeeId) {
        this.customerPayeeId = customerPayeeId;
    }

    public String getBranchId() {
        return branchId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public Payee getPayee() {
        return payee;
    }

    public void setPayee(Payee payee) {
        this.payee = payee;
    }
}
