/*
 * A FrameLayout that draws three concentric circles itself in onDraw and holds one centred icon
 * child. The ring colours are in firstRingCurrentColor and secondRingCurrentColor, which
 * FirstRingColorListener and SecondRingColorListener rewrite on each frame of animateColor before
 * invalidating. reset returns to the start colours and hides the icon, and prepare scales the
 * whole view in and fades the icon in. runAnimatorSet targets a child by id;
 * SuccessAnimatorListener and FailureAnimatorListener, attached there, end in finish, which tells
 * animationListener.
 */
package com.valvario.mobile.bud.common.controls;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.ArgbEvaluator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.valvario.mobile.bud.R;

/**
 * The confirmation ring: a filled oval inside two rings, with an icon in the middle. The icon pops
 * in with confirmAnimator, then the rings take their final colours and animationListener is told.
 */
public class AnimationCircular extends FrameLayout {
    /**
     * Used only by runAnimatorSet. transitionDuration sets prepare's animations and the ring
     * colour changes.
     */
    public int animationDuration = 400;
    public int transitionDuration = 300;
    public int scaleInAnimation = R.anim.scalein;
    public int fadeInAnimation = R.anim.fade_in;
    public int scaleOutAnimation = R.anim.scaleout;
    public int confirmAnimator = R.anim.scalein;

    public int ovalColor;
    public int firstRingStartColor;
    public int firstRingColor;
    public int secondRingStartColor;
    public int secondRingColor;
    public AnimationEventListener animationListener;

    /**
     * Package-private so the colour listeners can write them directly; onDraw reads them on every
     * frame.
     */
    int firstRingCurrentColor;
    int secondRingCurrentColor;
    private final ImageView icon;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AnimationCircular(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A ViewGroup skips its own onDraw unless this is cleared, and then no rings would appear.
        setWillNotDraw(false);
        ovalColor = ContextCompat.getColor(context, R.color.theme_primary);
        firstRingStartColor = ContextCompat.getColor(context, R.color.theme_primary_light);
        secondRingStartColor = ContextCompat.getColor(context, R.color.theme_primary_light);
        firstRingColor = ContextCompat.getColor(context, R.color.theme_accent);
        secondRingColor = ContextCompat.getColor(context, R.color.theme_primary_dark);
        icon = new ImageView(context);
        icon.setId(R.id.confirm_animation);
        icon.setImageResource(R.drawable.animation_doneicon);
        addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Runs from the constructor so the rings start in their start colours and the icon starts
        // hidden.
        reset();
    }

    public void setIcon(Drawable drawable) {
        icon.setImageDrawable(drawable);
    }

    /**
     * Back to the start: start colours, the icon scaled away.
     */
    public void reset() {
        firstRingCurrentColor = firstRingStartColor;
        secondRingCurrentColor = secondRingStartColor;
        // A duration of 0 takes the scale-out straight to its end values, so the icon disappears
        // at once.
        run(icon, scaleOutAnimation, 0, null);
        invalidate();
    }

    /**
     * Grows the circle in and fades the icon in, ready for the confirm animation.
     */
    public void prepare() {
        // Two animators start together: one scales this whole view and one fades the icon, both
        // over transitionDuration.
        run(this, scaleInAnimation, transitionDuration, null);
        run(icon, fadeInAnimation, transitionDuration, null);
    }

    public void runAnimatorSet(int viewId, int animatorId, TimeInterpolator interpolator, Animator.AnimatorListener listener) {
        Animator animator = AnimatorInflater.loadAnimator(getContext(), animatorId);
        // findViewById searches this view and its children, so passing R.id.confirm_animation
        // targets the icon.
        animator.setTarget(findViewById(viewId));
        animator.setInterpolator(interpolator);
        animator.setDuration(animationDuration);
        animator.addListener(listener);
        animator.start();
    }

    public void animateColor(int fromColor, int toColor, TimeInterpolator interpolator, int duration, ValueAnimator.AnimatorUpdateListener listener) {
        // ArgbEvaluator blends each channel separately, so in-between frames are mixed colours
        // rather than arbitrary int values.
        ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(), fromColor, toColor);
        animator.setInterpolator(interpolator);
        animator.setDuration(duration);
        animator.addUpdateListener(listener);
        animator.start();
    }

    /**
     * Tells the listener, if any, that the ring animation is over.
     */
    void finish() {
        if (animationListener != null) {
            animationListener.onFinish();
        }
    }

    private void run(Object target, int animatorId, int duration, Animator.AnimatorListener listener) {
        Animator animator = AnimatorInflater.loadAnimator(getContext(), animatorId);
        animator.setTarget(target);
        animator.setDuration(duration);
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: a 200×200 px view with ring_stroke_width of 8 px gives a stroke of 2 and a
        // radius of 98. The outer ring is drawn at 98, the inner ring at 98 − 3 = 95, and the fill
        // at 98 − 6 = 92. Because strokes are centred on the path, the outer ring spans 97–99 and
        // stays inside the view.
        float stroke = getResources().getDimension(R.dimen.ring_stroke_width) / 4;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) - stroke;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(secondRingCurrentColor);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(firstRingCurrentColor);
        canvas.drawCircle(cx, cy, radius - stroke * 1.5f, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ovalColor);
        canvas.drawCircle(cx, cy, radius - stroke * 3, paint);
    }
}
