/*
 * Maps the XML reply of the transaction detail call onto an object through Simple XML annotations;
 * the Status element that the service callback reads comes from BaseResponse. Every element mapped
 * here is optional, so a reply that omits one still parses and leaves that field at its default.
 */
package com.valvario.mobile.webservices.service.PaymentHistory;

import com.valvario.mobile.shared.GsonStatic;
import com.valvario.mobile.shared.parser.BaseResponse;
import com.valvario.mobile.webservices.models.base.DateTime;
import com.valvario.mobile.webservices.models.etransfer.ETransferDetails;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "RBCGetETransferTransactionDetailsResponse")
public class ETransferTransactionDetailResponse extends BaseResponse {
    @Element(required = false)
    private DateTime currentDateTime;

    @Element(required = false)
    private ETransferDetails eTransferDetails;

    /**
     * Primitive int, so a missing element leaves it at 0 rather than null, and an absent value
     * looks the same as an explicit 0.
     */
    @Element(required = false)
    private int buttonsIndicator;


    @Override public String toString(){
        return GsonStatic.toJson(this);
    }

    public DateTime getCurrentDateTime() {
        return currentDateTime;
    }

    public void setCurrentDateTime(DateTime currentDateTime) {
        this.currentDateTime = currentDateTime;
    }

    public ETransferDetails geteTransferDetails() {
        return eTransferDetails;
    }

    public void seteTransferDetails(ETransferDetails eTransferDetails) {
        this.eTransferDetails = eTransferDetails;
    }

    public int getButtonsIndicator() {
        return buttonsIndicator;
    }

    public void setButtonsIndicator(int buttonsIndicator) {
        this.buttonsIndicator = buttonsIndicator;
    }
}
