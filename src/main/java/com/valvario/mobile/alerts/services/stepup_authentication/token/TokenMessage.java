/*
 * Result handed to the token callback, filled by TokenService's handler from the parsed reply.
 */
package com.valvario.mobile.alerts.services.stepup_authentication.token;

import com.valvario.mobile.shared.domain.BaseMessage;

/**
 * Step-up access token; tokenSecret carries the token's lifetime in seconds.
 */
public class TokenMessage extends BaseMessage {
    public String token;
    public String tokenSecret;
}
