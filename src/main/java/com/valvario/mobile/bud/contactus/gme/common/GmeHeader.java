/*
 * A header view that swaps its icon, text or a custom view with a two-phase fade. The current view
 * fades out over half of the system medium animation time, and a Handler runs the content change
 * after that same delay. The new content then fades in over the other half, so a full swap takes
 * one animationDuration. Each fade moves visibility in a set order: VISIBLE to GONE on the way
 * out, and GONE to INVISIBLE to VISIBLE on the way in. Height changes run through HeaderAnimation,
 * which rewrites the layout height on every frame. Handlers are created on the calling thread, so
 * calls need a thread with a Looper, normally the UI thread.
 */
package com.valvario.mobile.bud.contactus.gme.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.contactus.gme.GmeWrapperFragment;

public class GmeHeader extends FrameLayout
{
	public FrameLayout headerLayoutParent;
	public TextView headerText;


	LinearLayout headerLayout;
	FrameLayout customLayout;

	ImageView headerIcon;

	public GmeWrapperFragment wrapperFragment;

	/**
	 * Each fade uses half of this value, so a fade-out followed by a fade-in adds up to one full
	 * duration; the field initializer runs after super(), so getResources() is available here.
	 */
	public final int animationDuration = this.getResources().getInteger(android.R.integer.config_mediumAnimTime);


	public GmeHeader(Context context)
	{
		this(context, null);
	}

	public GmeHeader(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The findViewById lookups below only find views that the gme_header layout defines; an id
		// missing from that layout leaves its field null.
		inflater.inflate(R.layout.gme_header, this);

		headerLayoutParent = (FrameLayout) findViewById(R.id.gmeHeaderLayoutParent);
		headerLayout = (LinearLayout) findViewById(R.id.gmeHeaderLayout);
		customLayout = (FrameLayout) findViewById(R.id.gmeHeaderLayoutCustom);
		headerText = (TextView) findViewById(R.id.headerText);
		headerIcon = (ImageView) findViewById(R.id.gmeHeaderIcon);
	}

	public enum GmeRowEnum
	{
		Editable,
		Error,
		Text
	}

	/**
	 * initialHeight is read from the header's current layout params when the animation is built,
	 * so the header must already have layout params, which it gets once it is attached to a
	 * parent.
	 */
	public class HeaderAnimation extends Animation {

		int initialHeight = getLayoutParams().height;
		int heightDelta;

		public HeaderAnimation(int targetHeight)  {
			// Example: with a current height of 100 and a target of 300 the delta is 200, so at
			// interpolatedTime 0.5 the height is 200 and at 1.0 it is exactly 300.
			this.heightDelta = targetHeight - initialHeight;
		}

		protected void applyTransformation(float interpolatedTime, Transformation t) {
			getLayoutParams().height = initialHeight + (int)(heightDelta * interpolatedTime);
			// Changing the layout params alone does not re-measure the view; requestLayout makes
			// each frame's height take effect.
			requestLayout();
		}
	}

	/**
	 * A null drawable only fades the icon out and leaves it GONE. fadeOut posts its GONE step with
	 * the same delay before this runnable, and the Handler runs them in that order, so the GONE
	 * check below sees the faded-out state.
	 */
	public final void setIcon(final Drawable drawable)
	{
		fadeOut(headerIcon);

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if(drawable != null)
				{
					headerIcon.setImageDrawable(drawable);

					// An icon that is still VISIBLE or INVISIBLE gets only the new drawable, and
					// no new fade-in starts.
					if(headerIcon.getVisibility() == View.GONE)
					{
						headerIcon.setVisibility(View.INVISIBLE);

						AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
						alpha.setDuration(animationDuration / 2);
						// With fill-after set, the view stays at the final alpha once the
						// animation ends rather than snapping back.
						alpha.setFillAfter(true);
						headerIcon.startAnimation(alpha);

						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								headerIcon.setVisibility(View.VISIBLE);
							}
						},  animationDuration / 2);
					}
				}
			}
		},  animationDuration / 2);
	}

	/**
	 * A null view fades out and clears the custom area and brings back the standard header row. A
	 * non-null view hides the standard row and shows the given view, and it needs wrapperFragment
	 * to be set.
	 */
	public final void setCustomView(final View customView)
	{
		if(customView == null)
		{
			fadeOut(customLayout);

			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					customLayout.removeAllViews();

					if(headerLayout.getVisibility() == View.GONE)
					{
						headerLayout.setVisibility(View.INVISIBLE);

						AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
						alpha.setDuration(animationDuration / 2);
						alpha.setFillAfter(true);
						headerLayout.startAnimation(alpha);

						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								headerLayout.setVisibility(View.VISIBLE);
							}
						}, animationDuration / 2);
					}
				}
			}, animationDuration / 2);
		}
		else
		{
			fadeOut(headerLayout);

			// Clicks stay blocked for the half-duration gap until the custom view is in place; the
			// runnable below releases them.
			wrapperFragment.setBlockClicks(true);

			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					customLayout.removeAllViews();
					// Android throws if customView already has a parent, so the caller must pass a
					// detached view.
					customLayout.addView(customView);

					if(customLayout.getVisibility() == View.GONE)
					{
						customLayout.setVisibility(View.INVISIBLE);

						AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
						alpha.setDuration(animationDuration / 2);
						alpha.setFillAfter(true);
						customLayout.startAnimation(alpha);

						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								customLayout.setVisibility(View.VISIBLE);
							}
						}, animationDuration / 2);
					}

					wrapperFragment.setBlockClicks(false);
				}
			}, animationDuration / 2);
		}
	}

	/**
	 * Fades the header text out, then shows the new text (see HeaderTextRunnable).
	 */
	public final void setText(String text)
	{
		fadeOut(headerText);
		new Handler().postDelayed(new HeaderTextRunnable(this, text), animationDuration / 2);
	}

	public final void setHeaderHeight(int height)
	{
		HeaderAnimation animation = new HeaderAnimation(height);
		animation.setDuration(animationDuration);
		// The height change runs over the full duration, not half, because it is a single
		// animation rather than an out-and-in pair.
		startAnimation(animation);
	}

	public final void fadeOut(final View view)
	{
		// Only a VISIBLE view is faded. Its visibility stays VISIBLE until the delayed GONE step,
		// so a second call during the fade starts another fade.
		if(view.getVisibility() == View.VISIBLE)
		{
			AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
			alpha.setDuration(animationDuration / 2);
			alpha.setFillAfter(true);
			view.startAnimation(alpha);

			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					view.setVisibility(View.GONE);
				}
			}, animationDuration / 2);
		}
	}
}
