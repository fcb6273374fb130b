/*
 * Builds an edit request for a post-dated transaction whose new value is always the empty string.
 */
package com.valvario.mobile.webservices.service.PostDatedTransaction;

/**
 * Same keys as the edit request, without a new value.
 */
public class PostDatedTransactionDeleteRequest extends PostDatedTransactionEditRequest {

    public PostDatedTransactionDeleteRequest(String type, String transactionId) {
        super(type, transactionId, "");
    }
}
