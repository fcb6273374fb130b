/*
 * Holds one outgoing transition: the event that triggers it and the state it leads to.
 */
package com.valvario.mobile.bud.fingerprint;

class State 
{
    FingerprintStateMachine.Events event;

    FingerprintStateMachine.States targetState;

    public State(FingerprintStateMachine.Events ev, FingerprintStateMachine.States targetState)
    {
        this.event = ev;
        this.targetState = targetState;
    }
}
