package com.valvario.mobile.webservices.service.PaymentHistory;

/**
 * This is a enum used to define the request type for the payment history service call.
 */
public enum PaymentHistoryEnum {

    /**
     * Any value other than PAYMENTS is sent as the transfers type.
     */
    TRANSFERS,
    PAYMENTS
}
