/*
 * Draws an image button with a halo and an arrow, animates the halo, and tracks an expanded or
 * collapsed state that flips the arrow and the accessibility text. While idle the halo repeats a
 * pulsate animation, each run waiting 10 seconds before it starts. Pressing stops pulsing and any
 * shrink and enlarges the halo if collapsed; releasing or cancelling the touch plays shrink, whose
 * end restarts pulsing unless the shrink was cancelled. playAnimator reloads whichever of the
 * three sets it is given from its animator resource and starts the new one, so the fields keep
 * being replaced. Only toggle changes the state; touches never call it.
 */
package com.valvario.mobile.bud.signin;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valvario.mobile.bud.R;

public class QBButton extends RelativeLayout {

    private enum State {
        EXPANDED, COLLAPSED
    }

    /**
     * Starts collapsed; only toggle changes it.
     */
    protected State state = State.COLLAPSED;

    protected ImageButton button;

    protected ImageView arrowView;
    protected ImageView haloView;

    protected AnimatorSet pulsateAnimator;
    protected AnimatorSet enlargeAnimator;
    protected AnimatorSet shrinkAnimator;

    /**
     * The shrink listener sets this to false when shrink starts and to true when it is cancelled.
     * AnimatorSet also calls onAnimationEnd after a cancel, so this flag lets pulsing resume only
     * when the shrink finishes on its own.
     */
    private boolean shrinkCancelled;
    /**
     * Kept so that playAnimator can reload animator resources and updateContentDescription can
     * read strings after construction.
     */
    private Context context;

    public QBButton(Context context) {
        super(context);

        initViews(context);
    }

    public QBButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root attaches the layout's views to this RelativeLayout and
        // returns this, so the lookups below search its children.
        View v = inflater.inflate(R.layout.qb_button_halo, this);
        haloView = (ImageView)v.findViewById(R.id.qb_halo);
        button = (ImageButton)v.findViewById(R.id.qb_button);
        arrowView = (ImageView)v.findViewById(R.id.qb_arrow);
        this.context = context;

        // The three sets must exist before the touch listener and the first playAnimator call use
        // them.
        initPulsateAnimator(this.context);
        initEnlargeAnimator(this.context);
        initShrinkAnimator(this.context);

        button.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch(motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Listeners are removed before cancelling so that the pulse's end listener
                        // does not restart pulsing and the shrink's listeners do not run;
                        // playAnimator loads fresh sets with listeners the next time each one
                        // plays.
                        pulsateAnimator.removeAllListeners();
                        pulsateAnimator.cancel();
                        pulsateAnimator.end();

                        shrinkAnimator.removeAllListeners();
                        shrinkAnimator.cancel();
                        shrinkAnimator.end();

                        // Enlarge plays on press only while collapsed; state is never changed by
                        // touch.
                        if (state.equals(State.COLLAPSED)) {
                            playAnimator(enlargeAnimator);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        enlargeAnimator.removeAllListeners();
                        enlargeAnimator.cancel();
                        enlargeAnimator.end();
                        playAnimator(shrinkAnimator);
                        break;
                }

                // Returning false leaves the touch unconsumed, so the ImageButton still handles it
                // as usual, including clicks.
                return false;
            }
        });

        playAnimator(pulsateAnimator);

        updateContentDescription();
    }

    private void initShrinkAnimator(final Context context) {
        AnimatorSet animSet = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.shrink);
        animSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                shrinkCancelled = false;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Starting a new pulse reloads pulsateAnimator and applies its 10 second start
                // delay again.
                if (!shrinkCancelled) {
                    playAnimator(pulsateAnimator);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                shrinkCancelled = true;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        animSet.setTarget(haloView);
        shrinkAnimator = animSet;
    }

    private void initEnlargeAnimator(Context context) {
        AnimatorSet animSet = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.enlarge);
        animSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        animSet.setTarget(haloView);
        enlargeAnimator = animSet;
    }

    private void initPulsateAnimator(Context context) {
        AnimatorSet animSet = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.pulsate);

        animSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Each finished pulse starts a newly loaded pulse set, which waits 10 seconds
                // again, so the halo pulses once per delay plus the animation's own length for as
                // long as the set ends normally.
                playAnimator(pulsateAnimator);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        // 10000 ms, so each pulse run starts 10 seconds after it is played.
        animSet.setStartDelay(10000);
        animSet.setTarget(haloView);
        pulsateAnimator = animSet;
    }

    /**
     * Matches by identity against the three fields. A match replaces that field with a freshly
     * loaded set and starts it; because a new set is never running, it always starts. A set that
     * matches none of the fields is started only if it is not already running.
     */
    private void playAnimator(AnimatorSet animSet) {
        if (animSet == enlargeAnimator) {
            initEnlargeAnimator(context);
            animSet = enlargeAnimator;
        } else if (animSet == shrinkAnimator) {
            initShrinkAnimator(context);
            animSet = shrinkAnimator;
        } else if (animSet == pulsateAnimator) {
            initPulsateAnimator(context);
            animSet = pulsateAnimator;
        }

        if (!animSet.isRunning()) {
            animSet.start();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing listeners before cancelling keeps the cancelled pulse's end callback from
        // starting a second pulse alongside the one played next.
        pulsateAnimator.removeAllListeners();
        pulsateAnimator.cancel();
        playAnimator(pulsateAnimator);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the pulse's listeners stops the cancel from restarting it. Cancelling shrink
        // sets shrinkCancelled, so its end callback does not start pulsing once the view is
        // detached.
        pulsateAnimator.removeAllListeners();
        pulsateAnimator.cancel();
        shrinkAnimator.cancel();
        super.onDetachedFromWindow();
    }

    public final boolean isExpanded() {
        return state == State.EXPANDED;
    }

    /**
     * The state flips first because animateArrow and updateContentDescription both read the new
     * value.
     */
    public final void toggle() {
        if (state == State.COLLAPSED) {
            state = State.EXPANDED;
            animateArrow();
            updateContentDescription();
        } else {
            state = State.COLLAPSED;
            animateArrow();
            updateContentDescription();
        }
    }

    private void animateArrow() {
        float up = 180;
        float down = 0;
        float currentValue = 0;
        // After expanding the arrow rotates from 0 to 180 degrees, and after collapsing from 180
        // to 0, since the end value is up minus the start.
        if (isExpanded()) {
            currentValue = down;
        } else {
            currentValue = up;
        }

        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(arrowView, View.ALPHA, 1.f, 0.f);
        ObjectAnimator rotate = ObjectAnimator.ofFloat(arrowView, View.ROTATION_X, currentValue, up - currentValue);
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(arrowView, View.ALPHA, 0.f, 1.f);
        AnimatorSet set = new AnimatorSet();

        // On an AnimatorSet this applies to each child, so fading out, rotating and fading in take
        // 150 ms each, 450 ms in total.
        set.setDuration(150);
        set.playSequentially(fadeOut, rotate, fadeIn);
        set.start();
    }

    private void updateContentDescription() {
        Resources resources = context.getResources();
        // A collapsed button is described with the open text and an expanded button with the close
        // text.
        if (state == State.EXPANDED) {
            button.setContentDescription(resources.getString(R.string.access_sign_preview_close_btn));
        } else if (state == State.COLLAPSED) {
            button.setContentDescription(resources.getString(R.string.access_sign_preview_open_btn));
        }
    }
}
