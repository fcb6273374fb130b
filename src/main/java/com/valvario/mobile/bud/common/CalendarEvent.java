/*
 * Immutable value that CalendarEventUtils turns into the begin time, title and description of a
 * calendar insert intent.
 */
package com.valvario.mobile.bud.common;

/**
 * An event to add to the user's calendar; month is 1-based (January = 1).
 */
public class CalendarEvent {
    public final int year;
    /**
     * Not validated; out-of-range values roll over when Calendar converts them, so day 32 of
     * January becomes February 1.
     */
    public final int month;
    public final int day;
    public final int hour;
    public final int minute;
    public final String title;
    public final String description;

    public CalendarEvent(int year, int month, int day, int hour, int minute, String title, String description) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.title = title;
        this.description = description;
    }
}
