/*
 * Base for authentication messages, holding the nextAction field that subclasses inherit.
 */
package com.valvario.mobile.authentication.API;

public class BaseMessage {
    public NextAction nextAction;
}
