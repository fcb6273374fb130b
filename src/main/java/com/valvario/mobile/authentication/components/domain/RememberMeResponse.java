/*
 * Collects the remembered clients that RememberMeServiceParser reads, one entry per client
 * element. The list starts empty and follows document order.
 */
package com.valvario.mobile.authentication.components.domain;

import com.valvario.mobile.shared.parser.BasePullParserResponse;

import java.util.ArrayList;

public class RememberMeResponse extends BasePullParserResponse {

	public ArrayList<RememberMeClient> clients = new ArrayList<RememberMeClient>();
}
