/*
 * Mutable id and title pair with getters and setters; being Serializable, both strings carry over
 * when the object is serialized.
 */
package com.valvario.mobile.webservices.models.intelliresponse;

import java.io.Serializable;

/**
 * A FAQ question: its IntelliResponse id and title.
 */
public class IRTopQuestion implements Serializable {

    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
