/*
 * Maps the XML reply to a cheque deposit into flat string fields, each pulled by Simple XML from a
 * nested path under Body/DoCreditAddRs/CreditAddRs. Paths carry no namespace prefixes because
 * MCDServiceParser strips them before reading. Every element is optional, so a missing one leaves
 * its field null and the getters pass that null on.
 */
package com.valvario.mobile.webservices.service.DepositCapture;

import com.valvario.mobile.shared.GsonStatic;
import com.valvario.mobile.shared.parser.BaseResponse;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;

public class MCDResponse extends BaseResponse {

    /**
     * Read as a whole MDCStatus object, so that class's own required StatusCode applies whenever a
     * Status element is present.
     */
    @Element(required = false, name = "Status")
    @Path("Body/DoCreditAddRs/CreditAddRs")
    private MDCStatus status;

    @Element(required = false, name = "CreditId")
    @Path("Body/DoCreditAddRs/CreditAddRs/CreditRec")
    private String confirmationNumber;


    /**
     * This field and the next two read sibling elements under the same DepAcctId parent.
     */
    @Element(required = false, name = "AcctShortNum")
    @Path("Body/DoCreditAddRs/CreditAddRs/CreditRec/CreditInfo/DepAcctId")
    private String accountShortNumber;

    @Element(required = false, name = "AcctId")
    @Path("Body/DoCreditAddRs/CreditAddRs/CreditRec/CreditInfo/DepAcctId")
    private String accountNumber;

    @Element(required = false, name = "AcctType")
    @Path("Body/DoCreditAddRs/CreditAddRs/CreditRec/CreditInfo/DepAcctId")
    private String accountType;

    /**
     * Request id echoed back at the CreditAddRs level, beside Status.
     */
    @Element(required = false, name = "RqUID")
    @Path("Body/DoCreditAddRs/CreditAddRs")
    private String RqUID;

    @Element(required = false, name = "BranchId")
    @Path("Body/DoCreditAddRs/CreditAddRs/CreditRec/CreditInfo/DepAcctId/BankInfo")
    private String branchId;

    /**
     * Optional like the others; a reply without a balance amount leaves this field null.
     */
    @Element(required = false, name = "Amt")
    @Path("Body/DoCreditAddRs/CreditAddRs/CreditRec/AcctBal/CurAmt")
    private String balanceAmount;

    /**
     * No-arg constructor lets the Persister create the object before filling fields by reflection.
     */
    public MCDResponse() {
    }

    public String getRqUID() {
        return RqUID;
    }

    public MDCStatus getStatus() {
        return status;
    }

    public String getConfirmationNumber() {
        return confirmationNumber;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getBranchId() {
        return branchId;
    }

    public String getAccountShortNumber() {
        return accountShortNumber;
    }

    public String getBalanceAmount() {
        return balanceAmount;
    }


    @Override
    public String toString() {
        return GsonStatic.toJson(this);
    }
}
