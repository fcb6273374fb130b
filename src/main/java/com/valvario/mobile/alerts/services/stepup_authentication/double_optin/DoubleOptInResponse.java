/*
 * JSON body of the double opt-in call, read by GenericJSONParser. results maps the "results" key,
 * and its initializer makes it an empty list before parsing.
 */
package com.valvario.mobile.alerts.services.stepup_authentication.double_optin;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valvario.mobile.alerts.models.stepup_authentication.DoubleOptInResult;
import com.valvario.mobile.shared.parser.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class DoubleOptInResponse extends BaseResponse{
	@SerializedName(value = "results")
	@Expose
	List<DoubleOptInResult> results = new ArrayList<>();
}
