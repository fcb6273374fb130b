/*
 * Schedules a post-dated transfer to a payee. runAsync packs the accounts, amount, frequency,
 * repeat count and start date into a TransferFundsPostDatedTransactionAddRequest and posts it with
 * a callback. The body is built from a raw template and sent with an XML content type. The reply
 * is read by GenericJSONParser into SendMoneyPostdatedResponse, a type from the PayBill package.
 * The callback copies the reply's status into a SendMoneyPostdatedMessage before the base callback
 * continues.
 */
package com.valvario.mobile.webservices.service.TransferFunds;

import android.content.Context;
import android.support.annotation.RawRes;

import com.valvario.mobile.shared.DollarAmount;
import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.shared.parser.GenericJSONParser;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.service.BaseServiceCallback;
import com.valvario.mobile.shared.service.ServiceCompletionHandler;
import com.valvario.mobile.shared.service.mobilizer.Service;
import com.valvario.mobile.webservices.R;
import com.valvario.mobile.webservices.models.accounts.RBCAccount;
import com.valvario.mobile.webservices.models.payees.Payee;
import com.valvario.mobile.webservices.service.PayBill.SendMoneyPostdatedMessage;
import com.valvario.mobile.webservices.service.PayBill.SendMoneyPostdatedResponse;

public final class TransferFundsPostDatedService
		extends Service<TransferFundsPostDatedTransactionAddRequest, SendMoneyPostdatedResponse> {

	public TransferFundsPostDatedService(Context context) {
		super(context);
	}

	/**
	 * Date parts arrive as strings in month, year, day order and are forwarded in that same order
	 * to the request constructor, without validation.
	 */
	public final void runAsync(final RBCAccount fromAccount, final Payee toAccount, final DollarAmount amount,
			final String frequency, final String numberOfTimesToSendTransfer, final String startDateMonth,
			final String startDateYear, final String startDateDay,
			final ServiceCompletionHandler<SendMoneyPostdatedMessage> handler) {
		post(new TransferFundsPostDatedTransactionAddRequest(fromAccount, toAccount, amount, frequency,
				numberOfTimesToSendTransfer, startDateMonth, startDateYear, startDateDay),
				new TransferFundsPostdateResponseCallback(handler));
	}

	@Override
	protected final String createServiceUrl() {
		return context.getString(R.string.transfer_funds_postdated_add_request);
	}

	@RawRes
	@Override
	protected final int createBodyTemplate() {
		return R.raw.postdatedtransactionaddtransfer;
	}

	@Override
	protected final String getContentType() {
		return "application/xml; charset=utf-8";
	}

	@Override
	protected final ServiceDeserializer<SendMoneyPostdatedResponse> createDeserializer() {
		// Replies are read with the JSON parser; only the outgoing body uses the XML content type
		// above.
		return new GenericJSONParser<>(SendMoneyPostdatedResponse.class);
	}

	public static class TransferFundsPostdateResponseCallback
			extends BaseServiceCallback<SendMoneyPostdatedMessage, SendMoneyPostdatedResponse> {
		public TransferFundsPostdateResponseCallback(ServiceCompletionHandler<SendMoneyPostdatedMessage> handler) {
			super(new SendMoneyPostdatedMessage(), handler);
		}

		@Override
		public void onSuccess(Response<SendMoneyPostdatedResponse> response) {
			// Status is copied only when the response, its body and its status are all present;
			// otherwise the message's status fields stay unset, and super.onSuccess still runs.
			if (response != null && response.body != null && response.body.getStatus() != null) {
				// The numeric status code is turned into text with String.valueOf before it is
				// stored.
				getResponse().setStatusCode(String.valueOf(response.body.getStatus().getStatuscode()));
				getResponse().setStatusValue(response.body.getStatus().getReason());
			}

			super.onSuccess(response);
		}
	}
}
