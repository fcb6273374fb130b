package com.valvario.mobile.bud.common.controls;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.account.DateUtils;
import com.valvario.mobile.bud.common.UtilsAccessibility;

import java.util.Calendar;
import java.util.Date;

/**
 * Header that fades out the info text, grows from the collapsed to the expanded height, plays the
 * ring animation, then fades in the message and date and calls listener.onFinish().
 */
public class AnimatedHeader extends LinearLayout
{
	private FrameLayout infoWrapper;
	public FrameLayout animationWrapper;
	public TextView messageView;
	private TextView dateTimeView, infoTextView;
	private RelativeLayout textContainer;
	private Context hostContext;
	public DisplayMetrics displayMetrics;
	public AnimationEventListener listener;
	public AnimationCircular circularAnimation;

	// Set some sane defaults
	public int collapsedHeight = 56;
	public int expandedHeight = 130;
	private int successTranslation = 35;
	private int failureTranslation = 15;
	/**
	 * Durations are in milliseconds. The constructor sets them to 250 and 300.
	 */
	public int fadeDuration = 0;
	public int slideDuration = 0;
	public int fadeOutAnim;
	public int fadeInAnim;
	public int pushUpAnim;

	public AnimatedHeader(Context context)
	{
		this(context, null);
	}

	/**
	 * After construction, for proper drawing, {@link #setIcon(Drawable)} should be called
	 * in order to set the icon which will be displayed in the
	 * center of the custom animation ring.
	 */
	public AnimatedHeader(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		// Set defaults
		fadeDuration = 250;
		slideDuration = 300;
		fadeOutAnim = R.anim.fade_out;
		fadeInAnim = R.anim.fade_in;
		pushUpAnim = R.anim.pushup;

		// Do not execute the below or the design view in studio will crash.
		if (!isInEditMode())
		{
			hostContext = context;
			// Set style
			setBackgroundColor(ContextCompat.getColor(getContext(), R.color.theme_primary));

			// we need a way to determine 'real' dimensions
			displayMetrics = new DisplayMetrics();
			((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			inflater.inflate(R.layout.animated_header, this, true);

			// Put hooks to views in containing view
			this.circularAnimation = (AnimationCircular) findViewById(R.id.header_circular_animation);
			this.messageView = (TextView) findViewById(R.id.header_message);
			this.dateTimeView = (TextView) findViewById(R.id.header_datetime);
			this.infoTextView = (TextView) findViewById(R.id.header_info_text);
			this.textContainer = (RelativeLayout) findViewById(R.id.header_text_container);
			this.animationWrapper = (FrameLayout) findViewById(R.id.animation_wrapper);
			this.infoWrapper = (FrameLayout) findViewById(R.id.header_info_wrapper);

			// Make sure only the info text is visible at first
			textContainer.setVisibility(GONE);
			infoWrapper.setVisibility(VISIBLE);
		}
	}

	/**
	 * Performs all the animations for a successful operation.
	 */
	public final void showSuccess()
	{
		// First adjust the ring's vertical position
		circularAnimation.setTranslationY(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, successTranslation, displayMetrics));
		// The ring is reset before it becomes visible so a second call starts from a clean state.
		circularAnimation.reset();
		messageView.setTextColor(ContextCompat.getColor(getContext(), R.color.animation_header_titletext));
		dateTimeView.setTextColor(ContextCompat.getColor(getContext(), R.color.animation_header_date));
		circularAnimation.setVisibility(VISIBLE);
		// The container must be visible now so that the later fade-in can be seen. The fade-in
		// animator takes it from transparent.
		textContainer.setVisibility(VISIBLE);

		runAnimatorSet(R.id.header_info_wrapper, fadeOutAnim, new LinearInterpolator(), fadeDuration, new Runnable()
		{
			@Override
			public void run()
			{
				infoWrapper.setVisibility(GONE);

				animateHeaderHeight(new Runnable()
				{
					@Override
					public void run()
					{
						// This runs only after the height animation ends, so the ring plays at
						// full height.
						circularAnimation.prepare();
						circularAnimation.runAnimatorSet(R.id.confirm_animation, circularAnimation.confirmAnimator, new OvershootInterpolator(10.0f), new SuccessAnimatorListener(circularAnimation));
						// The listener is assigned right after the ring animator starts. This
						// relies on the ring reporting completion asynchronously, once its
						// animation ends.
						circularAnimation.animationListener = new AnimationEventListener()
						{
							@Override
							public final void onStart()
							{

							}

							@Override
							public final void onFinish()
							{
								// The message is announced for accessibility just as the text
								// starts to appear.
								UtilsAccessibility.sendShortDelayedAccessibilityEvent(messageView);

								runAnimatorSet(R.id.header_circular_animation, pushUpAnim, new DecelerateInterpolator(), slideDuration, new Runnable()
								{
									@Override
									public void run()
									{

									}
								});

								runAnimatorSet(R.id.header_text_container, fadeInAnim, new DecelerateInterpolator(), slideDuration, new Runnable()
								{
									@Override
									public void run()
									{
										// The listener is optional, and a null listener just ends
										// the sequence.
										if (listener != null)
										{
											listener.onFinish();
										}
									}
								});
							}
						};
					}
				});
			}
		});
	}

	/**
	 * The animations for a failed operation.
	 */
	public final void showFailure()
	{
		// The ring sits 15 dp lower on failure, compared with 35 dp on success.
		circularAnimation.setTranslationY(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, failureTranslation, displayMetrics));
		circularAnimation.reset();
		circularAnimation.setIcon(ContextCompat.getDrawable(hostContext, R.drawable.animation_failureicon));
		messageView.setTextColor(ContextCompat.getColor(getContext(), R.color.animation_header_titletext));
		dateTimeView.setTextColor(ContextCompat.getColor(getContext(), R.color.animation_header_date));
		circularAnimation.setVisibility(VISIBLE);
		textContainer.setVisibility(VISIBLE);

		runAnimatorSet(R.id.header_info_wrapper, fadeOutAnim, new LinearInterpolator(), fadeDuration, new Runnable()
		{
			@Override
			public void run()
			{
				infoWrapper.setVisibility(GONE);

				animateHeaderHeight(new Runnable()
				{
					@Override
					public void run()
					{
						// The failure colours must be set before prepare() and animateColor read
						// them.
						circularAnimation.firstRingColor = ContextCompat.getColor(getContext(), R.color.header_animation_fail_ring);
						circularAnimation.secondRingColor = ContextCompat.getColor(getContext(), R.color.header_animation_fail_ring);
						circularAnimation.ovalColor = ContextCompat.getColor(getContext(), R.color.animation_header_oval_failure);
						circularAnimation.prepare();
						// A zero duration changes the ring colours immediately rather than fading
						// them.
						circularAnimation.animateColor(circularAnimation.firstRingStartColor, circularAnimation.firstRingColor, new AccelerateDecelerateInterpolator(), 0, new FirstRingColorListener(circularAnimation));
						circularAnimation.animateColor(circularAnimation.secondRingStartColor, circularAnimation.secondRingColor, new AccelerateDecelerateInterpolator(), 0, new SecondRingColorListener(circularAnimation));
						circularAnimation.runAnimatorSet(R.id.confirm_animation, circularAnimation.confirmAnimator, new OvershootInterpolator(), new FailureAnimatorListener(circularAnimation));

						// When the ring animation completes, the rest will play.
						circularAnimation.animationListener = new AnimationEventListener()
						{
							@Override
							public final void onStart()
							{

							}

							@Override
							public final void onFinish()
							{
								// This fade-in uses fadeDuration, where the success path uses
								// slideDuration.
								runAnimatorSet(R.id.header_text_container, fadeInAnim, new DecelerateInterpolator(), fadeDuration, new Runnable()
								{
									@Override
									public void run()
									{
										if (listener != null)
										{
											listener.onFinish();
										}
									}
								});
							}
						};
					}
				});
			}
		});
	}

