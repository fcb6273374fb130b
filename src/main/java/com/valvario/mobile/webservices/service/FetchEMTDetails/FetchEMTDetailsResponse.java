/*
 * Maps the XML reply of the eTransfer details call onto fields through Simple XML annotations. The
 * service's GenericXMLParser builds it, and the service callback copies these public fields and
 * the Status inherited from BaseResponse into the message.
 */
package com.valvario.mobile.webservices.service.FetchEMTDetails;

import com.valvario.mobile.shared.DollarAmount;
import com.valvario.mobile.shared.GsonStatic;
import com.valvario.mobile.shared.parser.BaseResponse;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "RBCGetETransferDetailsForReceiverResponse")
public class FetchEMTDetailsResponse extends BaseResponse {
    /**
     * Every element is optional, so a reply that lacks one leaves that field at its Java default:
     * null for the strings and the amount, false for the flag.
     */
    @Element(required = false)
    public String fromName;
    @Element(required = false)
    public String securityQuestion;
    @Element(name = "amount", required = false)
    public DollarAmount amount;
    @Element(required = false)
    public boolean authenticationRequiredFlag;

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public String getSecurityQuestion() {
        return securityQuestion;
    }

    public void setSecurityQuestion(String securityQuestion) {
        this.securityQuestion = securityQuestion;
    }

    public DollarAmount getAmount() {
        return amount;
    }

    public void setAmount(DollarAmount amount) {
        this.amount = amount;
    }

    public boolean isAuthenticationRequiredFlag() {
        return authenticationRequiredFlag;
    }

    public void setAuthenticationRequiredFlag(boolean authenticationRequiredFlag) {
        this.authenticationRequiredFlag = authenticationRequiredFlag;
    }

    @Override
    public String toString() {
        return GsonStatic.toJson(this);
    }
}
