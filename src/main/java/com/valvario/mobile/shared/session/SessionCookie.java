/*
 * Static helper that turns a response's header map into one Cookie header value.
 */
package com.valvario.mobile.shared.session;

import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The session as the server hands it out: the cookies it sets, sent back as one Cookie header. */
public final class SessionCookie {

    /**
     * Private so the class cannot be instantiated.
     */
    private SessionCookie() {
    }

    /** The "name=value" pairs of every Set-Cookie header, joined by "; ", or null when none was set. */
    public static String fromHeaders(Map<String, List<String>> headers) {
        List<String> pairs = new ArrayList<>();
        for (Map.Entry<String, List<String>> header : headers.entrySet()) {
            if ("Set-Cookie".equalsIgnoreCase(header.getKey())) {
                for (String value : header.getValue()) {
                    for (HttpCookie cookie : HttpCookie.parse(value)) {
                        pairs.add(cookie.getName() + "=" + cookie.getValue());
                    }
                }
            }
        }
        // Null rather than an empty string when no cookie was found.
        return pairs.isEmpty() ? null : String.join("; ", pairs);
    }
}
