/*
 * A FrameLayout that builds its one child in code: a hidden, focusable star image.
 * displayAndAnimateFavorite makes the star visible and scales it from nothing to full size around
 * its own centre over 300 ms. The animation's start and end are forwarded to the public listener
 * field, which may be left null. Each call starts a fresh animation on the same image, so calling
 * it again replays the pop-in.
 */
package com.valvario.mobile.bud.common.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.valvario.mobile.bud.R;

/**
 * Favourite star shown over the confirmation header; it pops in when displayAndAnimateFavorite
 * is called and reports the start and end of that animation to listener.
 */
public class AnimatedFavourite extends FrameLayout {

    public AnimationEventListener listener;
    private final ImageView favCircle;

    public AnimatedFavourite(Context context, AttributeSet attrs) {
        super(context, attrs);
        favCircle = new ImageView(context);
        favCircle.setId(R.id.fav_circle);
        favCircle.setImageResource(R.drawable.menu_favourites);
        // Focusable and described, so accessibility services can reach the star once it is
        // visible.
        favCircle.setFocusable(true);
        favCircle.setContentDescription(context.getString(R.string.nav_favourites));
        favCircle.setVisibility(GONE);
        addView(favCircle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public final void displayAndAnimateFavorite() {
        favCircle.setVisibility(VISIBLE);
        // The pivots of 0.5 relative to the image make it grow from its centre rather than from
        // its top-left corner.
        ScaleAnimation scale = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(300);
        scale.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (listener != null) {
                    listener.onStart();
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (listener != null) {
                    listener.onFinish();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        favCircle.startAnimation(scale);
    }
}
