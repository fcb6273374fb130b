/*
 * Read-only holder of three strings with no setters; the account number and type are kept as raw
 * text.
 */
package com.valvario.mobile.webservices.models.postdated;

import java.io.Serializable;

/**
 * Source account of a post-dated transaction, as read from the JSON list.
 */
public class UpcomingAccount implements Serializable {

    private String nickname;
    private String number;
    private String type;

    public String getNickname() {
        return nickname;
    }

    public String getNumber() {
        return number;
    }

    public String getType() {
        return type;
    }
}
