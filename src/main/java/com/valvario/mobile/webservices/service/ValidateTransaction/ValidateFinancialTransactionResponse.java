package com.valvario.mobile.webservices.service.ValidateTransaction;

import com.valvario.mobile.shared.DollarAmount;
import com.valvario.mobile.shared.GsonStatic;
import com.valvario.mobile.shared.parser.BaseResponse;
import com.valvario.mobile.webservices.models.financialtransaction.ForeignExchange;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Parsed from XML by Simple; every element is optional, so any getter may return null when the
 * reply omits it.
 */
@Root(name = "RBCGetValidateFinancialTransactionResponse")
public class ValidateFinancialTransactionResponse extends BaseResponse {
    @Element(name = "amount", required = false)
    DollarAmount amount;

    @Element(name = "fee", required = false)
    DollarAmount fee;

    @Element(name = "fxPayFlag", required = false)
    String fxPayFlag;

    @Element(name = "snowBirdInd", required = false)
    String snowBirdInd;

    /**
     * Optional foreign-exchange details; null when the reply has no such element.
     */
    @Element(name = "foreignExchange", required = false)
    ForeignExchange foreignExchange;

    /**
     * Get the fee for the transaction
     * @return Fee DollarAmount
     */
    public DollarAmount getFee() {
        return fee;
    }

    /**
     * Set the 'fee' amount for the transaction
     * @param fee
     */
    public void setFee(final DollarAmount fee) {
        this.fee = fee;
    }

    /**
     * Get the amount in DollarAmount
     * @return amount DollarAmount
     */
    public DollarAmount getAmount() {
        return amount;
    }

    /**
     * Set the amount for the transaction
     * @param amount
     */
    public void setAmount(final DollarAmount amount) {
        this.amount = amount;
    }

    /**
     * Get the fxPayFlag for the transaction
     * @return fxPayFlag String
     */
    public String getFxPayFlag() {
        return fxPayFlag;
    }

    /**
     * Set the fxPayFlag(ForeignExchangePaymentFlag) for the transaction
     * @param fxPayFlag String
     */
    public void setFxPayFlag(final String fxPayFlag) {
        this.fxPayFlag = fxPayFlag;
    }

    /**
     * Get the snowBirdInd(Snowbird indicator) for the transaction
     * @return snowBirdInd String
     */
    public String getSnowBirdInd() {
        return snowBirdInd;
    }

    /**
     * Set the snowBirdInd(Snowbird indicator) for the transaction
     * @param snowBirdInd String
     */
    public void setSnowBirdInd(final String snowBirdInd) {
        this.snowBirdInd = snowBirdInd;
    }

    /**
     * Null when the response had no foreignExchange element.
     */
    public ForeignExchange getForeignExchange() {
        return foreignExchange;
    }

    public void setForeignExchange(ForeignExchange foreignExchange) {
        this.foreignExchange = foreignExchange;
    }

    @Override
    public String toString() {
        return GsonStatic.toJson(this);
    }
}
