package com.valvario.mobile.webservices.service.DeletePayee;

import com.valvario.mobile.shared.domain.BaseMessage;

/**
 * Result of a payee deletion; only the status is carried ("232230" = payee has scheduled payments).
 */
public class DeletePayeeMessage extends BaseMessage {
}
