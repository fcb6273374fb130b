/*
 * Binds the payee details XML reply through Simple XML. The optional eTransferPayee element
 * becomes the payee and stays null when it is absent; Status comes from BaseResponse for the
 * service callback to read.
 */
package com.valvario.mobile.webservices.service.FetchETransferPayee;

import com.valvario.mobile.shared.parser.BaseResponse;
import com.valvario.mobile.webservices.models.payees.ETransferPayee;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "RBCGetPayeeDetailsResponse")
public class FetchETransferPayeeResponse extends BaseResponse {
    @Element(name = "eTransferPayee", required = false)
    ETransferPayee eTransferPayee;

    public ETransferPayee getETransferPayee() {
        return eTransferPayee;
    }

    public void setETransferPayee(ETransferPayee eTransferPayee) {
        this.eTransferPayee = eTransferPayee;
    }
}
