/*
 * Parse target for the fee reply; it declares no fields of its own, so only what BaseResponse maps
 * is read.
 */
package com.valvario.mobile.webservices.service.SendETransfer;

import com.valvario.mobile.shared.parser.BaseResponse;

public class GetFeeResponse extends BaseResponse {

}
