/*
 * Holds a parsed transfer-funds reply: the inherited status plus an optional foreign-exchange
 * element and a toBalance amount, filled by Simple XML from the response body.
 */
package com.valvario.mobile.webservices.service.TransferFunds;

import com.valvario.mobile.shared.DollarAmount;
import com.valvario.mobile.shared.GsonStatic;
import com.valvario.mobile.shared.parser.Status;
import com.valvario.mobile.webservices.models.financialtransaction.ForeignExchange;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Element;

/**
 * FIELD default with required=false makes Simple XML map every field, including the unannotated
 * toBalance, and lets any of them be absent from the XML without failing the parse.
 */
@Default(value = DefaultType.FIELD, required = false)
public class TransferFundsResponse extends TransferFunds3PPResponse {
    @Element(name = "foreignExchange", required = false)
    private ForeignExchange foreignExchange;

    private DollarAmount toBalance;

    @Override
    public String toString() {
        return GsonStatic.toJson(this);
    }

    /**
     * Reads and writes the Status field declared in TransferFunds3PPResponse.
     */
    @Override
    public Status getStatus() {
        return Status;
    }

    @Override
    public void setStatus(Status status) {
        this.Status = status;
    }

    public DollarAmount getToBalance() {
        return toBalance;
    }

    public void setToBalance(DollarAmount toBalance) {
        this.toBalance = toBalance;
    }

    public ForeignExchange getForeignExchange() {
        return foreignExchange;
    }

    public void setForeignExchange(ForeignExchange foreignExchange) {
        this.foreignExchange = foreignExchange;
    }
}
