/*
 * Adapts a parsed PostDatedTransactionEditResponse into a PostDatedTransactionEditMessage for both
 * the edit and delete services. It copies the server status onto the message before the base
 * callback finishes, and it maps payment types to the one-letter codes their requests carry.
 */
package com.valvario.mobile.webservices.service.PostDatedTransaction;

import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.shared.service.BaseServiceCallback;
import com.valvario.mobile.shared.service.ServiceCompletionHandler;
import com.valvario.mobile.webservices.service.PaymentHistory.PaymentHistoryEnum;

public class PostDatedTransactionEditResponseCallback extends BaseServiceCallback<PostDatedTransactionEditMessage, PostDatedTransactionEditResponse> {

    public PostDatedTransactionEditResponseCallback(ServiceCompletionHandler<PostDatedTransactionEditMessage> handler) {
        super(new PostDatedTransactionEditMessage(), handler);
    }

    @Override
    public void onSuccess(Response<PostDatedTransactionEditResponse> response) {

        // Each link is checked, so a missing response, body or status leaves the message's status
        // fields unset instead of throwing.
        if(response != null && response.body != null && response.body.getStatus() != null ){
            getResponse().setStatusCode(String.valueOf(response.body.getStatus().getStatuscode()));
            getResponse().setStatusValue(response.body.getStatus().getReason());
        }

        super.onSuccess(response);
    }

    public static String getPaymentType(PaymentHistoryEnum paymentType) {
        return (paymentType == PaymentHistoryEnum.TRANSFERS) ? "T" : "P";
    }
}
