/*
 * Holds the outcome of a bill payment for the caller: the status code and value kept by
 * BaseMessage, plus confirmation number, date, time, balance and foreign exchange details. It is
 * filled either field by field through its setters, as PayBillService's callback does, or all at
 * once from a parsed PayBillsResponse through the response constructor or toMsg.
 */
package com.valvario.mobile.webservices.service.PayBill;

import com.valvario.mobile.shared.DollarAmount;
import com.valvario.mobile.shared.domain.BaseMessage;
import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.webservices.models.financialtransaction.ForeignExchange;

public class PayBillsMessage extends BaseMessage {

    private String confirmationNumber;
    /**
     * Date and time stay the strings the reply carried; nothing here parses them.
     */
    private String currentDate;
    private String currentTime;
    private DollarAmount balance;
    private ForeignExchange foreignExchange;

    public PayBillsMessage() {
        super();
    }

    /**
     * Copies the same seven values that PayBillService.PayBillsResponseCallback.onSuccess copies;
     * the response, its body and its Status must be non-null, or this throws NullPointerException.
     */
    public PayBillsMessage(final Response<PayBillsResponse> payBillsResponseResponse) {
        setStatusCode(payBillsResponseResponse.body.Status.code);
        setStatusValue(payBillsResponseResponse.body.Status.value);
        setConfirmationNumber(payBillsResponseResponse.body.getConfirmationNumber());
        setBalance(payBillsResponseResponse.body.getBalance());
        setCurrentDate(payBillsResponseResponse.body.getCurrentDate());
        setCurrentTime(payBillsResponseResponse.body.getCurrentTime());
        setForeignExchange(payBillsResponseResponse.body.getForeignExchange());
    }

    public String getConfirmationNumber() {
        return confirmationNumber;
    }

    public void setConfirmationNumber(final String confirmationNumber) {
        this.confirmationNumber = confirmationNumber;
    }

    public String getCurrentDate() {
        return currentDate;
    }

    public void setCurrentDate(final String currentDate) {
        this.currentDate = currentDate;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(final String currentTime) {
        this.currentTime = currentTime;
    }

    public DollarAmount getBalance() {
        return balance;
    }

    public void setBalance(final DollarAmount balance) {
        this.balance = balance;
    }

    public ForeignExchange getForeignExchange() {
        return foreignExchange;
    }

    public void setForeignExchange(final ForeignExchange foreignExchange) {
        this.foreignExchange = foreignExchange;
    }

    /**
     * Static factory with the same effect and preconditions as the response constructor.
     */
    public static PayBillsMessage toMsg(final Response<PayBillsResponse> payBillsResponseResponse) {
        PayBillsMessage message = new PayBillsMessage(payBillsResponseResponse);
        return message;
    }
}
