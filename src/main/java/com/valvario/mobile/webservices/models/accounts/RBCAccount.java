/*
 * Models one account, either read by Simple XML or built from a Payee, and can turn itself back
 * into a Payee. Most descriptive attributes live in a string map keyed by name, and extra amounts
 * live in a second map keyed by balance type. The getters are lookups in these maps and return
 * null when the key was never sent. Child accounts appear twice: RBCChildAccountList is read from
 * XML, while childAccounts and isChild are transient and set by callers. compareTo orders short
 * numbers as integers, whereas AccountGroup sorts them as strings.
 */
package com.valvario.mobile.webservices.models.accounts;

import com.valvario.mobile.shared.DollarAmount;
import com.valvario.mobile.shared.GsonStatic;
import com.valvario.mobile.webservices.models.payees.Payee;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementMap;
import org.simpleframework.xml.Transient;

@Default(required = false, value = DefaultType.FIELD)
public class RBCAccount implements Serializable, Comparable<RBCAccount> {

    /**
     * Fixed version identifier that Java serialization checks when reading saved instances.
     */
    private static final long serialVersionUID = -402251975655465050L;
    private String id;
    private String name;
    private String accountNumber;
    private DollarAmount availableFunds;
    private DollarAmount balance;
    private String balanceTimestamp;
    private String lastStatement;
    private String typeName;
    @Element(name = "creditLimit", required = false)
    private DollarAmount creditLimit;
    @Element(name = "alias", required = false)
    private String nickName;
    @ElementList(entry = "RBCChildAccountList", required = false)
    private List<RBCAccount> RBCChildAccountList;
    @ElementList(inline = true, required = false)
    private List<RBCTransaction> rbcTransactionsList;

    /**
     * Keyed by each entry's balanceDataType. Read by getLastStatementBalance,
     * getCurrentCashBalance and the other amount getters.
     */
    @ElementMap(entry = "additionalBalanceData", key = "balanceDataType", inline = true, required =
            false, value = "amount")
    private Map<String, DollarAmount> additionalBalanceDataList = new HashMap<>();

    /**
     * Backing store for setDataForKey and findDataForKey. The setters for secondary type, branch
     * and short number write here, so accounts built in code read back the same way as parsed
     * ones.
     */
    @ElementMap(entry = "additionalData", key = "key", inline = true, required = false, value = "value")
    private Map<String, String> additionalDataMap = new HashMap<>();

    @Element(name = "RBCParentAccount", required = false)
    private RBCParentAccount RBCParentAccountIdentifier;

    /**
     * Simple XML neither reads nor writes these two fields, so they keep false and null until a
     * caller sets them.
     */
    @Transient
    private boolean isChild;
    @Transient
    private List<RBCAccount> childAccounts;

    public RBCAccount() { }

    /**
     * Copies the payee's identity and display fields; both id and accountNumber take the payee's
     * account number.
     */
    public RBCAccount(Payee payee) {
        this.id = payee.getAccountNumber();
        this.accountNumber = payee.getAccountNumber();
        this.name = payee.getName();
        this.nickName = payee.getNickName();
        this.setBranchId(payee.getBranch());
        this.setSecondaryType(payee.getSecondaryType());
        this.balance = payee.getBalance();
        // A four-character short number keeps only its last three characters, so "0123" becomes
        // "123". A null value or any other length is stored unchanged.
        if (payee.getShortNumber() != null && payee.getShortNumber().length() == 4) {
            this.setShortNumber(payee.getShortNumber().substring(1, 4));
        } else {
            this.setShortNumber(payee.getShortNumber());
        }

        this.typeName = payee.getType();

    }

    /**
     * The id also serves as the account number. The type is stored as its code, so CreditLine is
     * stored as "RCL".
     */
    public RBCAccount(String name, String id, DollarAmount balance, AccountType accountType, String branchId, String shortName, String secondaryType) {
        this.name = name;
        this.id = id;
        this.accountNumber = id;
        this.balance = balance;
        this.setTypeName(accountType.getCode());
        this.setShortNumber(shortName);
        this.setBranchId(branchId);
        this.setSecondaryType(secondaryType);
    }

