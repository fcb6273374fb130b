/*
 * A loading header that inflates gme_loading_header and lets callers show or hide its progress bar
 * and set its public loading text. LoadingResizeAnimation changes a target view's height each
 * frame as startHeight plus the delta scaled by interpolated time.
 */
package com.valvario.mobile.bud.contactus.gme.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valvario.mobile.bud.R;

public class GmeLoadingHeader extends FrameLayout
{
	ProgressBar progressBar;
	public TextView loadingText;
	View padding;

	/**
	 * Only this one-argument constructor exists, which passes null attributes, so the view is
	 * built in code rather than from XML.
	 */
	public GmeLoadingHeader(Context context)
	{
		super(context, null);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.gme_loading_header, this);

		padding = findViewById(R.id.gmeLoadingHeaderPadding);
		progressBar = (ProgressBar) findViewById(R.id.loadingBar);
		loadingText = (TextView) findViewById(R.id.loadingText);
	}

	private static class LoadingResizeAnimation extends Animation
	{
		int startHeight;
		int heightDelta;
		View target;

		protected void applyTransformation(float interpolatedTime, Transformation t)
		{
			target.getLayoutParams().height = startHeight + (int)(heightDelta * interpolatedTime);
			target.requestLayout();
		}
	}

	public final void setLoading(boolean isLoading)
	{
		if(isLoading)
		{
			progressBar.setVisibility(VISIBLE);
		}
		else
		{
			// GONE, unlike INVISIBLE, also frees the space the bar took up in the layout.
			progressBar.setVisibility(GONE);
		}
	}
}
