/*
 * Simple XML model of a foreign-exchange quote that holds a preformatted amount and a rate, both
 * kept as strings and left null when absent; toString delegates to GsonStatic for a printable
 * dump.
 */
package com.valvario.mobile.webservices.models.financialtransaction;

import com.valvario.mobile.shared.GsonStatic;

import java.io.Serializable;

import org.simpleframework.xml.Element;

public class ForeignExchange implements Serializable {
	@Element(name = "formattedFxAmount", required = false)
	String formattedFxAmount;

	@Element(name = "rate", required = false)
	String rate;

	public ForeignExchange() {

	}

	@Override
	public String toString() {
		return GsonStatic.toJson(this);
	}

    public String getFormattedFxAmount() {
        return formattedFxAmount;
    }

    public void setFormattedFxAmount(String formattedFxAmount) {
        this.formattedFxAmount = formattedFxAmount;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }
}
