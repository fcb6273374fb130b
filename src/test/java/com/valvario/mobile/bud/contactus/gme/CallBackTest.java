/*
 * Tests the signed-in call-back flow against the server's gme handler, whose clock each test fixes
 * so the centres are either closed or open. contactUs signs in, sets that clock and opens Contact
 * us. chooseTime then walks through the topic and phone number to the date and time spinners, and
 * next finds the date screen's button. Every screen change is followed by ready, because the
 * GmeWrapperFragment blocks taps while screens change or load. held reads the single call-back the
 * server holds.
 */
package com.valvario.mobile.bud.contactus.gme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.CalendarContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import bankserver.GmeHandler;
import com.valvario.mobile.bud.App;
import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.DateAndTimeSpinners;

import java.text.SimpleDateFormat;
import java.time.Clock;
import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.temporal.TemporalAdjusters;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Call-back requests from Contact us, signed in: schedule, add to calendar, reschedule, cancel. */
@RunWith(RobolectricTestRunner.class)
public class CallBackTest {

    /**
     * Time zone of the call-back centres, shared by the server clock and every time built in these
     * tests.
     */
    private static final ZoneId CENTRES = ZoneId.of("America/Toronto");

    /** Signs in, sets the call-back centres' clock and opens Contact us from the drawer. */
    private static App contactUs(ZonedDateTime centresTime) {
        App app = App.signIn("4519010000000001", "secret01").dashboard();
        // The clock is set after sign-in and before Contact us loads, so the options offered, such
        // as Call now, follow this time.
        App.server().gme.clock = Clock.fixed(centresTime.toInstant(), CENTRES);
        return ready(app.drawer("Contact us").waitFor("Schedule a call"));
    }

    /** 22:00 today, the centres closed: only a scheduled call is offered. */
    private static ZonedDateTime tonight() {
        // Only the hour is fixed. The day is the current one in the centres' zone.
        return ZonedDateTime.now(CENTRES).with(LocalTime.of(22, 0));
    }

    /** Waits, as a user does, for a frame (no finger taps faster) and until the call-back screens take taps again (blocked while they change or load). */
    private static App ready(App app) {
        // Advances the main looper clock by 16 ms, about one frame at 60 per second, before
        // polling.
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        return app.waitUntil(() -> {
            // Returns false while no GmeWrapperFragment is attached, so the wait also covers a
            // fragment that has not yet been added.
            for (Fragment f : ((FragmentActivity) app.activity).getSupportFragmentManager().getFragments()) {
                if (f instanceof GmeWrapperFragment) {
                    return !((GmeWrapperFragment) f).getBlockClicks();
                }
            }
            return false;
        });
    }

    /** Topic, then phone number: the screen of free days and times. */
    private static DateAndTimeSpinners chooseTime(App app, String topic, String phone) {
        ready(app.tap("Schedule a call"));
        ready(app.tap(topic));
        ready(app.type(R.id.gmePhoneInput, phone).tap(R.id.gmeButtonNext));
        return app.view(R.id.gmeDateInput);
    }

    /** Next on the date screen (the phone screen's button has the same id). */
    private static View next(App app) {
        // Scoping the lookup to the date layout avoids matching the phone screen's button, which
        // has the same id.
        return app.view(R.id.gmeScheduleCallDateLayout).findViewById(R.id.gmeButtonNext);
    }

    private static GmeHandler.CallBack held() {
        // Exactly one call-back must exist on the server, and the list is indexed only after that
        // check.
        assertEquals(1, App.server().gme.callBacks.size());
        return App.server().gme.callBacks.get(0);
    }

