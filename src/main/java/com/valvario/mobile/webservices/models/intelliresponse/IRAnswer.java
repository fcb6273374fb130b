/*
 * Read-only holder with no setters; the fields are filled by whatever binds them directly, and
 * body is kept as raw HTML.
 */
package com.valvario.mobile.webservices.models.intelliresponse;

import java.io.Serializable;

/**
 * An exact-match answer: id and title of the question and the HTML body of the answer.
 */
public class IRAnswer implements Serializable {

    private String id;
    private String title;
    private String body;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }
}
