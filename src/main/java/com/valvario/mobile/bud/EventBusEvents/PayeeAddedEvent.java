/*
 * Carries one payee of any type on an event bus; the single-argument constructor marks it new, the
 * byte-taking one leaves it not new.
 */
package com.valvario.mobile.bud.EventBusEvents;

public class PayeeAddedEvent<T>{
    public T payee;
    public boolean isNew = false;

    public PayeeAddedEvent(T payee) {
        this.payee = payee;
        this.isNew = true;
    }

    public PayeeAddedEvent(T payee, byte isNew) {
        this.payee = payee;
        this.isNew = false;
    }
}
