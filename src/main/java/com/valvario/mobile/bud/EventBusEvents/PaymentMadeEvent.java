/*
 * Event object reporting a made payment, optionally paired with a related payment that stays null
 * with the one-argument constructor; each Payment holds only source and target account strings.
 */
package com.valvario.mobile.bud.EventBusEvents;

public class PaymentMadeEvent {

    public Payment payment;
    public Payment relatedPayment;

    public PaymentMadeEvent(Payment payment) {
        this.payment = payment;
    }

    public PaymentMadeEvent(Payment payment, Payment related) {
        this.payment = payment;
        this.relatedPayment = related;
    }

    public static class Payment {
        public String sourceAccount;
        public String targetAccount;
    }
}
