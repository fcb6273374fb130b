/*
 * Simple XML mapping of a root element named RBCResendETransferResponse onto BaseResponse, with
 * optional currentDateTime and eTransferDetails children. Both shown services parse their replies
 * into ETransferTransactionDetailResponse rather than into this class.
 */
package com.valvario.mobile.webservices.service.ResendETransfer;

import com.valvario.mobile.shared.GsonStatic;
import com.valvario.mobile.shared.parser.BaseResponse;
import com.valvario.mobile.webservices.models.base.DateTime;
import com.valvario.mobile.webservices.models.etransfer.ETransferDetails;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "RBCResendETransferResponse")
public class ResendETransferResponse extends BaseResponse {


    /**
     * With required=false, a missing element leaves the field null instead of failing the parse.
     */
    @Element(required = false)
    private 		DateTime currentDateTime;

    /**
     * No name is given, so the element name comes from the field name eTransferDetails.
     */
    @Element(required = false)
    private         ETransferDetails eTransferDetails;

    @Override
    public String toString() { return GsonStatic.toJson(this); }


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
}
