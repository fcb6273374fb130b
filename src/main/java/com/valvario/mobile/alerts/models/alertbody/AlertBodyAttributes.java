/*
 * Maps the attributes element of an alert message. Simple XML fills each private field from the
 * child element whose name matches the annotation, and every getter returns that raw value
 * unchanged. Every element is optional, so any getter may return null when its element is missing
 * from the payload. Most fields are plain strings; categories nests a BudgetCategories object, and
 * transaction_id gathers repeated elements into a list. toString delegates to GsonStatic.toJson.
 */
package com.valvario.mobile.alerts.models.alertbody;

import com.valvario.mobile.shared.GsonStatic;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

@Element(name = "attributes", required = false)
public class AlertBodyAttributes implements Serializable {


    /**
     * The annotation's name attribute, not the Java field name, decides which element is read.
     * Renaming a field is harmless, but editing a name string changes which element is mapped.
     */
    @Element(name = "Account_Balance", required = false)
    private String Account_Balance;

    @Element(name = "Account_Nickname", required = false)
    private String Account_Nickname;

    @Element(name = "Account_Number", required = false)
    private String Account_Number;

    @Element(name = "Alert_Type", required = false)
    private String Alert_Type;

    @Element(name = "AvailableCredit", required = false)
    private String AvailableCredit;

    @Element(name = "Balance_Alert_UD_Field", required = false)
    private String Balance_Alert_UD_Field;

    @Element(name = "Balance_Ind", required = false)
    private String Balance_Ind;

    @Element(name = "Budget_Summary_UD_Field", required = false)
    private String Budget_Summary_UD_Field;

    @Element(name = "CenterCode", required = false)
    private String CenterCode;

    @Element(name = "Currency", required = false)
    private String Currency;

    @Element(name = "ET_Date_Logged", required = false)
    private String ET_Date_Logged;

    /**
     * This element name also appears in AlertBodyHeader, but here it is read from inside
     * attributes, and the two values are held separately.
     */
    @Element(name = "ET_Surrogate_ID", required = false)
    private String ET_Surrogate_ID;

    @Element(name = "ET_Transaction_ID", required = false)
    private String ET_Transaction_ID;

    /**
     * The numbered description slots are separate elements, one to three for each prefix, and any
     * of them may be absent on its own.
     */
    @Element(name = "Eng_Desc_1", required = false)
    private String Eng_Desc_1;

    @Element(name = "Eng_Desc_2", required = false)
    private String Eng_Desc_2;

    @Element(name = "Eng_Desc_3", required = false)
    private String Eng_Desc_3;

    @Element(name = "Fr_Desc_1", required = false)
    private String Fr_Desc_1;

    @Element(name = "Fr_Desc_2", required = false)
    private String Fr_Desc_2;

    @Element(name = "Fr_Desc_3", required = false)
    private String Fr_Desc_3;

    @Element(name = "Language", required = false)
    private String Language;

    @Element(name = "Masked_Account_Number", required = false)
    private String Masked_Account_Number;

    @Element(name = "Name", required = false)
    private String Name;

    @Element(name = "Proc_Date_Time", required = false)
    private String Proc_Date_Time;

    @Element(name = "Transaction_Amt", required = false)
    private String Transaction_Amt;

    @Element(name = "Transaction_Type", required = false)
    private String Transaction_Type;

    @Element(name = "amount", required = false)
    private String amount;

    @Element(name = "bal", required = false)
    private String bal;

    /**
     * This is parsed into a nested BudgetCategories whose inline list holds the individual
     * category entries. It is null when the payload has no categories element.
     */
    @Element(name = "categories", required = false)
    private BudgetCategories categories;

    @Element(name = "dateAlert", required = false)
    private String dateAlert;

    @Element(name = "datePmntDue", required = false)
    private String datePmntDue;

    @Element(name = "direction", required = false)
    private String direction;

    @Element(name = "latestStorageDate", required = false)
    private String latestStorageDate;

