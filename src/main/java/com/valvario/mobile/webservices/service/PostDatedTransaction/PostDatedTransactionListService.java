/*
 * Fetches the upcoming post-dated payments and transfers and delivers them as a
 * PostDatedTransactionListMessage. runAsync posts with no request object, and the base Service
 * draws the URL, raw body template, content type and parser from the overrides. The nested
 * callback splits the parsed lists into payments and transfers on the message before the base
 * callback completes.
 */
package com.valvario.mobile.webservices.service.PostDatedTransaction;

import android.content.Context;
import android.support.annotation.RawRes;

import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.shared.parser.GenericJSONParser;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.service.BaseServiceCallback;
import com.valvario.mobile.shared.service.ServiceCompletionHandler;
import com.valvario.mobile.shared.service.mobilizer.Service;
import com.valvario.mobile.webservices.R;

public final class PostDatedTransactionListService extends Service<PostDatedTransactionListRequest, PostDatedTransactionListResponse> {


    public PostDatedTransactionListService(Context context) {
        super(context);
    }

    public final void runAsync(ServiceCompletionHandler<PostDatedTransactionListMessage> callback) {
            // No request object is built; each call gets its own callback and therefore its own
            // message.
            this.post(null, new PostDatedTransactionListCallback(callback));
        }

    @Override
    protected final String createServiceUrl() {
        return this.context.getString(R.string.post_dated_transaction_list);
    }

    @Override
    @RawRes
    protected final int createBodyTemplate() {
        return R.raw.postdatedtransactionlist;
    }

    @Override
    protected final String getContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    protected final ServiceDeserializer<PostDatedTransactionListResponse> createDeserializer() {
        return new GenericJSONParser<>(PostDatedTransactionListResponse.class);
    }

    public static class PostDatedTransactionListCallback extends BaseServiceCallback<PostDatedTransactionListMessage, PostDatedTransactionListResponse> {

        public PostDatedTransactionListCallback(ServiceCompletionHandler<PostDatedTransactionListMessage> handler) {
            super(new PostDatedTransactionListMessage(), handler);
        }

        @Override
        public void onSuccess(Response<PostDatedTransactionListResponse> response) {
            final PostDatedTransactionListResponse responseData = response.body;
            // Both setters read the same payments list. The first keeps the entries that are not
            // "5000" and marks them as not transfers. The second takes the "5000" entries and then
            // appends every transfer. Both run before control passes to the base class.
            getResponse().setUpcomingPayments(responseData.getPayments());
            getResponse().setUpcomingTransfers(responseData.getPayments(),responseData.getTransfers());



            super.onSuccess(response);
        }
    }
}
