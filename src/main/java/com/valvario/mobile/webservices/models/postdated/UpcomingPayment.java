/*
 * Holds one scheduled payment or transfer read from XML, with every field optional under the class
 * default. getPayee falls back from payee to toAccount, and getType classifies the entry from that
 * payee's type code. Setters and clone allow an entry to be copied and its fields changed on the
 * copy.
 */
package com.valvario.mobile.webservices.models.postdated;

import com.valvario.mobile.webservices.service.PaymentHistory.PaymentHistoryEnum;

import java.io.Serializable;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;

@Default(required = false, value = DefaultType.FIELD)
public class UpcomingPayment implements Serializable, Cloneable {
    private int timesExecuted;
    private int times;
    private String INBK;
    private String origin;
    private String clientId;
    private String amount;
    private String transactionId;
    private int frequency;
    private UpcomingDate startDate;
    private UpcomingAccount fromAccount;
    private UpcomingPayee toAccount;
    private UpcomingPayee payee;
    private UpcomingDate nextRunDate;
    private String invoiceNumber;
    /**
     * Starts as true and stays so unless the XML or setIstransfer changes it; getType does not
     * read this flag.
     */
    private boolean istransfer = true;

    public int getTimesExecuted() {
        return timesExecuted;
    }

    /**
     * A null type or "P" gives PAYMENTS, and any other code, e.g. "T", gives TRANSFERS. The payee
     * comes from getPayee, so toAccount's type is used when payee is unset.
     */
    public PaymentHistoryEnum getType() {
        return (getPayee().getType() != null && getPayee().getType().equals("P") == false) ? PaymentHistoryEnum.TRANSFERS : PaymentHistoryEnum.PAYMENTS;
    }

    /**
     * Object.clone makes a shallow copy: the dates, account and payees are shared with the
     * original, so changing a field inside one of them shows in both.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public void setTimesExecuted(int timesExecuted) {
        this.timesExecuted = timesExecuted;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public String getINBK() {
        return INBK;
    }

    public void setINBK(String INBK) {
        this.INBK = INBK;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public UpcomingDate getStartDate() {
        return startDate;
    }

    public void setStartDate(UpcomingDate startDate) {
        this.startDate = startDate;
    }

    public UpcomingAccount getFromAccount() {
        return fromAccount;
    }

    public void setFromAccount(UpcomingAccount fromAccount) {
        this.fromAccount = fromAccount;
    }

    public UpcomingDate getNextRunDate() {
        return nextRunDate;
    }

    public void setNextRunDate(UpcomingDate nextRunDate) {
        this.nextRunDate = nextRunDate;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    /**
     * payee wins when present; toAccount has no getter of its own and is reached only through this
     * fallback.
     */
    public UpcomingPayee getPayee() {
        return payee != null ? payee : toAccount;
    }

    public void setPayee(UpcomingPayee payee) {
        this.payee = payee;
    }

    public boolean istransfer() {
        return istransfer;
    }

    public void setIstransfer(boolean istransfer) {
        this.istransfer = istransfer;
    }
}
