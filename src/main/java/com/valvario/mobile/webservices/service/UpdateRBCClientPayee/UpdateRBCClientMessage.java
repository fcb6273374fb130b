package com.valvario.mobile.webservices.service.UpdateRBCClientPayee;

import com.valvario.mobile.shared.domain.BaseMessage;

/**
 * Message returned on updating an RBC client payee
 *
 */
public class UpdateRBCClientMessage extends BaseMessage {
}
