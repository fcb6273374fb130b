/*
 * XML-bound model of the cancel response, holding optional transfer details, the current date-time
 * and a confirmation number. GenericXMLParser fills it through the Simple annotations. The Status
 * that the service callback reads comes from BaseResponse.
 */
package com.valvario.mobile.webservices.service.CancelETransfer;

import com.valvario.mobile.shared.GsonStatic;
import com.valvario.mobile.shared.parser.BaseResponse;
import com.valvario.mobile.webservices.models.base.DateTime;
import com.valvario.mobile.webservices.models.etransfer.ETransferDetails;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "RBCCancelETransferResponse")
public class CancelETransferResponse extends BaseResponse {

    /**
     * Each element is optional, so a reply without it still parses and the field stays null.
     */
    @Element(required = false)
	private ETransferDetails eTransferDetails;
	@Element(required = false)
	private DateTime currentDateTime;
	@Element(required = false)
	private String confirmationNumber;

	/**
	 * Returns the Gson JSON form of the object, not its XML form.
	 */
	@Override
	public String toString() {
		return GsonStatic.toJson(this);
	}

	public ETransferDetails geteTransferDetails() {
		return eTransferDetails;
	}

	public void seteTransferDetails(ETransferDetails eTransferDetails) {
		this.eTransferDetails = eTransferDetails;
	}

	public DateTime getCurrentDateTime() {
		return currentDateTime;
	}

	public void setCurrentDateTime(DateTime currentDateTime) {
		this.currentDateTime = currentDateTime;
	}

	public String getConfirmationNumber() {
		return confirmationNumber;
	}

	public void setConfirmationNumber(String confirmationNumber) {
		this.confirmationNumber = confirmationNumber;
	}

}
