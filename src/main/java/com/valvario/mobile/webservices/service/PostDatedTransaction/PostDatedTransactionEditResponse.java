package com.valvario.mobile.webservices.service.PostDatedTransaction;

import com.valvario.mobile.webservices.service.PayBill.SendMoneyPostdatedResponse;

/**
 * Edit and delete replies carry the same status object as a post-dated add.
 */
public class PostDatedTransactionEditResponse extends SendMoneyPostdatedResponse {
}
