/*
 * Simple XML parse target for a reply whose root element is RBCSendETransferResponse, adding an
 * optional current date-time and transfer details to the base response fields; toString dumps it
 * as JSON via Gson.
 */
package com.valvario.mobile.webservices.service.SendETransfer;

import com.valvario.mobile.shared.GsonStatic;
import com.valvario.mobile.shared.parser.BaseResponse;
import com.valvario.mobile.webservices.models.base.DateTime;
import com.valvario.mobile.webservices.models.etransfer.ETransferDetails;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "RBCSendETransferResponse")
public class SendETransferResponse extends BaseResponse      {
    /**
     * required = false lets parsing succeed when the element is absent, leaving the field null;
     * the element name defaults to the field name.
     */
    @Element(required = false)
    public DateTime currentDateTime;
    @Element(required = false)
    public ETransferDetails eTransferDetails;

    @Override
    public String toString() {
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
}
