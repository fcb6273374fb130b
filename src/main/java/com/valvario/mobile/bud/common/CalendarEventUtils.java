/*
 * Builds the begin time from the event's fields in the device's default time zone, then opens the
 * calendar app's insert screen with the title and description.
 */
package com.valvario.mobile.bud.common;

import android.app.Activity;
import android.content.Intent;
import android.provider.CalendarContract;

import java.util.Calendar;

/**
 * Hands an event to the calendar app, where the user confirms it.
 */
public class CalendarEventUtils {

    public static void addEventToCalendar(Activity activity, CalendarEvent event) {
        Calendar begin = Calendar.getInstance();
        // Clearing drops the current time's seconds and milliseconds, so the begin time is exact
        // to the minute.
        begin.clear();
        // Calendar months are zero-based, so month 3 (March) is passed as 2.
        begin.set(event.year, event.month - 1, event.day, event.hour, event.minute, 0);
        Intent intent = new Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, begin.getTimeInMillis())
                .putExtra(CalendarContract.Events.TITLE, event.title)
                .putExtra(CalendarContract.Events.DESCRIPTION, event.description);
        // Throws ActivityNotFoundException if no app handles the insert.
        activity.startActivity(intent);
    }
}
