/*
 * Holds one payment record read from XML by Simple XML. The class-level default binds every field
 * by its own name and treats it as optional, while the annotations only rename or tighten single
 * fields. There are no setters, so values come only from deserialization.
 */
package com.valvario.mobile.webservices.models.payment;

import com.valvario.mobile.shared.DollarAmount;
import com.valvario.mobile.webservices.models.payees.Payee;
import com.valvario.mobile.webservices.models.postdated.HistoryAccount;

import java.io.Serializable;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Element;

@Default(required = false, value = DefaultType.FIELD)
public class Payment implements Serializable {

    /**
     * Nested element whose inner date text goes through HistoryDateConvertor, which yields the
     * current time when the text cannot be parsed.
     */
    @Element(name = "paymentDate", required = false)
    private PaymentDate date;
    private String source;
    private String paymentType;
    private String confirmationNumber;
    @Element(required = false)
    private String referenceNumber;

    @Element(name = "paymentAmount")
    private DollarAmount paymentAmount;
    @Element(required = false)
    private String paidIndicator;
    private Boolean manualInterventionFlag;
    private HistoryAccount fromAccount;
    private Payee payee;

    public PaymentDate getDate() {
        return date;
    }

    public String getReferenceNumber() {
        return referenceNumber;
    }

    public String getConfirmationNumber() {
        return confirmationNumber;
    }

    public String getSource() {
        return source;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public Boolean getManualInterventionFlag() {
        return manualInterventionFlag;
    }

    public HistoryAccount getFromAccount() {
        return fromAccount;
    }

    public DollarAmount getPaymentAmount() {
        return paymentAmount;
    }

    public Payee getPayee() {
        return payee;
    }

    public String getPaidIndicator() {
        return paidIndicator;
    }
}