    public RBCAccount(String accountNumber, String shortNumber, AccountType accountType) {
        this.accountNumber = accountNumber;
        this.typeName = accountType.getCode();
        this.setShortNumber(shortNumber);
    }

    /**
     * Reverses the Payee constructor, except that a trimmed short number is not padded back to
     * four characters. The raw type code is written both as the account type and as the type.
     */
    public Payee getAsPayee() {
        Payee payee = new Payee();
        payee.setPayeeId(this.id);
        payee.setAccountNumber(this.accountNumber);
        payee.setName(this.name);
        payee.setNickName(this.nickName);
        payee.setBranch(this.getBranchId());
        payee.setSecondaryType(this.getSecondaryType());
        payee.setBalance(this.getBalance());

        payee.setAccountType(this.getTypeName());
        // When the short number is null, the payee's short number is not set at all.
        if (this.getShortNumber() != null) {
            payee.setShortNumber(this.getShortNumber());
        }
        payee.setType(this.typeName);

        return payee;
    }

    public RBCParentAccount getParentAccountId() {
        return RBCParentAccountIdentifier;
    }

    public void setParentAccountId(RBCParentAccount parentChildAccountId) {
        this.RBCParentAccountIdentifier = parentChildAccountId;
    }

    public List<RBCTransaction> getRbcTransactionsList() {
        return rbcTransactionsList;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getBalanceTimestamp() {
        return balanceTimestamp;
    }

    public boolean isChild() {
        return isChild;
    }

    public void setChild(boolean isChild) {
        this.isChild = isChild;
    }

    public String getLastStatement() {
        return lastStatement;
    }

    public DollarAmount getCreditLimit() {
        return creditLimit;
    }

    public DollarAmount getAvailableFunds() {
        return availableFunds;
    }


    public DollarAmount getBalance() {
        return balance;
    }

    public void setBalance(DollarAmount balance) {
        this.balance = balance;
    }

    public String getSecondaryType() {
        // Never returns null: an absent secondary type reads as an empty string, so AccountGroup
        // always has a bucket key.
        return findDataForKey("secondaryType") == null ? "" : findDataForKey("secondaryType");
    }

    public void setSecondaryType(String secondaryType) {
        setDataForKey("secondaryType", secondaryType);
    }

    public String getDescription() {
        return findDataForKey("description");
    }

    public String getBranchId() {
        return findDataForKey("branchId");
    }

    public void setBranchId(String branchId) {
        setDataForKey("branchId", branchId);
    }

    public String getProductName() {
        return this.findDataForKey("productName");
    }

    public String getTechnology() {
        return this.findDataForKey("technology");

    }

    public String getDueDate() {
        return this.findDataForKey("dueDate");
    }

    public String getMinimumPayment() {
        return this.findDataForKey("minimumPayment");
    }

    public String getownerType() {
        return this.findDataForKey("ownerType");
    }

    public String getInterestRate() {
        return this.findDataForKey("interestRate");
    }

    public String getInterestDueDate() {
        return this.findDataForKey("interestDueDate");
    }

    public String getPaymentAmount() {
        return this.findDataForKey("paymentAmount");
    }

    public String getCurrentTerm() {
        return this.findDataForKey("currentTerm");
    }

    public String getMortgageType() {
        return this.findDataForKey("mortgageType");
    }

    public String gettermCount() {
        return this.findDataForKey("termCount");
    }

    public String getPaymentFrequency() {
        return this.findDataForKey("paymentFrequency");
    }

    public String getMaturityDate() {
        return this.findDataForKey("maturityDate");
    }

    public String getendOfTransactionHistoryRecords() {
        return this.findDataForKey("endOfTransactionHistoryRecords");
    }

    public String getShortNumber() {
        return this.findDataForKey("shortNumber");
    }

    public void setShortNumber(String shortNumber) {
        this.setDataForKey("shortNumber", shortNumber);
    }

    public String getRewardPoints() {
        // The stored key is "rewardsPoints", which differs from the method name.
        return this.findDataForKey("rewardsPoints");
    }

    public String getRewardsCardEligible() {
        return this.findDataForKey("rewardsCardEligible");
    }

    /**
     * Converts the raw code through AccountType.get, so an unknown or missing code reads as NONE
     * rather than null.
     */
    public AccountType getTypeName() {
        return AccountType.get(this.typeName);
    }

    /**
     * Takes the raw code string, not the enum, and stores it without checking it against
     * AccountType.
     */
    public void setTypeName(String type) {
        this.typeName = type;
    }

    public List<RBCAccount> getChildAccounts() {
        return this.childAccounts;
    }

    public void setChildAccounts(ArrayList<RBCAccount> childAccounts) {
        this.childAccounts = childAccounts;
    }

    public List<RBCAccount> getRBCChildAccountList() {
        return RBCChildAccountList;
    }

    public void setRBCChildAccountList(List<RBCAccount> RBCChildAccountList) {
        this.RBCChildAccountList = RBCChildAccountList;
    }

    private void setDataForKey(String key, String value) {
        additionalDataMap.put(key, value);
    }

    private String findDataForKey(String key) {
        return additionalDataMap.get(key);
    }

    @SuppressWarnings("unused")
    public DollarAmount getLastStatementBalance() {
        return this.additionalBalanceDataList.get("lastStatementBalance");
    }

    @SuppressWarnings("unused")
    public DollarAmount getCurrentCashBalance() {
        return this.additionalBalanceDataList.get("currentCashBalance");
    }

    @SuppressWarnings("unused")
    public DollarAmount getMonthlyCashLimit() {
        return this.additionalBalanceDataList.get("monthlyCashLimit");
    }

    @SuppressWarnings("unused")
    public DollarAmount getCashAdvanceAvailable() {
        return this.additionalBalanceDataList.get("cashAdvanceAvailable");
    }

    public DollarAmount getOriginalMortgageAmount() {
        return this.additionalBalanceDataList.get("originalMortgageAmount");
    }

    @Override
    public String toString() {
        return GsonStatic.toJson(this);
    }

    /**
     * Prefixes the secondary type when the short number is shorter than four characters, so "S"
     * and "123" give "S123", while "0123" is returned alone. A null short number takes the else
     * branch, and StringBuilder then appends the text "null".
     */
    public String secondaryTypeAndShortNumber() {

        String shortNumber = this.getShortNumber();

        StringBuilder secondaryTypeAndNumber = new StringBuilder();

        if (shortNumber != null && shortNumber.length() < 4) {
            secondaryTypeAndNumber.append(this.getSecondaryType());
            secondaryTypeAndNumber.append(this.getShortNumber());
        } else {
            secondaryTypeAndNumber.append(this.getShortNumber());
        }
        return secondaryTypeAndNumber.toString();
    }

    @Override
    public int compareTo(RBCAccount y) {
        // Both short numbers must parse as integers; a null or non-numeric value throws
        // NumberFormatException. The result is the numeric difference, so "007" against "12" gives
        // -5, unlike the string order AccountGroup uses.
        int yShortNumber = Integer.parseInt(y.getShortNumber());
        int xShortNumber = Integer.parseInt(this.getShortNumber());


        return (xShortNumber - yShortNumber);
    }

    // Branch ID, when present, prefixes the account number to form the unique key
    public String getUniqueAccountNumber() {
        // For example, branch "00123" with account "4567890" gives "001234567890".
        return (this.getBranchId() != null ? this.getBranchId() + this.getAccountNumber() : this.getAccountNumber());

    }
}
