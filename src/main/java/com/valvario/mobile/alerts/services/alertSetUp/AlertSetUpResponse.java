/*
 * An empty response type whose content comes only from BaseResponse.
 */
package com.valvario.mobile.alerts.services.alertSetUp;

import com.valvario.mobile.shared.parser.BaseResponse;

public class AlertSetUpResponse extends BaseResponse {

}
