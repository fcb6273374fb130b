package com.valvario.mobile.bud.common.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

import com.valvario.mobile.bud.R;

import java.util.ArrayList;

/**
 * Ring view that draws a progress arc sweeping counter-clockwise from the top. It places a row of
 * DotView children below the ring's center.
 */
public class CreditCardCanvasView extends RelativeLayout
{
	public Context viewContext;
	private RectF arcBounds;
	private Point center;
	// control whether to show the first zero ring or not
	public boolean showFirstRing;
	private int arcSize = 0;
	private int arcInset = 20;

	private String labelOne = "", labelTwo = "", labelThree = "";

	public int selectedDot = 0;
	public int hoverDot = 0;
	public float dotStartOffset = 0;
	public ArrayList<DotView> dots;
	private float dotRadius;
	public float dotDiameter;
	public float dotGap;

	public DotClickListener dotClickListener;
	private float arcGapDegrees = 1.2f;

	private Paint backgroundPaint = new Paint();
	private Paint progressPaint = new Paint();
	private Paint ringPaint = new Paint();

	public float startXOffset = 0;
	public float startYOffset = 0;
	float currentAngle = 0.0f;

	public CreditCardCanvasView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		// Cache off for later
		viewContext = context;

		// First ring showing by default preserving behaviour.
		showFirstRing = true;

		dots = new ArrayList<>();
		dotRadius = viewContext.getResources().getDimension(R.dimen.dashboard_dot_radius);
		dotDiameter = dotRadius * 2;
		dotGap = dotRadius * 2;

		// Enable onDraw for this layout
		setWillNotDraw(false);

		// Set the paints using resources
		backgroundPaint = createPaint(ContextCompat.getColor(getContext(), R.color.dashboard_accounts_background));
		progressPaint = createPaint(ContextCompat.getColor(getContext(), R.color.dashboard_credit_account_orange));
		ringPaint = createPaint(ContextCompat.getColor(getContext(), R.color.dashboard_credit_account_first_ring));

		center = new Point();
	}

	/**
	 * Lays out the dots after the regular layout pass.
	 */
	@Override protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		super.onLayout(changed, l, t, r, b);
		layoutDots();
	}

	/**
	 * Uses the center coordinates to lay out the dots.
	 */
	public final void layoutDots()
	{
		// Dots are skipped until onMeasure has set a center.
		if (center.x != 0 || center.y != 0)
		{
			float top = center.y + viewContext.getResources().getDimension(R.dimen.dashboard_dot_vertical_position);

			float left = center.x - dotStartOffset;

			for (int i = 0; i < dots.size(); i++)
			{
				// Each dot is removed and added again so it takes the new margins. This happens on
				// every layout pass.
				removeView(dots.get(i));
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) dotDiameter, (int) dotDiameter);
				params.leftMargin = (int) left;
				params.topMargin = (int) top;
				// For one dot hack to make single dot non visible
				if (dots.size() == 1)
				{
					dots.get(0).setVisibility(INVISIBLE);
				}
				addView(dots.get(i), params);
				// Dots are spaced one diameter plus one gap apart. With the default gap equal to
				// the diameter, the step is twice the diameter.
				left = left + dotDiameter + dotGap;
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int padding = getResources().getDimensionPixelSize(R.dimen.dashboard_credit_card_circle_padding);

		int size = View.MeasureSpec.getSize(widthMeasureSpec) - (padding * 2);

		if (this.arcSize != size)
		{
			// need this arc size, not control size to compute bounds
			arcSize = size - arcInset;

			// The arc is inset 20 px on the left and top only. Its bounds run horizontally from
			// inset+padding to size−inset+padding.
			arcBounds = new RectF(arcInset + padding, arcInset, arcSize + padding, arcSize);

			// Save the center for positioning the dots.
			center.x = View.MeasureSpec.getSize(widthMeasureSpec) / 2;
			center.y = size / 2;
		}

		// Height follows the circle's size.
		setMeasuredDimension(widthMeasureSpec, size);
	}

	/**
	 * Simply translates from 0-1 based view --> angle used to set angle animation
	 */
	static float progressToAngle(float progress)
	{
		// For example, 0.25 maps to 270 degrees and 1 maps to 0. Values above 1 also map to 0,
		// while negative values exceed 360 and are clamped later.
		return progress > 1 ? 0 : ((1 - progress) * 360);
	}

	/**
	 * Creates an animation to transition to a selected angle using progress param
	 */
	public final CircleAngleAnimation createAngleAnimation(float progress)
	{
		// Allocate the animation
		float end = progressToAngle(progress);
		CircleAngleAnimation anim = new CircleAngleAnimation(this, end);
		anim.setStartOffset(300);

		// Duration scales with the angle to travel, with a minimum of 150 degrees' worth
		anim.setDuration((long)Math.max(Math.abs(currentAngle - end), 150) * 5);

		// Add an interpolator bouncy
		if (end != 0.0f)
		{
			// The overshoot grows with progress, from 0.5 at 0 to 2.3 at 1.
			anim.setInterpolator(new OvershootInterpolator(0.5f + (1.8f * progress)));
		}

		return anim;
	}

	@Override protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		// Draw the progress arc first
		canvas.drawArc(arcBounds, (-90 - arcGapDegrees), -currentAngle + arcGapDegrees, false, progressPaint);

		// Draw the rest of the ring only when there is room left for it
		if (currentAngle <= 360 - arcGapDegrees  )
		{
			// Background colour when the first ring is hidden, ring colour otherwise
			if (!showFirstRing)
			{
				canvas.drawArc(arcBounds, -90 + arcGapDegrees, 360 - currentAngle - arcGapDegrees, false, backgroundPaint);
			}
			else
			{
				canvas.drawArc(arcBounds, -90 + arcGapDegrees, 360 - currentAngle - arcGapDegrees, false, ringPaint);
			}
		}
	}

	private Paint createPaint(int color)
	{
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeWidth(viewContext.getResources().getDimension(R.dimen.ring_stroke_width));
		p.setColor(color);
		return p;
	}

	// Animate the progress value lower value --> upper value
	public class CircleAngleAnimation extends Animation
	{
		CreditCardCanvasView owner;
		float startAngle, targetAngle;

		public CircleAngleAnimation(CreditCardCanvasView customCircle, float angleTo)
		{
			startAngle = customCircle.currentAngle;
			targetAngle = angleTo;
			owner = customCircle;
		}

		@Override protected void applyTransformation(float interpolatedTime, Transformation t)
		{
			float angle = startAngle + ((targetAngle - startAngle) * interpolatedTime);

			// Constrain the min and max
			angle = angle > 360 ? 360 : angle;
			angle = angle < 0 ? 0 : angle;
			owner.currentAngle = angle;
			// This calls requestLayout, not invalidate, so the view is measured, laid out and
			// redrawn on each frame.
			owner.requestLayout();
		}
	}

	public interface DotClickListener
	{
		public void onDotClickListener(int _index);
	}
}
