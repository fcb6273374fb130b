/*
 * Simple XML model of an account in an e-transfer payload; accountNumber and typeName are
 * required, so a payload lacking either fails to parse, while balance and id may stay null.
 */
package com.valvario.mobile.webservices.models.etransfer;

import com.valvario.mobile.shared.DollarAmount;

import java.io.Serializable;

import org.simpleframework.xml.Element;

@Element(name = "account")
public class ETransferAccount implements Serializable {

    @Element
    public String accountNumber;
    @Element(required = false)
    public DollarAmount balance;
    @Element
    public String typeName;
    @Element(required = false)
    public String id;

    public DollarAmount getBalance() {
        return balance;
    }
}
