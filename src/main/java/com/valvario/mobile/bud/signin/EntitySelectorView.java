/*
 * A LinearLayout that shows a title, a subtitle and a highlight text view, which are bound by
 * their ids, and that takes half of the width it is offered.
 */
package com.valvario.mobile.bud.signin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.valvario.mobile.bud.R;

public class EntitySelectorView extends LinearLayout {

    @Bind(R.id.textInsTitle)
    TextView textInsTitle;

    @Bind(R.id.textInsSubTitle)
    TextView textInsSubTitle;

    @Bind(R.id.entityItemHighlight)
    TextView entityItemHighlight;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The sizes come from the specs regardless of their mode.
        int contentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int contentHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Overrides the result of super.onMeasure, e.g. a 1080-pixel width spec gives a measured
        // width of 540.
        this.setMeasuredDimension(contentWidth / 2, contentHeight);
    }

    protected EntitySelectorView() {
        super(null);
    }

    public EntitySelectorView(Context context) {
        super(context);
    }

    public EntitySelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
