/*
 * Receives a bill-payment reply parsed from XML by GenericXMLParser and exposes its confirmation
 * number, date, time, balance and foreign exchange details. The Simple XML @Default annotation
 * binds each field by its name and marks it optional, so a missing element leaves that field null
 * instead of failing the parse. The Status object read by PayBillService and PayBillsMessage is
 * not declared here and is taken from BaseResponse.
 */
package com.valvario.mobile.webservices.service.PayBill;

import com.valvario.mobile.shared.DollarAmount;
import com.valvario.mobile.shared.GsonStatic;
import com.valvario.mobile.shared.parser.BaseResponse;
import com.valvario.mobile.webservices.models.financialtransaction.ForeignExchange;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Element;

/**
 * FIELD default with required = false: every field, private ones included, binds to an element of
 * the same name and may be absent.
 */
@Default(value = DefaultType.FIELD, required = false)
public class PayBillsResponse extends BaseResponse {

    public PayBillsResponse() {
        super();
    }

    private String confirmationNumber;
    private String currentDate;
    private String currentTime;
    private DollarAmount balance;

    @Element(name = "foreignExchange", required = false)
    private ForeignExchange foreignExchange;

    public DollarAmount getBalance() {
        return balance;
    }

    public String getConfirmationNumber() {
        return confirmationNumber;
    }

    public String getCurrentDate() {
        return currentDate;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public void setBalance(final DollarAmount balance) {
        this.balance = balance;
    }

    public void setConfirmationNumber(final String confirmationNumber) {
        this.confirmationNumber = confirmationNumber;
    }

    public void setCurrentDate(final String currentDate) {
        this.currentDate = currentDate;
    }

    public void setCurrentTime(final String currentTime) {
        this.currentTime = currentTime;
    }

    public ForeignExchange getForeignExchange() {
        return foreignExchange;
    }

    public void setForeignExchange(final ForeignExchange foreignExchange) {
        this.foreignExchange = foreignExchange;
    }

    @Override
    public String toString() {
        return GsonStatic.toJson(this);
    }
}
