/*
 * Carries the validation result that reaches the caller's completion handler: amount, fee,
 * foreign-exchange details and two string flags copied from the parsed response, alongside the
 * status code and value kept by BaseMessage.
 */
package com.valvario.mobile.webservices.service.ValidateTransaction;

import com.valvario.mobile.shared.DollarAmount;
import com.valvario.mobile.shared.domain.BaseMessage;
import com.valvario.mobile.webservices.models.financialtransaction.ForeignExchange;

public class ValidateTransactionMessage extends BaseMessage {

    private DollarAmount amount;
    private DollarAmount fee;
    /**
     * Both flags are kept as the raw strings received, with no conversion to booleans.
     */
    private String fxPayFlag;
    private String snowBirdInd;
    private ForeignExchange foreignExchange;

    public DollarAmount getFee() {
        return fee;
    }

    public void setFee(DollarAmount fee) {
        this.fee = fee;
    }

    public DollarAmount getAmount() {
        return amount;
    }

    public void setAmount(DollarAmount amount) {
        this.amount = amount;
    }

    public String getFxPayFlag() {
        return fxPayFlag;
    }

    public void setFxPayFlag(String fxPayFlag) {
        this.fxPayFlag = fxPayFlag;
    }

    public String getSnowBirdInd() {
        return snowBirdInd;
    }

    public void setSnowBirdInd(String snowBirdInd) {
        this.snowBirdInd = snowBirdInd;
    }

    public ForeignExchange getForeignExchange() {
        return foreignExchange;
    }

    public void setForeignExchange(ForeignExchange foreignExchange) {
        this.foreignExchange = foreignExchange;
    }
}
