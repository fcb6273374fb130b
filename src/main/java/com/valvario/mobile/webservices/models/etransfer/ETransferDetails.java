/*
 * Simple XML model of e-transfer details in which every element is optional, so any field may be
 * null after parsing and callers must check before use. The first four fields are public and also
 * reachable through accessors, while the rest are private and reached only through getters and
 * setters. Java serialization of an instance also writes the nested account, payee, date and
 * amount objects, so their types must be serializable too.
 */
package com.valvario.mobile.webservices.models.etransfer;

import com.valvario.mobile.shared.DollarAmount;
import com.valvario.mobile.webservices.models.base.DateTime;
import com.valvario.mobile.webservices.models.payees.ETransferPayee;

import java.io.Serializable;

import org.simpleframework.xml.Element;

@Element(name = "eTransferDetails")
public class ETransferDetails implements Serializable {

	@Element(required = false)
	public String confirmationNumber;

	@Element(required = false)
	public ETransferAccount account;

	@Element(required = false)
    public DateTime expiryDate;

	@Element(required = false)
	public DollarAmount amount;

	@Element(required = false)
	private String referenceNumber;

	/**
	 * The accessors are named geteTransferPayee and seteTransferPayee, following the lowercase e
	 * that starts the field name.
	 */
	@Element(required = false)
	private ETransferPayee eTransferPayee;

	@Element(required = false)
	private String status;

	@Element(required = false)
	private String memo;

	@Element(required = false)
    private DateTime sentDate;

	public String getConfirmationNumber() {
		return confirmationNumber;
	}

	public void setConfirmationNumber(String confirmationNumber) {
		this.confirmationNumber = confirmationNumber;
	}

	public ETransferAccount getAccount() {
		return account;
	}

	public void setAccount(ETransferAccount account) {
		this.account = account;
	}

    public DateTime getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(DateTime expiryDate) {
        this.expiryDate = expiryDate;
    }

	public DollarAmount getAmount() {
		return amount;
	}

	public void setAmount(DollarAmount amount) {
		this.amount = amount;
	}

    public String getReferenceNumber() {
        return referenceNumber;
    }

    public void setReferenceNumber(String referenceNumber) {
        this.referenceNumber = referenceNumber;
    }

    public ETransferPayee geteTransferPayee() {
        return eTransferPayee;
    }

    public void seteTransferPayee(ETransferPayee eTransferPayee) {
        this.eTransferPayee = eTransferPayee;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public DateTime getSentDate() {
        return sentDate;
    }

    public void setSentDate(DateTime sentDate) {
        this.sentDate = sentDate;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }
}
