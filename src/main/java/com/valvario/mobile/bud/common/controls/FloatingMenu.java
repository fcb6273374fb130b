/*
 * Builds a floating action menu from a menu resource each time the view is attached: one inflated
 * item view per menu entry, then a toggle button added last. onLayout pins the toggle button to
 * the bottom-right corner inside the padding and stacks the item views upward above it with
 * 30-pixel gaps. toggle either expands or collapses. Expanding hides sibling views from
 * accessibility, stretches the view to fill its parent, animates the items in with staggered
 * delays, rotates the toggle icon by 135 degrees and fades the background in to alpha 200.
 * collapse reverses each step and, when its animator set ends, clears expanded and shrinks the
 * view back to the toggle button plus padding. The expanded flag is shared by toggle, collapse and
 * onLayout, and all three assume the toggle button is the last child.
 */
package com.valvario.mobile.bud.common.controls;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.MenuRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.view.menu.MenuBuilder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvario.mobile.bud.R;

/**
 * This class creates an expandable/collapsible menu in Materials style. When
 * the menu is expanded, a background overlay fades in, and all of the
 * items fly out, with a delay between the first one to appear and the last
 * one to appear. The Floating Action Button turns to an X.
 */
@SuppressWarnings("unused")
public class FloatingMenu extends ViewGroup {
    /**
     * Static, so every instance shares both interpolators; both are default
     * DecelerateInterpolators, so fades, scales and slides all ease out the same way.
     */
    private static Interpolator scaleInterpolator = new DecelerateInterpolator();
    private static Interpolator decelerateInterpolator = new DecelerateInterpolator();
    private View toggleButton;
    /**
     * Wall-clock time of the last toggle that was accepted; toggle drops any call within 500 ms of
     * it.
     */
    private long lastToggleTime;
    /**
     * Set to true as soon as expansion starts and set to false only when the collapse animator set
     * ends. toggle reads it to pick a direction, and onLayout reads it to decide whether items are
     * hidden.
     */
    public boolean expanded;
    /**
     * Menu inflated in onAttachedToWindow; comes from the fabMenu attribute, or -1 when that is
     * absent. The one-argument constructor leaves it at 0, so it must be assigned before
     * attachment.
     */
    @MenuRes
    public int menuResId;
    /**
     * Given the tapped MenuItem before the menu collapses; may be null.
     */
    public OnItemClickListener itemClickListener;
    /**
     * Runs on each accepted toggle, before either direction's animation; an item tap or overlay
     * tap that calls collapse directly does not fire it.
     */
    public OnToggleListener toggleListener;

    public interface OnItemClickListener {
        void onItemClick(MenuItem item);
    }

    public interface OnToggleListener {
        void onToggle();
    }

    /**
     * Reads no attributes, so menuResId stays 0 until it is set in code.
     */
    public FloatingMenu(Context context) {
        super(context);
    }

