/*
 * Holds a success value and a reason, both as plain strings.
 */
package com.valvario.mobile.webservices.models.postdated;

public class PostDatedStatus {

    public String success;
    public String reason;
}