    @Element(name = "msgType", required = false)
    private String msgType;

    @Element(name = "outstandingMinPmtDue", required = false)
    private String outstandingMinPmtDue;

    @Element(name = "paymentAmount", required = false)
    private String paymentAmount;

    @Element(name = "percentageChange", required = false)
    private String percentageChange;

    @Element(name = "purchaseAmount", required = false)
    private String purchaseAmount;

    @Element(name = "stmtMinPmt", required = false)
    private String stmtMinPmt;

    @Element(name = "timestamp", required = false)
    private String timestamp;

    @Element(name = "transaction_description", required = false)
    private String transaction_description;

    /**
     * With inline set, repeated transaction_id elements sit directly inside attributes with no
     * wrapping list element. Each element's text becomes one list entry, in document order.
     */
    @ElementList(entry="transaction_id", inline = true, required = false)
    private List<String> transaction_id;

    //Getters

    public String getETSurrogateID() {
        return ET_Surrogate_ID;
    }

    public String getTransactionType() {
        return Transaction_Type;
    }

    public String getProcDateTime() {
        return Proc_Date_Time;
    }

    public String getBalanceInd() {
        return Balance_Ind;
    }

    public String getAccountNumber() {
        return Account_Number;
    }

    public String getBalanceAlertUDField() {
        return Balance_Alert_UD_Field;
    }

    /**
     * Returns the field's own list reference, so a caller that modifies it changes this object.
     * The result may be null when no transaction_id elements were present.
     */
    public List<String> getTransactionid() {
        return transaction_id;
    }

    public String getAccountBalance() {
        return Account_Balance;
    }
    public String getName() {
        return Name;
    }

    public String getETTransactionID() {
        return ET_Transaction_ID;
    }

    public String getETDateLogged() {
        return ET_Date_Logged;
    }

    public String getMaskedAccountNumber() {
        return Masked_Account_Number;
    }

    public String getLanguage() {
        return Language;
    }

    public String getCenterCode() {
        return CenterCode;
    }

    public String getAccountNickname() {
        return Account_Nickname;
    }

    /**
     * May be null, so check it before calling getCategoryList.
     */
    public BudgetCategories getCategories() {
        return categories;
    }

    public String getAlertType() {
        return Alert_Type;
    }
    public String getTimestamp() {
        return timestamp;
    }

    public String getBudgetSummaryUDField() {
        return Budget_Summary_UD_Field;
    }

    public String getAvailableCredit() {
        return AvailableCredit;
    }

    public String getDateAlert() {
        return dateAlert;
    }

    public String getPaymentAmount() {
        return paymentAmount;
    }

    public String getTransactionDescription() {
        return transaction_description;
    }

    public String getAmount() {
        return amount;
    }

    public String getBal() {
        return bal;
    }
    public String getCurrency() {
        return Currency;
    }

    public String getDirection() {
        return direction;
    }

    public String getEngDesc1() {
        return Eng_Desc_1;
    }

    public String getEngDesc2() {
        return Eng_Desc_2;
    }

    public String getEngDesc3() {
        return Eng_Desc_3;
    }

    public String getFrDesc2() {
        return Fr_Desc_2;
    }

    public String getFrDesc3() {
        return Fr_Desc_3;
    }

    public String getFrDesc1() {
        return Fr_Desc_1;
    }

    public String getOutstandingMinPmtDue() {
        return outstandingMinPmtDue;
    }

    public String getPercentageChange() {
        return percentageChange;
    }

    public String getPurchaseAmount() {
        return purchaseAmount;
    }

    public String getStmtMinPmt() {
        return stmtMinPmt;
    }

    public String getTransactionAmt() {
        return Transaction_Amt;
    }

    public String getDatePmntDue() {
        return datePmntDue;
    }

    public String getLatestStorageDate() {
        return latestStorageDate;
    }

    public String getMsgType() {
        return msgType;
    }
    //Response Utilities
    public String toString() {
        return GsonStatic.toJson(this);
    }
}
