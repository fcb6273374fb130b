/*
 * Feeds every touch event to a GestureDetector whose fling callback calls onSwipeLeft for mostly
 * horizontal, leftward flings; subclasses override onSwipeLeft to act on them.
 */
package com.valvario.mobile.bud.common;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that reports a left fling through onSwipeLeft; the touches still reach the view.
 */
public class OnSwipeTouchListener implements View.OnTouchListener {

    private final GestureDetector gestureDetector;

    public OnSwipeTouchListener(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
                // Mostly horizontal and leftwards counts as a left swipe.
                if (start != null && start.getX() - end.getX() > Math.abs(start.getY() - end.getY())) {
                    onSwipeLeft();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // Returning false leaves the event to the view, and the detector sees a gesture's later
        // events only while they keep arriving here.
        return false;
    }

    /**
     * Does nothing by default.
     */
    public void onSwipeLeft() {
    }
}