    @Test
    public void aCallBackIsScheduledConfirmedAndAddedToTheCalendar() {
        App app = contactUs(tonight());
        // At 22:00 the centres are closed, so only Schedule a call is offered.
        assertNull(app.find("Call now"));
        DateAndTimeSpinners times = chooseTime(app, "Credit card payments and balances", "416 555 0123");
        // Value 1 picks the second time on the chosen day. The Date is then read back from the
        // spinners, so the later checks compare against what the screen offered.
        times.timePicker.setValue(1);
        Date chosen = times.getSelectedDateTime();
        ready(app.tap(next(app)).waitFor("Your call is scheduled"));

        GmeHandler.CallBack held = held();
        assertEquals("4519010000000001", held.cardNumber);
        assertEquals("CRD1", held.purposeId);
        // The server gets the phone number as digits only; "416 555 0123" becomes 4165550123.
        assertEquals("4165550123", held.phone);
        assertEquals("SCHEDULED", held.state);
        assertEquals(chosen.toInstant(), held.time.toInstant());
        // The confirmation shows the number as (416) 555-0123 and the chosen time in the pattern
        // MMM dd, yyyy 'at' h:mm a, in the default time zone.
        assertTrue(app.screen(), app.screen().contains("We will call you at (416) 555-0123 about\nCredit card payments and balances on "
                + new SimpleDateFormat("MMM dd, yyyy 'at' h:mm a").format(chosen) + "."));

        app.tap("Add to calendar");
        // Add to calendar starts an insert on the calendar events URI. Its begin time is the
        // chosen instant in milliseconds.
        Intent event = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, event.getAction());
        assertEquals(CalendarContract.Events.CONTENT_URI, event.getData());
        assertEquals(chosen.getTime(), event.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        assertEquals("Scheduled call from the bank", event.getStringExtra(CalendarContract.Events.TITLE));
    }

    @Test
    public void aCallBackIsMovedToTheNextTimeThenCancelled() {
        App app = contactUs(tonight());
        chooseTime(app, "Everyday banking", "416 555 0123");
        ready(app.tap(next(app)).waitFor("Your call is scheduled"));
        ZonedDateTime first = held().time;

        ready(app.tap("Reschedule"));
        // Rescheduling starts again at the phone screen, prefilled with the held number in display
        // format.
        assertEquals("(416) 555-0123", ((TextView) app.view(R.id.gmePhoneInput)).getText().toString());
        ready(app.tap(R.id.gmeButtonNext));
        DateAndTimeSpinners times = app.view(R.id.gmeDateInput);
        // The date screen opens on the time currently held, not on the first free one.
        assertEquals(first.toInstant(), times.getSelectedDateTime().toInstant());
        // One step of the time spinner moves the call 30 minutes later, as the assertion below
        // requires; for example, a 22:30 slot becomes 23:00.
        times.timePicker.setValue(times.timePicker.getValue() + 1);
        ready(app.tap(next(app)).waitUntil(() -> app.screen().contains("You can reschedule or cancel this call below.")));
        assertEquals(first.plusMinutes(30).toInstant(), held().time.toInstant());

        // Cancelling asks for confirmation. After Delete the flow returns to the time chooser, and
        // the server keeps no call-back.
        app.tap("Cancel call").tap("Delete").waitFor("Choose a time for us to call you");
        assertTrue(App.server().gme.callBacks.isEmpty());
    }

    @Test
    public void inBusinessHoursCallNowIsOfferedTooAndAWrongNumberOrATimeNoLongerFreeIsRefused() {
        // Next Monday at 10:00 in the centres' zone, when they are open, so Call now is offered as
        // well.
        App app = contactUs(ZonedDateTime.now(CENTRES).with(TemporalAdjusters.next(DayOfWeek.MONDAY)).with(LocalTime.of(10, 0)));
        assertNotNull(app.find("Call now"));

        ready(app.tap("Schedule a call"));
        ready(app.tap("Mortgages and loans"));
        // 116 555 0123 has ten digits but is still refused with the 10-digit message, so the check
        // covers more than length.
        ready(app.type(R.id.gmePhoneInput, "116 555 0123").tap(R.id.gmeButtonNext)).waitFor("Enter a 10-digit phone number, area code first.");
        ready(app.type(R.id.gmePhoneInput, "416 555 0123").tap(R.id.gmeButtonNext));
        // The centres' day moves on while the user looks at the times: the first one has gone.
        App.server().gme.clock = Clock.offset(App.server().gme.clock, Duration.ofHours(36));
        // The screen still lists times fetched before the clock moved, so Next sends a slot that
        // the server now refuses, and nothing is stored.
        app.tap(next(app)).waitFor("This time is no longer available. Please choose another time.");
        assertTrue(App.server().gme.callBacks.isEmpty());
    }
}

