/*
 * Receives the parsed XML result of a payee transfer. GenericXMLParser fills the fields, and
 * TransferFunds3PPService's callback then reads them through the getters to fill a
 * TransferFunds3PPMessage. toString renders the parsed values as JSON.
 */
package com.valvario.mobile.webservices.service.TransferFunds;

import com.valvario.mobile.shared.DollarAmount;
import com.valvario.mobile.shared.GsonStatic;
import com.valvario.mobile.shared.parser.BaseResponse;
import com.valvario.mobile.shared.parser.Status;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;

/**
 * Each field maps to an XML element by its name, and required = false lets a reply without some
 * elements still parse, leaving those fields null.
 */
@Default(value = DefaultType.FIELD, required = false)
public class TransferFunds3PPResponse extends BaseResponse {
	private String confirmationNumber;
	private Status status;
	private String currentTime;
	private DollarAmount balance;
	private String currentDate;
	
	public String getCurrentTime() {
		return this.currentTime;
	}

	public Status getStatus() {
		return this.status;
	}

	public String getConfirmationNumber() {
		return this.confirmationNumber;
	}

	public DollarAmount getBalance() {
		return this.balance;
	}

	public String getCurrentDate() {
		return this.currentDate;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	public void setBalance(DollarAmount balance) {
		this.balance = balance;
	}

	public void setConfirmationNumber(String confirmationNumber) {
		this.confirmationNumber = confirmationNumber;
	}

	public void setCurrentDate(String currentDate) {
		this.currentDate = currentDate;
	}

	public void setCurrentTime(String currentTime) {
		this.currentTime = currentTime;
	}

	@Override
	public String toString() {
		return GsonStatic.toJson(this);
	}
}
