package com.valvario.mobile.bud.common;

import android.content.Context;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;

import com.valvario.mobile.bud.R;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Utility class that consists of frequently used accessibility specific methods
 *
 */
public class UtilsAccessibility {

    /**
     * Each call creates a new executor that is shut down once the event has run. The event is sent from that
     * background thread about 200 ms later, giving the view time to settle first.
     */
    public static void sendShortDelayedAccessibilityEvent(final View text) {
        Runnable runnableAccessibilityEvent = new Runnable() {
            @Override
            public void run() {
                text.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
            }
        };
        ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
        executor.schedule(runnableAccessibilityEvent, 200L, TimeUnit.MILLISECONDS);
        executor.shutdown();
    }

    /**
     * Same as it's Short variant... however it uses a longer delay for
     * accessibility. Use this method when the accessibility event NEEDS to be
     * spoken.
     *
     * @param text
     */
    public static void sendLongDelayedAccessibilityEvent(final View text) {
        Runnable runnableAccessibilityEvent = new Runnable() {
            @Override
            public void run() {
                text.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
            }
        };
        ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
        executor.schedule(runnableAccessibilityEvent, 500L, TimeUnit.MILLISECONDS);
        executor.shutdown();
    }

    /**
     * Moves the screen reader's focus to the view.
     */
    public static void requestAccessibilityFocus(View view) {
        view.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);
        view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
    }

    /**
     * Returns false for a null context.
     */
    public static boolean isTouchExplorationEnabled(Context context) {
        boolean enabled = false;
        if (context != null) {
            AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);

            enabled = accessibilityManager.isTouchExplorationEnabled();
        }
        return enabled;
    }


    /**
     * Once the announcement is sent, the view is excluded from accessibility so it is not
     * announced again on focus.
     */
    public static void announceReordering(View view) {
        //Announce that reordering is enabled.
        view.setContentDescription(view.getResources().getText(R.string.access_reordering_enabled));
        view.sendAccessibilityEvent(AccessibilityEvent.TYPE_ANNOUNCEMENT);
        view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

    }

    /**
     * x is zero-based and shown one-based, y is shown as is. Every letter "x" and "y" in the
     * string resource is replaced, not only the placeholders.
     */
    public static void announcePosition(View view, int x, int y) {
        //Announce the item's position.
        String position = view.getResources().getText(R.string.access_position).toString();
        // Replacing x first means a digit inserted here can never be hit by the y replacement.
        position = position.replace("x", Integer.toString(x + 1));
        position = position.replace("y", Integer.toString(y));
        view.setContentDescription(position);
        view.sendAccessibilityEvent(AccessibilityEvent.TYPE_ANNOUNCEMENT);
    }

}
