/*
 * Result handed to the step-up caller: subscriberActive is true for an active first contact, and
 * optInCompleted is true when the opt-in reply was OK.
 */
package com.valvario.mobile.alerts.services.stepup_authentication;

import com.valvario.mobile.shared.domain.BaseMessage;

public class StepUpAuthenticationMessage extends BaseMessage {
    boolean                    optInCompleted;
    boolean                    subscriberActive;

    public StepUpAuthenticationMessage(boolean subscriberActive,
                                       boolean optInCompleted) {
        this.subscriberActive = subscriberActive;
        this.optInCompleted = optInCompleted;
    }

}
