/*
 * Receives the parsed XML reply to an eTransfer deposit, rooted at RBCDepositETransferResponse.
 * Its public fields are filled by GenericXMLParser and read directly by DepositEMTService's
 * callback, while status comes from BaseResponse.
 */
package com.valvario.mobile.webservices.service.DepositEMT;

import com.valvario.mobile.shared.DollarAmount;
import com.valvario.mobile.shared.GsonStatic;
import com.valvario.mobile.shared.parser.BaseResponse;
import com.valvario.mobile.webservices.models.accounts.RecipientAccount;
import com.valvario.mobile.webservices.models.base.DateTime;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Root element name the reply must use for the parser to map it to this class.
 */
@Root(name = "RBCDepositETransferResponse")
public class DepositEMTResponse extends BaseResponse {

    /**
     * No name is given, so Simple XML matches each element by the field's own name; all are
     * optional and absent ones stay null.
     */
    @Element(required = false)
    public String confirmationNumber;
    @Element(required = false)
    public DollarAmount eTransferAmount;
    @Element(required = false)
    public String memo;
    @Element(required = false)
    public RecipientAccount toAccount;
    @Element(required = false)
    public DateTime currentDateTime;

    /**
     * No-arg constructor for the XML parser to create the object.
     */
    public DepositEMTResponse() { }

    @Override
    public String toString() {
        return GsonStatic.toJson(this);
    }
}
