package com.valvario.mobile.webservices.service.PostDatedTransaction;

import com.valvario.mobile.shared.domain.BaseMessage;

/**
 * Result of editing or deleting a post-dated transaction; only the status is carried.
 */
public class PostDatedTransactionEditMessage extends BaseMessage {
}
