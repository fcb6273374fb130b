/*
 * LinearLayout that keeps a checked flag and exposes it as the checked drawable state, so
 * state-list drawables on it can show selection.
 */
package com.valvario.mobile.bud.common.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.LinearLayout;

public class CheckableLinearLayout extends LinearLayout implements Checkable
{
	private boolean checked = false;

	public interface OnCheckedChangeListener
	{
	}

	public CheckableLinearLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public boolean isChecked()
	{
		return checked;
	}

	@Override
	public void setChecked(boolean checked)
	{
		if (checked != this.checked)
		{
			this.checked = checked;
			// This rebuilds the drawable state through onCreateDrawableState. The guard skips the
			// rebuild when the value does not change.
			refreshDrawableState();
		}
	}

	@Override
	public void toggle()
	{
		setChecked(!checked);
	}

	@Override
	public int[] onCreateDrawableState(int extraSpace)
	{
		// One extra slot is reserved so the checked state can be merged into the array without
		// overflowing it.
		final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
		if (isChecked())
		{
			mergeDrawableStates(drawableState, CHECKED_STATE_SET);
		}
		return drawableState;
	}

	private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

}
