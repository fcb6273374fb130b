/*
 * Identifies an account's parent by id, account number and type name, read by Simple XML from the
 * RBCParentAccount element that RBCAccount holds. The class has no setters, and any missing child
 * leaves its field null.
 */
package com.valvario.mobile.webservices.models.accounts;

import com.valvario.mobile.shared.GsonStatic;

import java.io.Serializable;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;

@Default(required = false, value = DefaultType.FIELD)
public class RBCParentAccount implements Serializable{

    private String id;
    private String accountNumber;
    private String typeName;

    public String getAccountNumber(){
        return accountNumber;
    }

    public String getTypeName(){
        return typeName;
    }

    public String getId(){
        return id;
    }

    @Override
    public String toString(){
        return GsonStatic.toJson(this);
    }
}
