/*
 * Distinct BaseMessage subtype for the recipient-authentication result; it adds no members.
 */
package com.valvario.mobile.webservices.service.AuthenticateEMTRecipient;

import com.valvario.mobile.shared.domain.BaseMessage;

public class AuthenticateEMTRecipientMessage extends BaseMessage {
}
