/*
 * Fingerprint registration message that adds no members to the shared BaseMessage.
 */
package com.valvario.mobile.authentication.Impl.Fingerprint;

import com.valvario.mobile.shared.domain.BaseMessage;

public class FingerprintRegisterMessage extends BaseMessage
{

}
