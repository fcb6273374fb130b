/*
 * Polls a condition while moving the Robolectric main looper 16 ms per round and sleeping 10 ms of
 * real time, then fails the test after 30 s of wall time.
 */
package com.valvario.mobile.bud;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

/** Runs the main looper, the host's clock moving a frame at a time, until the app has done what a test waits for: replies come back from the bank stand-in on other threads. */
public final class Await {

    private Await() {
    }

    public static void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // A last idle and check let a result posted at the deadline still pass. With a condition
        // that is already true, this idle is all that runs.
        ShadowLooper.idleMainLooper();
        assertTrue("the app did not get there in time", done.getAsBoolean());
    }
}
