/*
 * Event object wrapping one upcoming payment, whose nested Payment holds amount and payee name as
 * strings plus a recurring flag.
 */
package com.valvario.mobile.bud.EventBusEvents;

public class UpcomingPaymentEvent {

    public Payment payment;

    public UpcomingPaymentEvent(Payment payment) {
        this.payment = payment;
    }

    public static class Payment {
        public String amount;
        public String payeeName;
        public boolean isRecurring;
    }
}
