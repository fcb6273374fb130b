/*
 * Holds one typed amount read from an additionalBalanceData XML element. The annotated constructor
 * parameters let Simple XML build the object from the balanceDataType and amount children. Because
 * required is false, a missing child leaves its field null.
 */
package com.valvario.mobile.webservices.models.accounts;

import com.valvario.mobile.shared.DollarAmount;
import com.valvario.mobile.shared.GsonStatic;

import java.io.Serializable;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Element;

@Default(required = false, value = DefaultType.FIELD)
@Element(name = "additionalBalanceData")
public class AdditionalBalanceData implements Serializable {
    private DollarAmount amount;
    private String balanceDataType;

    AdditionalBalanceData(@Element(name = "balanceDataType") String type, @Element(name = "amount")DollarAmount amount) {
        this.amount = amount;
        this.balanceDataType = type;
    }

    public DollarAmount getAmount() {
        return this.amount;
    }

    public String getBalanceDataType() {
        return this.balanceDataType;
    }

    @Override
    public String toString(){
        return GsonStatic.toJson(this);
    }

}
