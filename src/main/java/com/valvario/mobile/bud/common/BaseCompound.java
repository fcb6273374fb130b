package com.valvario.mobile.bud.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Base for compound views built from a LinearLayout; subclasses supply the layout and a label.
 */
public abstract class BaseCompound extends LinearLayout {
	
	public BaseCompound(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @return The identifying label of the BaseCompound.
	 */
	abstract protected String getLabel();
	
	/**
	 * @return The layout id of the view representing the BaseCompound.
	 */
	abstract protected int getLayoutId();
}
