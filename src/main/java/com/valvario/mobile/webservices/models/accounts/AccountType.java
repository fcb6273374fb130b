/*
 * Pairs each account type or subtype with the string code used in account data. get finds the enum
 * constant for a code by scanning values() in declaration order. Top-level codes decide which
 * AccountGroup an account joins. Subtype codes act as bucket keys that set the display order
 * inside a group.
 */
package com.valvario.mobile.webservices.models.accounts;

import java.io.Serializable;

public enum AccountType implements Serializable {
    NONE(""),
    DemandDeposit("DDA"),
    LoanAccount("OLN"),
    MortgageAccount("OLM"),
    SpecialDeposit("SDS"),
    InvestmentAccount("INV"),
    CreditAccount("VSA"),
    MortgageConvenAccount("CONVEN"),
    HomelineAccount("A/C"),
    ChequingSubtype("C"),
    SavingsSubtype("S"),
    PersonalBusinessLoan("US-DMD"),
    BusinessLoan("RF-DMD"),
    VisaSubtype("VISA"),
    McSubtype("Mastercard"),
    CreditLine("RCL"),
    CreditLineSec("RCLSEC"),
    InvstAcct("InvstAcct"),
    InvstAcctThrdPrty("InvstAcctThrdPrty"),
    InvstAcctRMP("InvstAcctRMP"),
    InvstAcctGrp("InvstAcctGrp"),
    RRSP("RRSP"),
    RRSPSpsl("RRSPSpsl"),
    RRSPLockIn("RRSPLockIn"),
    RRSPThrdPrty("RRSPThrdPrty"),
    RRSPThrdPrtySpsl("RRSPThrdPrtySpsl"),
    RRSPThrdPrtyLockIn("RRSPThrdPrtyLockIn"),
    RRSPRMP("RRSPRMP"),
    RRSPRMPSpsl("RRSPRMPSpsl"),
    RRSPRMPLockIn("RRSPRMPLockIn"),
    RRSPGrp("RRSPGrp"),
    RRSPGrpSpsl("RRSPGrpSpsl"),
    RRSPGrpLockIn("RRSPGrpLockIn"),
    TaxFreeSav("TaxFreeSav"),
    TaxFreeSavThrdPrty("TaxFreeSavThrdPrty"),
    TaxFreeSavRMP("TaxFreeSavRMP"),
    TaxFreeSavGrp("TaxFreeSavGrp"),
    DfrProfitShrPln("DfrProfitShrPln"),
    RIF("RIF"),
    RIFSpsl("RIFSpsl"),
    RIFThrdPrty("RIFThrdPrty"),
    RIFThrdPrtySpsl("RIFThrdPrtySpsl"),
    PrescrbRIFRBCTP("PrescrbRIFRBCTP"),
    RIFRMP("RIFRMP"),
    RIFRMPSpsl("RIFRMPSpsl"),
    LIF("LIF"),
    LIFRBCTP("LIFRBCTP"),
    LIFRMP("LIFRMP"),
    PRIF("PRIF"),
    PrescrbRIFRMP("PrescrbRIFRMP"),
    RESP("RESP"),
    RDSP("RDSP"),
    StdPln("StdPln"),
    StdWdlPln("StdWdlPln");


    private String code;

    /**
     * The argument is stored as the code that getCode returns and that get matches on.
     */
    AccountType(String type) {
        this.code = type;
    }

    /**
     * Matching is exact and case-sensitive, for example "RCL" gives CreditLine while "rcl" gives
     * NONE. A null code matches nothing and also gives NONE, so callers never receive null.
     */
    public static AccountType get(String code) {
        for (AccountType accountType : AccountType.values()) {
            if (accountType.getCode().equals(code)) {
                return accountType;
            }
        }
        return NONE;
    }

    final public String getCode() {
        return code;
    }
}
