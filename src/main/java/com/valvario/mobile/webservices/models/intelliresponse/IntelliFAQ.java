/*
 * Read-only pair with no setters; the id is held under the name secret.
 */
package com.valvario.mobile.webservices.models.intelliresponse;

/**
 * An autocomplete suggestion: the question text (label) and its id (secret).
 */
public class IntelliFAQ {

    private String label;
    private String secret;

    public String getLabel() {
        return label;
    }

    public String getSecret() {
        return secret;
    }
}
