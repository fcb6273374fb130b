/*
 * Holds the inputs for adding a post-dated transfer to a payee and turns them into escaped strings
 * keyed by ${...} tokens when getValueMap is called. The source account and the payee each fill
 * their keys only when present, and the amount only when set. The start date, frequency and repeat
 * count are always put, even when null. The amount is sent in dollars, whereas
 * TransferFunds3PPRequest sends cents. toString gives the JSON form, and no headers are supplied.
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

public class TransferFundsPostDatedTransactionAddRequest implements RequestData {

	/**
	 * The destination payee; getValueMap reads its full account number, its type and its
	 * secondaryTypeAndShortNumber value.
	 */
	private RBCAccount sourceAccount;
	private Payee toAccount;
	private DollarAmount amountToTransfer;
	private String frequency;
	/**
	 * The repeat count is kept as text and sent unchanged under the ${numberofTimes} key.
	 */
	private String numOfTimes;
	private String startDateYear;
	private String startDateMonth;
	private String startDateDay;

	final static String FROM_ACCOUNT_NUMBER = "${fromAccountNumber}";
	final static String FROM_ACCOUNT_TYPE = "${fromAccountType}";
	final static String FROM_SHORT_NUMBER = "${fromShortNumber}";
	final static String TO_ACCOUNT_NUMBER = "${toAccountNumber}";
	final static String TO_ACCOUNT_TYPE = "${toAccountType}";
	final static String TO_SHORT_NUMBER = "${toShortNumber}";
	final static String START_DATE_MONTH = "${startDateMonth}";
	final static String START_DATE_DAY = "${startDateDay}";
	final static String START_DATE_YEAR = "${startDateYear}";
	final static String AMOUNT = "${amount}";
	final static String FREQUENCY = "${frequency}";
	final static String NUMBER_OF_TIMES = "${numberofTimes}";

	/**
	 * Parameters come in month, year, day order, but each is assigned to its field by name, so the
	 * order matters only to callers.
	 */
	public TransferFundsPostDatedTransactionAddRequest(RBCAccount sourceAccount, Payee toAccount,
			DollarAmount amountToTransfer, String frequency, String numOfTimes, String startDateMonth,
			String startDateYear, String startDateDay) {
		super();
		this.sourceAccount = sourceAccount;
		this.toAccount = toAccount;
		this.amountToTransfer = amountToTransfer;
		this.frequency = frequency;
		this.numOfTimes = numOfTimes;
		this.startDateMonth = startDateMonth;
		this.startDateDay = startDateDay;
		this.startDateYear = startDateYear;
	}

	public RBCAccount getSourceAccount() {
		return sourceAccount;
	}

	public void setSourceAccount(RBCAccount sourceAccount) {
		this.sourceAccount = sourceAccount;
	}

	public Payee getToAccount() {
		return toAccount;
	}

	public void setToAccount(Payee toAccount) {
		this.toAccount = toAccount;
	}

	public DollarAmount getAmountToTransfer() {
		return amountToTransfer;
	}

	public void setAmountToTransfer(DollarAmount amountToTransfer) {
		this.amountToTransfer = amountToTransfer;
	}

	public String getFrequency() {
		return frequency;
	}

	public void setFrequency(String frequency) {
		this.frequency = frequency;
	}

	public String getNumOfTimes() {
		return numOfTimes;
	}

	public void setNumOfTimes(String numOfTimes) {
		this.numOfTimes = numOfTimes;
	}

	public String getStartDateMonth() {
		return startDateMonth;
	}

	public void setStartDateMonth(String startDateMonth) {
		this.startDateMonth = startDateMonth;
	}

	public String getStartDateYear() {
		return startDateYear;
	}

	public void setStartDateYear(String startDateYear) {
		this.startDateYear = startDateYear;
	}

	public String getStartDateDay() {
		return startDateDay;
	}

	public void setStartDateDay(String startDateDay) {
		this.startDateDay = startDateDay;
	}

	@Override
	public String toString() {
		return GsonStatic.toJson(this);
	}

	@Override
	public Map<String, String> getValueMap() {
		Map<String, String> valueMap = new HashMap<>();
		if (this.sourceAccount != null) {
			// With a branch id, the id is prefixed to the account number with no separator, e.g.
			// "00102" and "1234567" give "001021234567". With no branch id, the bare account
			// number is sent.
			if (this.sourceAccount.getBranchId() != null)
				valueMap.put(FROM_ACCOUNT_NUMBER, StringUtility
						.escapeFields(this.sourceAccount.getBranchId() + this.sourceAccount.getAccountNumber()));
			else
				valueMap.put(FROM_ACCOUNT_NUMBER, StringUtility.escapeFields(this.sourceAccount.getAccountNumber()));
			// getTypeName() is dereferenced without a check, so a source account needs a type
			// name.
			valueMap.put(FROM_ACCOUNT_TYPE, StringUtility.escapeFields(this.sourceAccount.getTypeName().getCode()));
			// Without a secondary type, only the short number is sent (getSecondaryType gives "");
			// a null short number becomes the text "null" here.
			valueMap.put(FROM_SHORT_NUMBER, StringUtility
					.escapeFields(this.sourceAccount.getSecondaryType() + this.sourceAccount.getShortNumber()));
		}
		if (this.toAccount != null) {
			// The payee already supplies its full account number and its combined short number, so
			// nothing is concatenated here.
			valueMap.put(TO_ACCOUNT_NUMBER, StringUtility.escapeFields(this.toAccount.getFullAccountNumber()));
			valueMap.put(TO_ACCOUNT_TYPE, StringUtility.escapeFields(this.toAccount.getType()));
			valueMap.put(TO_SHORT_NUMBER, StringUtility.escapeFields(this.toAccount.secondaryTypeAndShortNumber()));
		}
		// Date parts are put even when null, so these three keys are always in the map; what
		// escapeFields gives for null decides the sent value.
		valueMap.put(START_DATE_MONTH, StringUtility.escapeFields(this.startDateMonth));
		valueMap.put(START_DATE_DAY, StringUtility.escapeFields(this.startDateDay));
		valueMap.put(START_DATE_YEAR, StringUtility.escapeFields(this.startDateYear));
		// The amount is taken in dollars through getAmountInDollars, and its key is absent when no
		// amount is set.
		if (this.amountToTransfer != null) {
			valueMap.put(AMOUNT, StringUtility.escapeFields(this.amountToTransfer.getAmountInDollars()));
		}

		// Like the date parts, frequency and repeat count are always put.
		valueMap.put(FREQUENCY, StringUtility.escapeFields(this.frequency));
		valueMap.put(NUMBER_OF_TIMES, StringUtility.escapeFields(this.numOfTimes));
		return valueMap;
	}

	@Override
	public Map<String, String> getHeaderMap() {
		// Returns null; this request adds no headers.
		return null;
	}
}
