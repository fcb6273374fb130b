/*
 * EditText that shows a clear icon as its right compound drawable while it is focused and has
 * text. A touch that is released over the icon empties the text.
 */
package com.valvario.mobile.bud.common.controls;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.EditText;

public class ClearableEditText extends EditText
{
	private Drawable clearIcon;

	protected ClearableEditText(Context context)
	{
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// A touch counts as a clear touch when it lands within the icon's width from the right
		// padding edge. Without a clear icon no touch counts as a clear touch.
		boolean shouldClear = (clearIcon != null && (event.getX() > getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth()));

		if (shouldClear)
		{
			// Every touch over the icon is consumed, but only the release clears the text. Down
			// and move events there never reach normal editing.
			if (event.getAction() == MotionEvent.ACTION_UP)
			{
				setText("");
			}
		}
		else
		{
			return super.onTouchEvent(event);
		}
		return true;
	}

	private static boolean hasText(String text)
	{
		return text != null && !text.isEmpty();
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter)
	{
		super.onTextChanged(text, start, lengthBefore, lengthAfter);

		if (isFocused())
		{
			// Only a focused field updates the icon here; onFocusChanged sets it when focus
			// arrives.
			setClearIconVisible(hasText(text.toString()));
		}
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect)
	{
		super.onFocusChanged(focused, direction, previouslyFocusedRect);

		if (focused)
		{
			setClearIconVisible(hasText(getText().toString()));
		}
		else
		{
			// Losing focus hides the icon whatever the text is.
			setClearIconVisible(false);
		}
	}

	private void setClearIconVisible(boolean visible)
	{
		// Index 2 is the right drawable. The drawables are replaced only when its presence differs
		// from the wanted state, and the left, top and bottom drawables are kept.
		if (visible != (getCompoundDrawables()[2] != null))
		{
			Drawable right = visible ? clearIcon : null;
			setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
		}
	}

}
