/*
 * Builds the value map for an e-transfer send request whose payee details are given inline. The
 * constructor captures the source account, the amount as a cents string with its currency, the
 * memo and the payee details. getValueMap later turns these into escaped strings keyed by ${...}
 * tokens. toString gives the JSON form through GsonStatic, and no headers are supplied.
 */
package com.valvario.mobile.webservices.service.SendETransferNoAdd;

import com.valvario.mobile.shared.DollarAmount;
import com.valvario.mobile.shared.GsonStatic;
import com.valvario.mobile.shared.domain.RequestData;
import com.valvario.mobile.webservices.models.accounts.RBCAccount;
import com.valvario.mobile.webservices.models.payees.ETransferPayee;
import com.valvario.mobile.webservices.service.StringUtility;

import java.util.HashMap;
import java.util.Map;

public class SendETransferNoAddRequest implements RequestData {
	
	protected RBCAccount account;
	protected String amount;
	protected String memo;
	protected ETransferPayee payeeDetail;
	protected String currency;
	protected String notificationIndicator;
	protected String transactionType;

	/**
	 * These are token keys for getValueMap; the company id, company name and short number keys are
	 * always mapped to empty strings.
	 */
	final static String FROM_ACCOUNT_ID = "${accountId}";
	final static String FROM_ACCOUNT_TYPE_NAME = "${typeName}";
	final static String FROM_ACCOUNT_NUMBER = "${accountNumber}";
	final static String COMPANY_ID = "${companyId}";
	final static String COMPANY_NAME = "${companyName}";
	/**
	 * Unlike the other keys, this one is public, so code outside the package can use the same
	 * token.
	 */
	public final static String SHORT_NUMBER = "${shortNumber}";

	final static String AMOUNT = "${amount}";
	final static String CURRENCY = "${currency}";
	final static String MEMO = "${memo}";

	final static String NICKNAME = "${nickname}";
	final static String PAYEE_FIRST_NAME = "${firstName}";
	final static String PAYEE_EMAIL = "${email}";
	final static String PAYEE_LANGUAGE = "${language}";
	final static String PAYEE_MOBILE_NUMBER = "${mobileNumber}";

	final static String PAYEE_NOTIFICATION_INDICATOR = "${notificationIndicator}";

	final static String PAYEE_SECURITY_CONFIRMATION_ANSWER = "${securityConfirmationAnswer}";

	final static String PAYEE_SECURITY_ANSWER = "${securityAnswer}";

	final static String PAYEE_SECURITY_QUESTION = "${securityQuestion}";

	/**
	 * Amount is read here, so it must be non-null; the stored cents string and currency do not
	 * follow later changes to that DollarAmount.
	 */
	public SendETransferNoAddRequest(RBCAccount account, DollarAmount amount, String memo,
			ETransferPayee payeeDetail, String notificationIndicator) {
		this.account = account;
		this.amount = amount.getAmountInCents();
		this.memo = memo;
		this.payeeDetail = payeeDetail;
		this.currency = amount.getCurrency();
		this.notificationIndicator = notificationIndicator;
	}

	@Override
	public String toString() {
		return GsonStatic.toJson(this);
	}

	@Override
	public Map<String, String> getValueMap() {
		Map<String, String> valueMap = new HashMap<>();

		// This check runs before anything is put, so a missing account, payee detail or nested
		// payee throws at once and no partial map is returned. account.getTypeName() is
		// dereferenced later without a check, so it must be set too.
		if (this.account == null || this.payeeDetail == null || this.payeeDetail.getPayee() == null)
			throw new NullPointerException(
					"Both Account and PayeeDetail (with a Payee instance in it) are required for SendETransferNoAddRequest.");

		// Branch id and account number are joined with no separator, e.g. "00102" and "1234567"
		// give "001021234567"; a null part becomes the text "null".
		valueMap.put(FROM_ACCOUNT_NUMBER,
				StringUtility.escapeFields(this.account.getBranchId() + this.account.getAccountNumber()));
		valueMap.put(FROM_ACCOUNT_TYPE_NAME, StringUtility.escapeFields(this.account.getTypeName().getCode()));
		// The ${accountId} token receives the secondary type followed by the short number.
		valueMap.put(FROM_ACCOUNT_ID,
				StringUtility.escapeFields(this.account.getSecondaryType() + this.account.getShortNumber()));
		// These keys are put as empty strings rather than left out, so they are always present in
		// the map.
		valueMap.put(COMPANY_ID, "");
		valueMap.put(COMPANY_NAME, "");
		valueMap.put(SHORT_NUMBER, "");
		valueMap.put(NICKNAME, StringUtility.escapeFields(this.payeeDetail.getPayee().getNickName()));
		valueMap.put(PAYEE_FIRST_NAME, StringUtility.escapeFields(this.payeeDetail.getFirstName()));
		valueMap.put(PAYEE_EMAIL, StringUtility.escapeFields(this.payeeDetail.getEmail()));
		valueMap.put(PAYEE_MOBILE_NUMBER, StringUtility.escapeFields(this.payeeDetail.getMobileNumber()));
		// The notification indicator is taken from the payee detail.
		valueMap.put(PAYEE_NOTIFICATION_INDICATOR,
				StringUtility.escapeFields(this.payeeDetail.getNotificationIndicator()));
		valueMap.put(PAYEE_SECURITY_QUESTION, StringUtility.escapeFields(this.payeeDetail.getSecurityQuestion()));
		valueMap.put(PAYEE_SECURITY_ANSWER, StringUtility.escapeFields(this.payeeDetail.getSecurityAnswer()));
		valueMap.put(PAYEE_SECURITY_CONFIRMATION_ANSWER,
				StringUtility.escapeFields(this.payeeDetail.getSecurityConfirmAnswer()));
		valueMap.put(PAYEE_LANGUAGE, StringUtility.escapeFields(this.payeeDetail.getLanguage()));
		valueMap.put(CURRENCY, StringUtility.escapeFields(this.currency));
		valueMap.put(AMOUNT, StringUtility.escapeFields(this.amount));
		valueMap.put(MEMO, StringUtility.escapeFields(this.memo));
		
		return valueMap;
	}

	@Override
	public Map<String, String> getHeaderMap() {
		// Returns null; this request adds no headers.
		return null;
	}
}
