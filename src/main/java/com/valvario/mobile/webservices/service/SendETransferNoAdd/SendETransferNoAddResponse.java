/*
 * Reuses the send-e-transfer response mapping unchanged and only binds it to the
 * RBCSendETransferResponse root element.
 */
package com.valvario.mobile.webservices.service.SendETransferNoAdd;

import com.valvario.mobile.webservices.service.SendETransfer.SendETransferResponse;

import org.simpleframework.xml.Root;

@Root(name="RBCSendETransferResponse")
public class SendETransferNoAddResponse extends SendETransferResponse {
	
}
