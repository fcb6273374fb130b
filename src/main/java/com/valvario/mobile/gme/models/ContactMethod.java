/*
 * Only groups the ContactMethodType enum of call now, scheduled call and chat.
 */
package com.valvario.mobile.gme.models;

public class ContactMethod {

    public enum ContactMethodType {
        CallNow,
        ScheduleCall,
        Chat
    }
}
