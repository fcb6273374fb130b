/*
 * Carries a source account, a target payee and an amount, and flattens them into escaped strings
 * keyed by ${...} tokens when getValueMap is called. Each of the three inputs fills its own group
 * of keys only when it is non-null, so any absent input leaves its keys out of the map entirely.
 * The no-argument constructor and the setters let the object be built step by step. toString gives
 * its JSON form, and no headers are supplied.
 */
package com.valvario.mobile.webservices.service.TransferFunds;

import com.valvario.mobile.shared.DollarAmount;
import com.valvario.mobile.shared.GsonStatic;
import com.valvario.mobile.shared.domain.RequestData;
import com.valvario.mobile.webservices.models.accounts.RBCAccount;
import com.valvario.mobile.webservices.models.payees.Payee;
import com.valvario.mobile.webservices.service.StringUtility;

import java.util.HashMap;
import java.util.Map;

public class TransferFunds3PPRequest implements RequestData {
	private RBCAccount sourceAccount;
	private DollarAmount amountToBeTransferred;
	private Payee targetPayee;

	/**
	 * ${amountVerificationCurrency} gets the amount's currency, while ${currency} gets the source
	 * account balance's currency, so the two values can differ.
	 */
	public static String AMOUNT = "${amount}";
	public static String AMOUNT_VERIFICATION = "${amountVerificationValue}";
	public static String CURRENCY = "${currency}";
	public static String CURRENCY_AMOUNT = "${amountVerificationCurrency}";
	public static String SOURCE_NAME = "${sourceName}";
	public static String SOURCE_BRANCH = "${sourceBranch}";
	public static String SOURCE_ACCOUNT_NUMBER = "${sourceAccountNumber}";
	public static String SOURCE_TYPE = "${sourceType}";
	public static String SOURCE_SHORT_NUMBER = "${sourceShortNumber}";
	public static String DESTINATION_NAME = "${destinationName}";
	public static String DESTINATION_ACCOUNT_NUMBER = "${destinationAccountNumber}";
	public static String DESTINATION_TYPE = "${destinationType}";
	public static String DESTINATION_SHORT_NUMBER = "${destinationShortNumber}";
	public static String DESTINATION_PAYEE_ID = "${destinationPayeeId}";
	public static String DESTINATION_CLIENT_NUMBER = "${destinationClientNumber}";

	/**
	 * Leaves all inputs null; getValueMap then returns an empty map until setters fill them.
	 */
	public TransferFunds3PPRequest() {
	}

	public TransferFunds3PPRequest(RBCAccount sourceAccount, Payee targetPayee, DollarAmount amountToBeTransferred) {
		super();
		this.sourceAccount = sourceAccount;
		this.targetPayee = targetPayee;
		this.amountToBeTransferred = amountToBeTransferred;
	}

	public RBCAccount getSourceAccount() {
		return sourceAccount;
	}

	public void setSourceAccount(RBCAccount sourceAccount) {
		this.sourceAccount = sourceAccount;
	}

	public DollarAmount getAmountToBeTransferred() {
		return amountToBeTransferred;
	}

	public void setAmountToBeTransferred(DollarAmount amountToBeTransferred) {
		this.amountToBeTransferred = amountToBeTransferred;
	}

	public Payee getTargetPayee() {
		return targetPayee;
	}

	public void setTargetPayee(Payee targetPayee) {
		this.targetPayee = targetPayee;
	}

	@Override
	public String toString() {
		return GsonStatic.toJson(this);
	}

	@Override
	public Map<String, String> getValueMap() {
		Map<String, String> valueMap = new HashMap<>();
		if (this.amountToBeTransferred != null) {
			// The same cents string is written under both the amount key and the verification key.
			valueMap.put(AMOUNT, StringUtility.escapeFields(this.amountToBeTransferred.getAmountInCents()));
			valueMap.put(AMOUNT_VERIFICATION, StringUtility.escapeFields(this.amountToBeTransferred.getAmountInCents()));
			valueMap.put(CURRENCY_AMOUNT, StringUtility.escapeFields(this.amountToBeTransferred.getCurrency()));
		}
		// getTypeName() and getBalance() are dereferenced without a check, so a source account
		// must have both, or this throws NullPointerException.
		if (this.sourceAccount != null) {
			valueMap.put(SOURCE_NAME, StringUtility.escapeFields(this.sourceAccount.getName()));
			valueMap.put(SOURCE_BRANCH, StringUtility.escapeFields(this.sourceAccount.getBranchId()));
			valueMap.put(SOURCE_ACCOUNT_NUMBER, StringUtility.escapeFields(this.sourceAccount.getAccountNumber()));
			valueMap.put(SOURCE_TYPE, StringUtility.escapeFields(this.sourceAccount.getTypeName().getCode()));
			// Secondary type and short number are joined with no separator into one value.
			valueMap.put(SOURCE_SHORT_NUMBER,
					StringUtility
							.escapeFields(this.sourceAccount.getSecondaryType() + this.sourceAccount.getShortNumber()));
			valueMap.put(CURRENCY, StringUtility.escapeFields(this.sourceAccount.getBalance().getCurrency()));
		}
		// Without a payee, no destination key is added at all; none is mapped to an empty string.
		if (this.targetPayee != null) {
			valueMap.put(DESTINATION_NAME, StringUtility.escapeFields(this.targetPayee.getName()));
			valueMap.put(DESTINATION_ACCOUNT_NUMBER, StringUtility.escapeFields(this.targetPayee.getAccountNumber()));
			valueMap.put(DESTINATION_TYPE, StringUtility.escapeFields(this.targetPayee.getType()));
			valueMap.put(DESTINATION_PAYEE_ID, StringUtility.escapeFields(this.targetPayee.getPayeeId()));
			valueMap.put(DESTINATION_CLIENT_NUMBER, StringUtility.escapeFields(this.targetPayee.getClientNumber()));
		}
		return valueMap;
	}

	@Override
	public Map<String, String> getHeaderMap() {
		// Returns null; this request adds no headers.
		return null;
	}
}
