/*
 * maxTextSize, read from the layout at construction, is the upper limit. Each text change or size
 * change measures the current text at that size, then steps down one pixel at a time until it fits
 * the width minus padding or reaches half the limit. Example: with a limit of 40 px and text
 * measuring 300 px in 250 px of space, the size drops until the text measures at most 250 or the
 * size reaches 20.
 */
package com.valvario.mobile.bud.common.controls.autofit_textview;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A one-line TextView that shrinks its text, down to half the size set in the layout, until it fits its width.
 */
public class AutofitTextView extends TextView {

    private final float maxTextSize;

    public AutofitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxTextSize = getTextSize();
        setSingleLine();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        refit(getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        refit(w);
    }

    private void refit(int width) {
        int available = width - getPaddingLeft() - getPaddingRight();
        // Before layout the width is 0 and fitting is skipped; onSizeChanged runs it again once
        // the real width is known.
        if (available <= 0) {
            return;
        }
        TextPaint paint = new TextPaint(getPaint());
        float size = maxTextSize;
        paint.setTextSize(size);
        while (size > maxTextSize / 2 && paint.measureText(getText().toString()) > available) {
            size--;
            paint.setTextSize(size);
        }
        // Only reset when the size changes, since setTextSize asks for a new layout. Pixel units
        // match getTextSize, which is in pixels.
        if (size != getTextSize()) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
