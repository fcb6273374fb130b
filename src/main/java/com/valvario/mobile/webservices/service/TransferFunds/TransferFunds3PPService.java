/*
 * Sends a transfer to a payee as an XML request and hands the parsed result to a completion
 * handler. runAsync wraps the account, payee and amount in a TransferFunds3PPRequest and posts it
 * with a callback. The overridden hooks supply the endpoint string resource, the raw body
 * template, the XML content type and a deserializer for TransferFunds3PPResponse.
 */
package com.valvario.mobile.webservices.service.TransferFunds;

import android.content.Context;
import android.support.annotation.RawRes;

import com.valvario.mobile.shared.DollarAmount;
import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.shared.parser.GenericXMLParser;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.service.BaseServiceCallback;
import com.valvario.mobile.shared.service.ServiceCompletionHandler;
import com.valvario.mobile.shared.service.mobilizer.Service;
import com.valvario.mobile.webservices.R;
import com.valvario.mobile.webservices.models.accounts.RBCAccount;
import com.valvario.mobile.webservices.models.payees.Payee;

public final class TransferFunds3PPService extends Service<TransferFunds3PPRequest, TransferFunds3PPResponse> {

	public TransferFunds3PPService(Context context) {
		super(context);
	}

	/**
	 * Each call builds a new request and a new callback, so a message never carries values from an
	 * earlier call.
	 */
	public final void runAsync(final RBCAccount account, final Payee payee, final DollarAmount amount,
			final ServiceCompletionHandler<TransferFunds3PPMessage> handler) {
		post(new TransferFunds3PPRequest(account, payee, amount), new TransferFunds3PPCallback(handler));
	}

	@Override
	protected final String createServiceUrl() {
		return context.getString(R.string.transfer_funds_3pp_request);
	}

	@RawRes
	@Override
	protected final int createBodyTemplate() {
		return R.raw.transferfunds3pprequest;
	}

	@Override
	protected final String getContentType() {
		return "application/xml; charset=utf-8";
	}

	@Override
	protected final ServiceDeserializer<TransferFunds3PPResponse> createDeserializer() {
		return new GenericXMLParser<>(TransferFunds3PPResponse.class);
	}

	/**
	 * The callback starts with an empty TransferFunds3PPMessage, which onSuccess fills before
	 * handing control to the base callback.
	 */
	public static class TransferFunds3PPCallback
			extends BaseServiceCallback<TransferFunds3PPMessage, TransferFunds3PPResponse> {
		public TransferFunds3PPCallback(ServiceCompletionHandler<TransferFunds3PPMessage> handler) {
			super(new TransferFunds3PPMessage(), handler);
		}

		@Override
		public void onSuccess(Response<TransferFunds3PPResponse> response) {
			// Status comes from the body's Status member, and body is dereferenced with no null
			// check. Every value is copied before super.onSuccess, so the message is complete when
			// the base callback runs.
			getResponse().setStatusCode(response.body.Status.code);
			getResponse().setStatusValue(response.body.Status.value);
			getResponse().setConfirmationNumber(response.body.getConfirmationNumber());
			getResponse().setCurrentTime(response.body.getCurrentTime());
			getResponse().setCurrentDate(response.body.getCurrentDate());
			getResponse().setBalance(response.body.getBalance());
			super.onSuccess(response);
		}
	}
}
