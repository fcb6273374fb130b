/*
 * Carries one service call's user and session ids, endpoint, secure token and typed payload;
 * GenericTemplateSerializer reads userId, secureToken and data.
 */
package com.valvario.mobile.shared.domain;

import com.valvario.mobile.shared.session.SecureToken;

public class Request<I extends RequestData> {

    public String userId;
    public String sessionId;

    public String endpoint;

    public SecureToken secureToken;

    public I data;

    @Deprecated
    public Request() {

    }

    public Request(I body) {
        this.data = body;
    }
}
