// Stands for the swipe-layout library (com.daimajia.swipe): a row whose surface view slides aside to show the bottom view.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SwipeLayout extends FrameLayout {

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onClose(SwipeLayout layout);
    }

    private final List<SwipeListener> listeners = new ArrayList<>();
    private boolean swipeEnabled = true;
    private boolean open;
    private float downX;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The last child; the first child is the bottom view it uncovers. */
    public View getSurfaceView() {
        return getChildAt(getChildCount() - 1);
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    public void open() {
        if (!open) {
            for (SwipeListener l : new ArrayList<>(listeners)) {
                l.onStartOpen(this);
            }
            open = true;
            slide();
            for (SwipeListener l : new ArrayList<>(listeners)) {
                l.onOpen(this);
            }
        }
    }

    public void close() {
        if (open) {
            open = false;
            slide();
            for (SwipeListener l : new ArrayList<>(listeners)) {
                l.onClose(this);
            }
        }
    }

    /**
     * The surface jumps into place at once, whereas the library's open() and close() animate it.
     */
    private void slide() {
        getSurfaceView().setTranslationX(open ? -getChildAt(0).getWidth() : 0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        slide();
    }

    /** A horizontal drag past the touch slop is a swipe: it is taken from the surface view. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        }
        return swipeEnabled && event.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(event.getX() - downX) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /** Swiping left opens, swiping right closes. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any release left of the down point opens the row, even by one pixel, whereas the library
        // decides by drag distance and speed. SwipeListener also lacks the library's onStartClose,
        // onUpdate and onHandRelease.
        if (swipeEnabled && event.getActionMasked() == MotionEvent.ACTION_UP) {
            if (event.getX() < downX) {
                open();
            } else if (event.getX() > downX) {
                close();
            }
        }
        return swipeEnabled;
    }
}
