/*
 * TabLayout that keeps each tab's content description as its tag or text followed by either the
 * selected-tab string or the plain tab string. addTab sets these descriptions as tabs arrive. When
 * touch exploration is on, addOnTabSelectedListener also registers a listener that rewrites the
 * description on every select and unselect, ahead of the caller's listener.
 */
package com.valvario.mobile.bud.common.controls;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.UtilsAccessibility;

public class AccessibilityTabLayout extends TabLayout {

    /**
     * Kept from the constructor for the touch exploration check; the description strings come from
     * getContext().
     */
    Context context;

    public AccessibilityTabLayout(Context context) {
        super(context);
        this.context = context;
    }

    public AccessibilityTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public AccessibilityTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @Override
    public final void addOnTabSelectedListener(BaseOnTabSelectedListener listener) {
        OnTabSelectedListener customListener = new OnTabSelectedListener() {
            @Override
            public final void onTabReselected(TabLayout.Tab tab) { }

            @Override
            public final void onTabSelected(TabLayout.Tab tab) {
                // Uses the tab's tag when present, and otherwise its text, as the base of the
                // description.
                if (tab.getTag() != null) {
                    tab.setContentDescription(tab.getTag().toString() + " " + getContext().getString(R.string.tab_selected));
                } else {
                    tab.setContentDescription(tab.getText() + " " + getContext().getString(R.string.tab_selected));
                }
            }

            @Override
            public final void onTabUnselected(Tab tab) {
                if (tab.getTag() != null) {
                    tab.setContentDescription(tab.getTag().toString() + " " + getContext().getString(R.string.tab));
                } else {
                    tab.setContentDescription(tab.getText() + " " + getContext().getString(R.string.tab));
                }
            }
        };
        // Checked at each call, so a listener added while touch exploration is off adds no
        // description updates. Each call that passes the check registers another copy.
        if (UtilsAccessibility.isTouchExplorationEnabled(context)) {
            super.addOnTabSelectedListener(customListener);
        }
        super.addOnTabSelectedListener(listener);
    }

    @Override
    public final void addTab(@NonNull Tab tab) {
        super.addTab(tab);
        // Tab 0 always uses its text here, even when it has a tag. With one tab, the lines below
        // overwrite this with the plain tab string. From the second addTab on, tab 0 keeps the
        // selected-tab description.
        getTabAt(0).setContentDescription(getTabAt(0).getText() + " " + getContext().getString(R.string.tab_selected));
        // The new tab always starts with the plain tab string, as if unselected.
        if (tab.getTag() != null) {
            tab.setContentDescription(tab.getTag().toString() + " " + getContext().getString(R.string.tab));
        } else {
            tab.setContentDescription(tab.getText() + " " + getContext().getString(R.string.tab));
        }
    }
}
