/*
 * Holds the result passed to a payee-transfer completion handler. TransferFunds3PPService's
 * callback copies the confirmation number, date, time and balance from the parsed response into
 * it, along with the status code and value through inherited setters. Each field stays null until
 * it is set.
 */
package com.valvario.mobile.webservices.service.TransferFunds;

import com.valvario.mobile.shared.DollarAmount;
import com.valvario.mobile.shared.domain.BaseMessage;

public class TransferFunds3PPMessage extends BaseMessage {

	private String confirmationNumber;
	private String currentTime;
	private DollarAmount balance;
	private String currentDate;
	
	public String getCurrentTime() {
		return this.currentTime;
	}
	
	public String getConfirmationNumber() {
		return this.confirmationNumber;
	}

	public DollarAmount getBalance() {
		return balance;
	}

	public String getCurrentDate() {
		return this.currentDate;
	}

	public void setConfirmationNumber(String confirmationNumber) {
		this.confirmationNumber = confirmationNumber;
	}

	public void setBalance(DollarAmount balance) {
		this.balance = balance;
	}

	public void setCurrentDate(String currentDate) {
		this.currentDate = currentDate;
	}

	public void setCurrentTime(String currentTime) {
		this.currentTime = currentTime;
	}
}