    public FloatingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public FloatingMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    /**
     * Pulls only the menu resource id from the FabMenu styleable and recycles the TypedArray
     * afterwards.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FabMenu);

        if (ta != null) {
            menuResId = ta.getResourceId(R.styleable.FabMenu_fabMenu, -1);
            ta.recycle();
        }
    }

    /**
     * Method is fired when the user taps on the Toggle button. Launches
     * animation to slide in/out the menu items, and invokes the callback method of
     * any registered listeners of type OnToggleListener.
     */
    public final void toggle() {
        // Debounce example: with an accepted toggle at t=1000, a tap at t=1400 is ignored (400 is
        // not above 500), while a tap at t=1600 goes through.
        if (System.currentTimeMillis() - lastToggleTime > 500) {
            if (toggleListener != null) toggleListener.onToggle();

            if (expanded)
                collapse();
            else { // expand
                this.announceForAccessibility(getContext().getResources().getString(R.string.access_fam_expanded));
                final ViewGroup parent = (ViewGroup) getParent();

                // Hides every sibling and its descendants from accessibility services so focus
                // stays inside the open menu; any FloatingMenu child of the parent, including this
                // one, stays important.
                for (int i = 0; i < parent.getChildCount(); i++) {
                    if (! (parent.getChildAt(i) instanceof FloatingMenu))
                        parent.getChildAt(i).setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                    else
                        parent.getChildAt(i).setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);
                }

                // Fills the parent so the background covers it and catches taps, which then
                // collapse the menu; this needs existing layout params, that is, an attached view.
                ViewGroup.LayoutParams lp = getLayoutParams();
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                setLayoutParams(lp);

                AnimatorSet animatorSet = new AnimatorSet();
                int nChildren = getChildCount();
                // Stops before the last child, which is the toggle button added last in
                // onAttachedToWindow.
                for (int i = 0; i < nChildren - 1; i++) {
                    final View fabView = getChildAt(i);
                    // Items nearer the toggle appear first. With three items (nChildren 4), index
                    // 2, which sits just above the toggle, waits 100 ms, index 1 waits 150 ms and
                    // index 0, at the top, waits 200 ms.
                    final int delay = (nChildren - i) * 50;
                    final View fabIcon = fabView.findViewById(R.id.fab_icon);
                    final View fabLabel = fabView.findViewById(R.id.fab_label);

                    // Set the menu item to invisible, ready to animate
                    fabView.setAlpha(0);

                    // Animate the menu item
                    ObjectAnimator y = new ObjectAnimator();
                    y.setTarget(fabView);
                    y.setInterpolator(decelerateInterpolator);
                    y.setProperty(View.TRANSLATION_Y);
                    // Slides up from half the item's height below its laid-out spot to 0; that
                    // measured height comes from the measure call in onLayout.
                    y.setFloatValues(fabView.getMeasuredHeight()/2, 0F);
                    y.setRepeatCount(0);
                    y.setDuration(150);
                    // The slide starts 20 ms after the fade, so the item is already partly visible
                    // when it moves.
                    y.setStartDelay(delay + 20);

                    ObjectAnimator fadeIn = new ObjectAnimator();
                    fadeIn.setTarget(fabView);
                    fadeIn.setInterpolator(scaleInterpolator);
                    fadeIn.setProperty(View.ALPHA);
                    fadeIn.setFloatValues(0F, 1F);
                    fadeIn.setRepeatCount(0);
                    fadeIn.setDuration(300);
                    fadeIn.setStartDelay(delay);

                    ObjectAnimator scaleYIcon = new ObjectAnimator();
                    scaleYIcon.setTarget(fabIcon);
                    scaleYIcon.setInterpolator(scaleInterpolator);
                    scaleYIcon.setProperty(View.SCALE_Y);
                    scaleYIcon.setFloatValues(0.5F, 1F);
                    scaleYIcon.setRepeatCount(0);
                    scaleYIcon.setDuration(150);
                    scaleYIcon.setStartDelay(delay);

                    ObjectAnimator scaleXIcon = new ObjectAnimator();
                    scaleXIcon.setTarget(fabIcon);
                    scaleXIcon.setInterpolator(scaleInterpolator);
                    scaleXIcon.setProperty(View.SCALE_X);
                    scaleXIcon.setFloatValues(0.5F, 1F);
                    scaleXIcon.setRepeatCount(0);
                    scaleXIcon.setDuration(150);
                    scaleXIcon.setStartDelay(delay);

                    // Hidden up front, because the label's own fade starts later than the row's.
                    fabLabel.setAlpha(0);
                    final ObjectAnimator scaleLabel = new ObjectAnimator();
                    scaleLabel.setTarget(fabLabel);
                    scaleLabel.setInterpolator(scaleInterpolator);
                    scaleLabel.setProperty(View.ALPHA);
                    scaleLabel.setFloatValues(0F, 1F);
                    scaleLabel.setRepeatCount(0);
                    scaleLabel.setDuration(350);
                    // Adds 30 ms per step on top of the row delay; for index 0 with nChildren 4,
                    // that is 200 + 120 = 320 ms.
                    scaleLabel.setStartDelay(delay + ((nChildren - i) * 30));

                    // Scales only the width, from 0 to 1, with its pivot at the label's right edge
                    // and vertical centre, so the label grows out from its right side.
                    final ScaleAnimation fadeInLabel = new ScaleAnimation(
                        0F, 1F, 1F, 1F,
                        ScaleAnimation.RELATIVE_TO_SELF, 1F,
                        ScaleAnimation.RELATIVE_TO_SELF, 0.5F);
                    fadeInLabel.setDuration(150);
                    fadeInLabel.setInterpolator(scaleInterpolator);
                    // A ScaleAnimation is a view animation, not an Animator, so it cannot join the
                    // set; it is started when scaleLabel starts, after scaleLabel's start delay.
                    scaleLabel.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            fabLabel.startAnimation(fadeInLabel);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) { }

                        @Override
                        public void onAnimationCancel(Animator animation) { }

                        @Override
                        public void onAnimationRepeat(Animator animation) { }
                    });

