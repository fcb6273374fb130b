/*
 * AppBarLayout that records an expanded or collapsed state given by callers and uses
 * AutoFlingAppBarBehavior as its default CoordinatorLayout behavior. isExpanded reports only what
 * setState last stored.
 */
package com.valvario.mobile.bud.signin;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;

@CoordinatorLayout.DefaultBehavior(AutoFlingAppBarBehavior.class)
public class SignInAppBarLayout extends AppBarLayout {
    public enum State {
        EXPANDED,
        COLLAPSED
    }

    /**
     * Starts as COLLAPSED and changes only through setState, not from the layout's real scroll
     * offset.
     */
    protected State state = State.COLLAPSED;

    public SignInAppBarLayout(Context context) {
        super(context);
    }

    public SignInAppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setState(State state) {
        this.state = state;
    }

    public final boolean isExpanded() {
        return state == State.EXPANDED;
    }
}
