/*
 * Carries the response code of an answer-EAA call with the inherited nextAction; toString
 * delegates to GsonStatic.toJson.
 */
package com.valvario.mobile.authentication.API.AnswerEAA;

import com.valvario.mobile.authentication.API.BaseMessage;
import com.valvario.mobile.shared.GsonStatic;

public class AnswerEAAMessage extends BaseMessage {
    public AnswerEAAResponseCode responseCode;

    @Override
    public String toString() {
        return GsonStatic.toJson(this);
    }
}
