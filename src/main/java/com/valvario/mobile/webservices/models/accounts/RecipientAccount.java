/*
 * Plain holder for a recipient account's balance, alias, type code, number and id. Simple XML
 * fills each public field when its element is present and leaves it null otherwise.
 */
package com.valvario.mobile.webservices.models.accounts;

import com.valvario.mobile.shared.DollarAmount;
import com.valvario.mobile.shared.GsonStatic;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;

@Default(required = false, value = DefaultType.FIELD)
public class RecipientAccount {
    public DollarAmount balance;
    public String alias;
    public String typeName;
    public String accountNumber;
    public String id;

    public RecipientAccount() {

    }

    @Override
    public String toString(){
        return GsonStatic.toJson(this);
    }
}