	/**
	 * Animates the header from its collapsed to its expanded height, then runs the callback.
	 */
	public final void animateHeaderHeight(final Runnable runnable)
	{
		// These values are computed on each call, so changes to collapsedHeight or expandedHeight
		// apply to the next animation.
		final float collapsed = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, collapsedHeight, displayMetrics);
		final float expanded = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, expandedHeight, displayMetrics);

		// Start from the collapsed height to avoid flicker when the animation starts
		animationWrapper.getLayoutParams().height = (int) collapsed;

		Animation a = new Animation()
		{
			@Override
			public boolean willChangeBounds()
			{
				return true;
			}

			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t)
			{
				// The height is collapsed + expanded × t. At t = 1 it ends at 56 + 130 = 186 dp,
				// not 130 dp.
				animationWrapper.getLayoutParams().height = (int) (collapsed + (expanded * interpolatedTime));
				animationWrapper.requestLayout();
			}
		};

		// The duration is fadeDuration (250 ms by default), not slideDuration.
		a.setDuration(fadeDuration);
		a.setInterpolator(new DecelerateInterpolator());
		a.setAnimationListener(new Animation.AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation animation)
			{
			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{
			}

			@Override
			public void onAnimationEnd(Animation animation)
			{
				// The callback chains the next step of showSuccess or showFailure.
				runnable.run();
			}
		});

		// Start animating the layout 
		animationWrapper.startAnimation(a);
	}

	/**
	 * Sets the info text of the header.
	 */
	public final void setInfoText(String text)
	{
		infoTextView.setText(text);
	}

	/**
	 * Sets the main message in the header, used for title/confirmation to user.
	 */
	public final void setMessage(String text)
	{
		messageView.setText(text);
	}

	/**
	 * Sets the date in the header to the current time.
	 */
	public final void setCurrentDate()
	{
		setDate(Calendar.getInstance().getTime());
	}

	/**
	 * Sets the date in the header, i.e. displays the processing/transaction date
	 *
	 * @param date The date to set. Make sure to set the correct timezone before creating this date.
	 */
	public final void setDate(final Date date)
	{
		// A null date leaves the previous text in place.
		if (date != null)
		{
			String value = DateUtils.formatHeaderDate(this.getContext(), date);
			dateTimeView.setText(value);
		}
	}

	/**
	 * Loads an animator set, runs it on the given view and calls back when it ends.
	 */
	private void runAnimatorSet(int rclViewId, int animatorId, TimeInterpolator interpolator, int duration, final Runnable callback)
	{
		// The resource must be an <set> animator, or the cast fails.
		AnimatorSet mSetRight = (AnimatorSet) AnimatorInflater.loadAnimator(hostContext, animatorId);

		// The target is looked up by id within this header, so the id must exist in
		// animated_header.
		mSetRight.setTarget(findViewById(rclViewId));

		mSetRight.setInterpolator(interpolator);
		mSetRight.setDuration(duration);
		mSetRight.addListener(new Animator.AnimatorListener()
		{
			@Override
			public void onAnimationEnd(Animator animator)
			{
				// The callback also runs when the set is cancelled, because Android calls
				// onAnimationEnd after onAnimationCancel.
				callback.run();
			}

			@Override
			public void onAnimationStart(Animator animator)
			{

			}

			@Override
			public void onAnimationCancel(Animator animator)
			{

			}

			@Override
			public void onAnimationRepeat(Animator animator)
			{

			}
		});
		mSetRight.start();
	}

	public final void setIcon(Drawable drawable)
	{
		circularAnimation.setIcon(drawable);
	}
}
