package com.valvario.mobile.bud.signin;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import java.lang.reflect.Field;

/**
 * Makes the app bar settle open or closed when the finger lifts, by simulating a fling.
 */
public class AutoFlingAppBarBehavior extends AppBarLayout.Behavior {
    private boolean flung;

    @Override
    public final boolean onInterceptTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        // Every touch-down passes here, also when a child takes it and the drag is intercepted
        // later, so a new gesture is not swallowed.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            flung = false;
        }
        return super.onInterceptTouchEvent(parent, child, ev);
    }

    @Override
    public final boolean onTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        AppBarLayout appBarLayout = child;
        int action = ev.getAction();

        switch (action) {
            case MotionEvent.ACTION_UP: {
                // Handle the fact a 'fling' has occurred by simulating a new one

                // First we need to obtain the velocity by using reflection to access 'mVelocityTracker'
                float v = 0;
                try {
                    // Reads the private velocity tracker two classes up the hierarchy; if the
                    // lookup fails, v stays 0 and the position-based fallback below is used.
                    Field f = getClass().getSuperclass().getSuperclass().getDeclaredField("mVelocityTracker");
                    f.setAccessible(true);
                    VelocityTracker velocityTracker = (VelocityTracker) f.get(this);
                    // Units of 1000 give pixels per second.
                    velocityTracker.computeCurrentVelocity(1000);
                    v = velocityTracker.getYVelocity();
                } catch (Exception e) {
                    // do nothing
                }

                // Do a simulated fling
                float velocity = v != 0 && !(Math.abs(v) < 5000) ? -v : (Math.abs(getTopAndBottomOffset()) > (appBarLayout.getTotalScrollRange() / 3) ? 5000 : -5000);
                // A positive velocity settles the bar collapsed, a negative one expanded.
                appBarLayout.setExpanded(velocity < 0, true);
                // After the simulated fling, moves are swallowed until a cancel or the next
                // touch-down resets the flag.
                flung = true;
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                flung = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (flung)
                    return true;
                break;
        }
        return super.onTouchEvent(parent, appBarLayout, ev);
    }
}
