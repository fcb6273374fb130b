// Stand-in for Google Play services (common.api): the status code of a Play services call.
package com.google.android.gms.common.api;

public final class Status {
    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    // Play services codes: 0 is SUCCESS, -1 SUCCESS_CACHE, anything above is an error.
    public boolean isSuccess() {
        return statusCode <= 0;
    }
}
