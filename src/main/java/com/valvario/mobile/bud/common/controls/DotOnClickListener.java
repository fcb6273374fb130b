/*
 * Click handler tied to one dot position that passes its stored index to the canvas view's dot
 * click listener.
 */
package com.valvario.mobile.bud.common.controls;

import android.view.View;

public class DotOnClickListener implements View.OnClickListener
{
	final CreditCardCanvasView canvasView;

	final int index;

	public DotOnClickListener(CreditCardCanvasView _view, int _index)
	{
		canvasView = _view;
		index = _index;
	}

	@Override
	public void onClick(View view)
	{
		canvasView.dotClickListener.onDotClickListener(index);
	}
}
