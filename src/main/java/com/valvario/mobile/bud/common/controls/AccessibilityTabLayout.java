package com.valvario.mobile.bud.common.controls;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.UtilsAccessibility;

/**
 * Appends "tab" or "tab selected" to each tab's description for screen readers.
 */
public class AccessibilityTabLayout extends TabLayout {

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

    /**
     * The announcing listener is added only when touch exploration is on; the caller's listener is
     * always added after it.
     */
    @Override
    public final void a(OnTabSelectedListener listener) {
        OnTabSelectedListener customListener = new OnTabSelectedListener() {
            @Override
            public final void a() { }

            @Override
            public final void a(TabLayout.Tab tab) {
                // Uses tab.a when present, and otherwise tab.c, as the base of the description.
                if (tab.a != null) {
                    tab.b(tab.a.toString() + " " + getContext().getString(R.string.tab_selected));
                } else {
                    tab.b(tab.c + " " + getContext().getString(R.string.tab_selected));
                }
            }

            @Override
            public final void b(Tab tab) {
                if (tab.a != null) {
                    tab.b(tab.a.toString() + " " + getContext().getString(R.string.tab));
                } else {
                    tab.b(tab.c + " " + getContext().getString(R.string.tab));
                }
            }
        };
        if (UtilsAccessibility.isTouchExplorationEnabled2(context)) {
            super.a(customListener);
        }
        super.a(listener);
    }

    @Override
    public final void a(@NonNull Tab tab) {
        super.a(tab);
        // After each addition the first tab is marked selected and the newly added tab is marked
        // unselected; when only one tab exists, both refer to it, so it ends as unselected.
        a(0).b(a(0).c + " " + getContext().getString(R.string.tab_selected));
        if (tab.a != null) {
            tab.b(tab.a.toString() + " " + getContext().getString(R.string.tab));
        } else {
            tab.b(tab.c + " " + getContext().getString(R.string.tab));
        }
    }
}
