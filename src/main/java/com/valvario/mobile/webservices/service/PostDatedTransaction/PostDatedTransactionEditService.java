/*
 * Sends the request that changes one upcoming post-dated payment or transfer to a new value.
 * runAsync builds a PostDatedTransactionEditRequest from the payment's type code, its transaction
 * id and the caller's value. It then posts it with a PostDatedTransactionEditResponseCallback that
 * wraps the caller's handler. The base Service draws the URL, raw body template, content type and
 * parser from the overrides.
 */
package com.valvario.mobile.webservices.service.PostDatedTransaction;

import android.content.Context;
import android.support.annotation.RawRes;

import com.valvario.mobile.shared.parser.GenericJSONParser;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.service.ServiceCompletionHandler;
import com.valvario.mobile.shared.service.mobilizer.Service;
import com.valvario.mobile.webservices.R;
import com.valvario.mobile.webservices.models.postdated.UpcomingPayment;

public final class PostDatedTransactionEditService extends Service<PostDatedTransactionEditRequest, PostDatedTransactionEditResponse> {

    public PostDatedTransactionEditService(Context context) {
        super(context);
        this.setParamsInUrl(true);
    }

    /**
     * The value string goes into the request as given; this method neither checks nor formats it.
     */
    public final void runAsync(UpcomingPayment payment, String value, ServiceCompletionHandler<PostDatedTransactionEditMessage> callback) {
            String type = PostDatedTransactionEditResponseCallback.getPaymentType(payment.getType());
            final PostDatedTransactionEditRequest request = new PostDatedTransactionEditRequest(type, payment.getTransactionId(), value);
            // A fresh callback is built per call, and each one creates its own message, so results
            // of separate calls never share state.
            final PostDatedTransactionEditResponseCallback wsCallback = new PostDatedTransactionEditResponseCallback(callback);
            this.post(request, wsCallback);
        }

    @Override
    protected final String createServiceUrl() {
        return this.context.getString(R.string.post_dated_transaction_edit);
    }

    @Override
    @RawRes
    protected final int createBodyTemplate() {
        return R.raw.postdatedtransactionedit;
    }

    @Override
    protected final String getContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    protected final ServiceDeserializer<PostDatedTransactionEditResponse> createDeserializer() {
        return new GenericJSONParser<>(PostDatedTransactionEditResponse.class);
    }
}
