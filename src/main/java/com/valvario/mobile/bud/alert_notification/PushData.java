package com.valvario.mobile.bud.alert_notification;

/**
 * The following class is a struct, as its only purpose is to hold push notification information
 * and no other purpose.
 */
public class PushData {

    /**
     * Every field may be null; nothing here is validated.
     */
    public String title;
    public String content;
    public String alertId;
    public String surrogateId;
    public String messageId;
    public String pushSource;

}
