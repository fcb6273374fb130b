package com.valvario.mobile.bud.common.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import java.util.ArrayList;

/**
 * ObservableScrollView extends ScrollView with the ability to attach callback, which is fired when
 * the scroll is changed
 */
@SuppressWarnings("unused")
public class ObservableScrollView extends ScrollView {
    // response callback
    public ArrayList<Callbacks> callbacks = new ArrayList<>();

    public interface Callbacks {
        void onScrollChanged(int l, int t);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int computeVerticalScrollRange() {
        return super.computeVerticalScrollRange();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        for (Callbacks cb : callbacks) {
            // Callbacks receive scroll deltas rather than absolute positions; a 40 px downward
            // scroll reports a t of 40.
            cb.onScrollChanged(l - oldl, t - oldt);
        }
    }
}
