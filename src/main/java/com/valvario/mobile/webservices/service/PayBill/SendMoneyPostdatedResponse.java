/*
 * Reads a nested status object. statuscode is a primitive int, so a missing code reads as 0, which
 * cannot be told apart from an explicit 0.
 */
package com.valvario.mobile.webservices.service.PayBill;

import com.valvario.mobile.shared.parser.BaseResponse;

/**
 * JSON reply of a post-dated add: {"status":{"statuscode":0,"reason":"..."}}.
 */
public class SendMoneyPostdatedResponse extends BaseResponse {

    private PostdatedStatus status;

    public PostdatedStatus getStatus() {
        return status;
    }

    /**
     * Static, so the parser can create it without an outer instance.
     */
    public static class PostdatedStatus {
        private int statuscode;
        private String reason;

        public int getStatuscode() {
            return statuscode;
        }

        public String getReason() {
            return reason;
        }
    }
}