                    // play() without with/after adds each animator on its own, so all start with
                    // the set and only their own start delays create the stagger.
                    animatorSet.play(y);
                    animatorSet.play(fadeIn);
                    animatorSet.play(scaleXIcon);
                    animatorSet.play(scaleYIcon);
                    animatorSet.play(scaleLabel);
                }

                // Rotate the plus icon
                ObjectAnimator rotate = new ObjectAnimator();
                // Turns the view with id fab inside the toggle button from 0 to 135 degrees; no
                // duration is set, so the ObjectAnimator default applies.
                rotate.setTarget(toggleButton.findViewById(R.id.fab));
                rotate.setProperty(View.ROTATION);
                rotate.setFloatValues(0F, 135F);

                // Fade in the background overlay
                ObjectAnimator overlay = ObjectAnimator.ofPropertyValuesHolder(getBackground(),
                    PropertyValuesHolder.ofInt("alpha", 0, 200));
                // Drives the background drawable's integer alpha from 0 to 200 out of 255, using
                // the background set in onAttachedToWindow.
                overlay.setTarget(getBackground());
                overlay.setInterpolator(decelerateInterpolator);
                overlay.setDuration(300);
                animatorSet.play(overlay);
                animatorSet.play(rotate);

                animatorSet.start();

                // Set before the animation finishes, so an accepted toggle 500 ms later collapses
                // even if items are still animating in.
                expanded = true;
                // Clicking the overlay collapses the menu
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        collapse();
                    }
                });
                this.announceForAccessibility(getResources().getString(R.string.access_fam_expanded));
            }
            // Stored only for accepted toggles, after either branch.
            lastToggleTime = System.currentTimeMillis();
        }
    }

    /**
     * Collapses the menu: animates the menu items out, rotates the toggle
     * button back to a plus and, once the animation ends, shrinks the menu
     * container to the size of the toggle button.
     */
    public final void collapse() {
        // Not guarded by expanded or by the debounce, so items, the overlay and toggle can all
        // reach it.
        this.announceForAccessibility(getContext().getResources().getString(R.string.access_fam_collapsed));
        final ViewGroup parent = ((ViewGroup)getParent());

        // Makes every sibling important for accessibility again, undoing the hiding done on
        // expand.
        for (int i = 0; i < parent.getChildCount(); i++) {
            parent.getChildAt(i).setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);
        }

        AnimatorSet animatorSet = new AnimatorSet();
        int nChildren = getChildCount();
        for (int i = 0; i < nChildren - 1; i++) {
            final View fabView = getChildAt(i);
            // Reverse order to expansion: index 0, at the top, leaves at 0 ms, index 1 at 50 ms
            // and index 2 at 100 ms.
            final int delay = i * 50;
            final View fabIcon = fabView.findViewById(R.id.fab_icon);
            final View fabLabel = fabView.findViewById(R.id.fab_label);

            // Animate the menu item
            ObjectAnimator y = new ObjectAnimator();
            y.setTarget(fabView);
            y.setInterpolator(decelerateInterpolator);
            y.setProperty(View.TRANSLATION_Y);
            // Slides each item down by half its height while it fades out.
            y.setFloatValues(0F, fabView.getMeasuredHeight()/2);
            y.setRepeatCount(0);
            y.setDuration(150);
            y.setStartDelay(delay + 20);

            ObjectAnimator fadeIn = new ObjectAnimator();
            fadeIn.setTarget(fabView);
            fadeIn.setInterpolator(scaleInterpolator);
            fadeIn.setProperty(View.ALPHA);
            fadeIn.setFloatValues(1F, 0F);
            fadeIn.setRepeatCount(0);
            fadeIn.setDuration(300);
            fadeIn.setStartDelay(delay);

            ObjectAnimator scaleYIcon = new ObjectAnimator();
            scaleYIcon.setTarget(fabIcon);
            scaleYIcon.setInterpolator(scaleInterpolator);
            scaleYIcon.setProperty(View.SCALE_Y);
            scaleYIcon.setFloatValues(1F, 0.5F);
            scaleYIcon.setRepeatCount(0);
            scaleYIcon.setDuration(150);
            scaleYIcon.setStartDelay(delay);

            ObjectAnimator scaleXIcon = new ObjectAnimator();
            scaleXIcon.setTarget(fabIcon);
            scaleXIcon.setInterpolator(scaleInterpolator);
            scaleXIcon.setProperty(View.SCALE_X);
            scaleXIcon.setFloatValues(1F, 0.5F);
            scaleXIcon.setRepeatCount(0);
            scaleXIcon.setDuration(150);
            scaleXIcon.setStartDelay(delay);

            // Forced to fully visible so the fade always starts from 1.
            fabLabel.setAlpha(1);
            final ObjectAnimator scaleLabel = new ObjectAnimator();
            scaleLabel.setTarget(fabLabel);
            scaleLabel.setInterpolator(scaleInterpolator);
            scaleLabel.setProperty(View.ALPHA);
            scaleLabel.setFloatValues(1F, 0F);
            scaleLabel.setRepeatCount(0);
            scaleLabel.setDuration(350);
            // Adds 30 ms per index; for index 2 the label fade starts at 100 + 60 = 160 ms.
            scaleLabel.setStartDelay(delay + (i * 30));

            // Shrinks the label's width to 0 toward its right edge, the reverse of the expand
            // animation.
            final ScaleAnimation fadeOutLabel = new ScaleAnimation(
                1F, 0F, 1F, 1F,
                ScaleAnimation.RELATIVE_TO_SELF, 1F,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5F);
            fadeOutLabel.setDuration(150);
            fadeOutLabel.setInterpolator(scaleInterpolator);
            scaleLabel.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    fabLabel.startAnimation(fadeOutLabel);
                }

                @Override
                public void onAnimationEnd(Animator animation) { }

                @Override
                public void onAnimationCancel(Animator animation) { }

                @Override
                public void onAnimationRepeat(Animator animation) { }
            });

            animatorSet.play(y);
            animatorSet.play(fadeIn);
            animatorSet.play(scaleXIcon);
            animatorSet.play(scaleYIcon);
            animatorSet.play(scaleLabel);

            // Restore the icon's scale once the collapse animation ends.
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) { }

                @Override
                public void onAnimationEnd(Animator animation) {
                    fabIcon.setScaleX(1F);
                    fabIcon.setScaleY(1F);
                }

                @Override
                public void onAnimationCancel(Animator animation) { }

                @Override
                public void onAnimationRepeat(Animator animation) { }
            });
        }

        // Rotate the plus icon back to what it was
        ObjectAnimator rotate = new ObjectAnimator();
        rotate.setTarget(toggleButton.findViewById(R.id.fab));
        rotate.setProperty(View.ROTATION);
        // Undoes the 135-degree turn applied on expand.
        rotate.setFloatValues(135F, 0F);

        // Fade out the background overlay
        ObjectAnimator overlay = ObjectAnimator.ofPropertyValuesHolder(getBackground(),
            PropertyValuesHolder.ofInt("alpha", 200, 0));
        // Fades the background alpha from 200 back to 0.
        overlay.setTarget(getBackground());
        overlay.setInterpolator(decelerateInterpolator);
        overlay.setDuration(300);
        overlay.start();
        animatorSet.play(overlay);

        animatorSet.play(rotate);

        // The overlay no longer reacts to clicks once collapsed.
        setOnClickListener(null);
        // setOnClickListener(null) leaves the view clickable, so it is reset explicitly and taps
        // outside the items no longer hit this view.
        setClickable(false);

        // Fires after every animator in the set, delayed ones included, has finished.
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) { }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Stays true for the whole collapse, so a toggle during the animation calls
                // collapse again.
                expanded = false;
                ViewGroup.LayoutParams lp = getLayoutParams();
                // Shrinks to the toggle's measured size plus padding; for example, a 56 by 56
                // button with 16 px padding on each side gives 88 by 88.
                lp.width = getPaddingStart() + getPaddingEnd() + toggleButton.getMeasuredWidth();
                lp.height = getPaddingTop() + getPaddingBottom() + toggleButton.getMeasuredHeight();
                setLayoutParams(lp);
            }

            @Override
            public void onAnimationCancel(Animator animation) { }

            @Override
            public void onAnimationRepeat(Animator animation) { }
        });
        animatorSet.start();
    }

    /**
     * When the view is attached to the window, add all the menu items to the ViewGroup.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // MenuBuilder is a standalone Menu that MenuInflater can fill without an Activity options
        // menu.
        final Menu menu = new MenuBuilder(getContext());
        final MenuInflater menuInflater = new MenuInflater(getContext());
        menuInflater.inflate(menuResId, menu);

        // Items are added in menu order, so index 0 holds the first menu entry and onLayout places
        // it at the top.
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);

            String title = (String) item.getTitle();
            Drawable icon = item.getIcon();

            final LayoutInflater itemInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent; addView then gives it default layout params.
            View menuItem = itemInflater.inflate(R.layout.floating_action_menu_item, null, false);
            TextView label = (TextView) menuItem.findViewById(R.id.fab_label);
            label.setText(title);
            ImageView iconView = (ImageView) menuItem.findViewById(R.id.fab_icon);
            iconView.setImageDrawable(icon);
            // The content description is the title, a space, then the access_link string.
            menuItem.setContentDescription(title + " " + getResources().getString(R.string.access_link));

            addView(menuItem);

            // Register click listener
            OnClickListener listener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs first, then the menu collapses.
                    if (itemClickListener != null) itemClickListener.onItemClick(item);

                    // Collapse menu
                    collapse();
                }
            };
            menuItem.setOnClickListener(listener);
            // Also attached to the icon, so tapping it acts the same as tapping the row.
            menuItem.findViewById(R.id.fab_icon).setOnClickListener(listener);
        }

        final LayoutInflater itemInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Added after every item, so it is always the last child, which toggle, collapse and
        // onLayout rely on.
        toggleButton = itemInflater.inflate(R.layout.floating_action_menu_toggle, null);
        addView(toggleButton);
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        // Background starts fully transparent; expansion fades it to alpha 200.
        getBackground().setAlpha(0);

        // Register toggle button listener
        toggleButton.findViewById(R.id.fab).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes items and the toggle so a later attach, which inflates them again, does not
        // duplicate them.
        removeAllViews();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();
        // Before attachment there are no children to place.
        if (count == 0) return;
        final int parentLeft = this.getPaddingLeft();
        final int parentTop = this.getPaddingTop();
        final int parentRight = this.getMeasuredWidth() - this.getPaddingRight();
        final int parentBottom = this.getMeasuredHeight() - this.getPaddingBottom();
        final int parentAvailableWidth = parentRight - parentLeft;
        final int parentAvailableHeight = parentBottom - parentTop;

        // Right and bottom align toggle button
        View lastChild = getChildAt(getChildCount() - 1);
        // Children are measured here, at most the padded area, and that measurement is what the
        // toggle and collapse animations read.
        lastChild.measure(
            MeasureSpec.makeMeasureSpec(parentAvailableWidth, MeasureSpec.AT_MOST),
            MeasureSpec.makeMeasureSpec(parentAvailableHeight, MeasureSpec.AT_MOST)
        );
        int childWidth = lastChild.getMeasuredWidth();
        int childHeight = lastChild.getMeasuredHeight();
        // Align bottom
        lastChild.layout(parentRight - childWidth, parentBottom - childHeight, parentRight, parentBottom);

        // Walks from the item nearest the toggle up to index 0; bottomOffset is the bottom edge of
        // the next item to place.
        for (int i = count - 2, bottomOffset = parentBottom - childHeight; i >= 0; i--) {
            lastChild = getChildAt(i);
            lastChild.measure(
                MeasureSpec.makeMeasureSpec(parentAvailableWidth, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(parentAvailableHeight, MeasureSpec.AT_MOST)
            );
            // Example: parentBottom 1000 and a 56-high toggle start bottomOffset at 944; a 40-high
            // item then sits from 874 to 914, and the next bottom is 844.
            bottomOffset = bottomOffset - 30; // Gap between stacked items
            childWidth = lastChild.getMeasuredWidth();
            childHeight = lastChild.getMeasuredHeight();
            // Align bottom
            lastChild.layout(
                parentRight - childWidth,
                bottomOffset - childHeight,
                parentRight,
                bottomOffset
            );

            // Keep items hidden until the menu animates them in
            lastChild.setTranslationY(expanded ? 0 : bottomOffset);
            // When collapsed, the item has just been pushed down by its bottomOffset and is also
            // made transparent; when expanded, translation is 0 and alpha is left to the
            // animations.
            if (!expanded) lastChild.setAlpha(0F);
            // The next item's bottom edge is this item's top edge.
            bottomOffset = bottomOffset - childHeight;
        }
    }
}
