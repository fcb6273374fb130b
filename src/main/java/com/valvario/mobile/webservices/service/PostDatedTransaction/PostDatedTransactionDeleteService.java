/*
 * Sends the request that deletes one upcoming post-dated payment or transfer. runAsync turns an
 * UpcomingPayment into a PostDatedTransactionDeleteRequest, wraps the caller's handler in the
 * shared edit callback and posts it. The base Service takes its URL, raw body template, content
 * type and parser from the overrides below. Results arrive as a PostDatedTransactionEditMessage,
 * the same message type the edit service delivers.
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

public final class PostDatedTransactionDeleteService extends Service<PostDatedTransactionDeleteRequest, PostDatedTransactionEditResponse> {

    public PostDatedTransactionDeleteService(Context context) {
        super(context);
        // Set once at construction, so every request this instance posts uses the params-in-URL
        // mode.
        this.setParamsInUrl(true);
    }

    public final void runAsync(UpcomingPayment payment, ServiceCompletionHandler<PostDatedTransactionEditMessage> callback) {
            // Only TRANSFERS maps to "T"; any other type, null included, maps to "P".
            String type = PostDatedTransactionEditResponseCallback.getPaymentType(payment.getType());
            final PostDatedTransactionDeleteRequest request = new PostDatedTransactionDeleteRequest(type, payment.getTransactionId());
            final PostDatedTransactionEditResponseCallback wsCallback = new PostDatedTransactionEditResponseCallback(callback);
            this.post(request, wsCallback);
        }

    @Override
    protected final String createServiceUrl() {
        return this.context.getString(R.string.post_dated_transaction_delete);
    }

    @Override
    @RawRes
    protected final int createBodyTemplate() {
        return R.raw.postdatedtransactiondelete;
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
