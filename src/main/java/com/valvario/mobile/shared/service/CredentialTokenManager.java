/*
 * Fills outgoing requests with user credentials and holds the secure token used for them.
 */
package com.valvario.mobile.shared.service;

import com.valvario.mobile.shared.domain.Request;
import com.valvario.mobile.shared.session.SecureToken;

public interface CredentialTokenManager {

    Request decorateRequest(Request request);
    void setSecureToken(SecureToken secureToken);
}
