/*
 * Runs once GmeHeader.setText's fade-out delay has passed: it writes the new header text, sets
 * whether screen readers announce it, and fades the text view back in.
 */
package com.valvario.mobile.bud.contactus.gme.common;

import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;

public class HeaderTextRunnable implements Runnable
{
	final String text;
	final GmeHeader header;

	public HeaderTextRunnable(GmeHeader header, String text)
	{
		this.header = header;
		this.text = text;
	}

	@Override
	public void run()
	{
		// Null or empty text becomes a newline placeholder and is hidden from accessibility
		// services, so nothing blank gets announced.
		if(text != null && !text.equals(""))
		{
			header.headerText.setText(text);
			header.headerText.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
		}
		else
		{
			header.headerText.setText("\n");
			header.headerText.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
		}

		// The text only fades in if the earlier fadeOut left it GONE; if it is still VISIBLE, the
		// text changes without a fade.
		if (header.headerText.getVisibility() == View.GONE) {
			header.headerText.setVisibility(View.INVISIBLE);

			AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
			alpha.setDuration(header.animationDuration / 2);
			alpha.setFillAfter(true);
			header.headerText.startAnimation(alpha);

			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					header.headerText.setVisibility(View.VISIBLE);
				}
			}, header.animationDuration / 2);
		}
	}
}
