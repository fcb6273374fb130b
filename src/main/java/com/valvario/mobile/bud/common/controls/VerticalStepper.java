/*
 * Builds and drives a vertical stepper: a scrolling column of numbered steps, each with a
 * clickable header, an optional subtitle and a content view, of which one is open at a time. A
 * caller constructs the view, fills a Builder and passes it to applyBuilder. applyBuilder copies
 * the settings, inflates the optional header and footer, and calls buildSteps, which inflates one
 * step view per title with content from the callback and then opens step 0. completedSteps,
 * stepViews and activeStep are shared state: completeStep marks a step done and opens the next,
 * while expandStep opens a step only when every earlier step is done, restyles every header
 * through setStepExpanded and reports the active step to the callback. Saved state carries the
 * active step and the completion flags, and restoring it re-expands that step without animation.
 */
package com.valvario.mobile.bud.common.controls;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.UtilsAccessibility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VerticalStepper extends RelativeLayout {

    // The list of titles for the steps that are shown even if the step is not active.
    private List<String> titles;
    // The list of content descriptions set on a step header once the step is completed.
    private List<String> completeDescriptions;
    // The list of subtitles for the steps that are only shown when the step is active.
    private List<String> subtitles;
    // The status of each step, true = completed, false = todo.
    private List<Boolean> completedSteps;
    // The views for the content that will be shown inside the step.
    private List<ViewGroup> stepContents;
    // The ViewGroups that contain the layout for the step views.
    // This contains all of the content plus title, number and other UI elements.
    List<ViewGroup> stepViews;
    // The header and footer ViewGroups.
    private ViewGroup header;
    public ViewGroup footer;
    // The callback that supplies the step contents and is notified when a step expands.
    private IVerticalStepper callback;
    // The index of the active step.
    int activeStep = 0;
    // The number of steps, used as a cache for titles.size().
    private int stepCount;
    // The colors used to theme the control.
    private int primaryColor, numberTextColor;
    // The context is needed for styling.
    private Context context;
    // The ScrollView that can be found in xml.
    ScrollView scrollView;
    // The ViewGroup that holds the steps, header, and footer.
    private ViewGroup contentLayout;
    // Flag to determine if a focus is pending.
    boolean focusPending = false;

    /**
     * Holds the settings for applyBuilder. titles, completeDescriptions and callback are set
     * through create, and the caller assigns the public fields directly. A zero color or layout id
     * means the stepper keeps its default color or has no header or footer.
     */
    public static class Builder {
        String[] titles;
        String[] completeDescriptions;
        public String[] subtitles;
        public int primaryColor;
        public int textColor;
        public int headerLayoutRes;
        public int footerLayoutRes;
        public VerticalStepper stepper;
        IVerticalStepper callback;

        private Builder(VerticalStepper stepper, String[] titles, String[] completeDescriptions, IVerticalStepper callback) {
            this.stepper = stepper;
            this.titles = titles;
            this.completeDescriptions = completeDescriptions;
            this.callback = callback;
        }

        public static Builder create(VerticalStepper stepper, String[] titles, String[] completeDescriptions,
                                     IVerticalStepper callback) {
            return new Builder(stepper, titles, completeDescriptions, callback);
        }
    }

    // Applies all settings from the given builder to the current stepper object.
    public static void applyBuilder(VerticalStepper stepper, Builder builder) {
        stepper.callback = builder.callback;
        // subtitles and completeDescriptions are read by step index, so each needs at least as
        // many entries as titles; a null subtitle entry means that step shows none.
        stepper.titles = Arrays.asList(builder.titles);
        stepper.completeDescriptions = Arrays.asList(builder.completeDescriptions);
        stepper.subtitles = Arrays.asList(builder.subtitles);
        // The builder holds color resource ids, which are resolved through the stepper's context
        // here and replace the defaults set in init.
        if (builder.primaryColor != 0)
            stepper.primaryColor = ContextCompat.getColor(stepper.context, builder.primaryColor);
        if (builder.textColor != 0)
            stepper.numberTextColor = ContextCompat.getColor(stepper.context, builder.textColor);
        // contentLayout is passed only to get the right layout params; attachFalse keeps the
        // header detached until buildSteps adds it above the steps.
        if (builder.headerLayoutRes != 0)
            stepper.header = (ViewGroup) LayoutInflater.from(stepper.context)
                    .inflate(builder.headerLayoutRes, stepper.contentLayout, false);
        if (builder.footerLayoutRes != 0)
            stepper.footer = (ViewGroup) LayoutInflater.from(stepper.context)
                    .inflate(builder.footerLayoutRes, stepper.contentLayout, false);
        // Each title makes one step, so the title count sets the number of steps.
        stepper.stepCount = stepper.titles.size();
        // The tracking lists are recreated empty here, and buildSteps fills them with one entry
        // per step in step order.
        stepper.completedSteps = new ArrayList<>();
        stepper.stepContents = new ArrayList<>();
        stepper.stepViews = new ArrayList<>();
        // This must run after init, because buildSteps needs context and contentLayout.
        stepper.buildSteps();
    }

    // Constructors all initialize the control.
    public VerticalStepper(Context context) {
        super(context);
        init(context);
    }
    public VerticalStepper(Context context, AttributeSet attrs) { super(context, attrs);
        init(context);
    }
    public VerticalStepper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    // Inflates and initializes the default settings for the control.
    private void init(Context context) {
        this.context = context;
        // These are the default colors, kept unless a builder gives non-zero color ids.
        primaryColor = ContextCompat.getColor(context, R.color.theme_primary);
        numberTextColor = ContextCompat.getColor(context, R.color.white);
        LayoutInflater.from(context).inflate(R.layout.vertical_stepper_layout, this, true);
        ((PinnedScrollView)findViewById(R.id.stepper_scrollview)).shadow = ResourcesCompat.getDrawable(getResources(),
                R.drawable.pinned_view_shadow, null);
        // This scroll view is the same one that received the shadow above; expandStep casts it
        // back to PinnedScrollView.
        scrollView = (ScrollView)findViewById(R.id.stepper_scrollview);
        contentLayout = (ViewGroup)findViewById(R.id.stepper_content);
    }

    // This method inflates all of the views and populates the ScrollView with them.
    private void buildSteps() {
        // Children are added in order, so the header sits above the steps and the footer below
        // them.
        if (header != null)
            contentLayout.addView(header);
        for (int i = 0; i < stepCount; i++) {
            final int stepIndex = i;
            // Every step starts incomplete, which locks every step after the first until earlier
            // steps are completed.
            completedSteps.add(false);
            // The callback supplies each step's content once, in step order, before any step is
            // expanded.
            ViewGroup content = callback.inflateStepContent(i);
            stepContents.add(content);
            ViewGroup stepView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.step_layout, contentLayout, false);

            RelativeLayout stepCircle = (RelativeLayout) stepView.findViewById(R.id.step_circle);
            Drawable circle = ContextCompat.getDrawable(context, R.drawable.circle_step_todo);
            // SRC_IN recolors the circle with primaryColor while keeping the drawable's own shape
            // and alpha.
            circle.setColorFilter(new PorterDuffColorFilter(primaryColor, PorterDuff.Mode.SRC_IN));
            stepCircle.setBackground(circle);

            TextView stepTitle = (TextView) stepView.findViewById(R.id.step_title);
            stepTitle.setText(titles.get(i));

            LinearLayout stepBody = (LinearLayout) stepView.findViewById(R.id.step_body);
            TextView stepSubTitle = (TextView) stepView.findViewById(R.id.step_subtitle);
            FrameLayout stepContent = (FrameLayout) stepView.findViewById(R.id.step_content);
            stepContent.addView(stepContents.get(i));
            // With a subtitle, the body is pulled up by one keyline and the content is pushed down
            // by the same amount, so the subtitle sits in the gap between header and content.
            if (subtitles.get(i) != null) {
                stepSubTitle.setVisibility(View.VISIBLE);
                stepSubTitle.setText(subtitles.get(i));
                ((LinearLayout.LayoutParams) stepBody.getLayoutParams()).topMargin = (int)getResources().getDimension(R.dimen.keyline1) * -1;
                stepContent.setPadding(stepContent.getPaddingLeft(), stepContent.getPaddingTop()
                        + (int)getResources().getDimension(R.dimen.keyline1),
                        stepContent.getPaddingRight(), stepContent.getPaddingBottom());
            } else {
                stepSubTitle.setVisibility(View.GONE);
            }

            TextView stepNumber = (TextView) stepView.findViewById(R.id.step_number);
            // Numbers are shown one-based, so step index 0 displays "1".
            stepNumber.setText(String.valueOf(i + 1));
            stepNumber.setTextColor(numberTextColor);

            RelativeLayout header = (RelativeLayout) stepView.findViewById(R.id.step_header);
            header.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A header click opens the step only when all earlier steps are done.
                    // focusPending makes the end of the expand animation move accessibility focus
                    // into the content instead of onto the header.
                    if (allPreviousCompleted(stepIndex)) {
                        focusPending = true;
                        expandStep(stepIndex, true);
                    }
                }
            });

            // Every step but the last gets a 40dp minimum body height, rounded to pixels. For
            // example, at density 2.0 this gives 40 * 2.0 + 0.5 = 80.5, which truncates to 80px.
            if (i < titles.size() - 1)
                stepBody.setMinimumHeight((int) (context.getResources().getDisplayMetrics().density * 40.0f + 0.5f));

            // The first step gets an extra top keyline and the last an extra bottom keyline. With
            // a single step only the top branch runs, because of the else.
            if (i == 0)
                stepView.setPadding(stepView.getPaddingLeft(), stepView.getPaddingTop() + (int)getResources().getDimension(R.dimen.keyline1),
                        stepView.getPaddingRight(), stepView.getPaddingBottom());
            else if (i == stepCount - 1)
                stepView.setPadding(stepView.getPaddingLeft(), stepView.getPaddingTop(),
                        stepView.getPaddingRight(), stepView.getPaddingBottom() + (int)getResources().getDimension(R.dimen.keyline1));

            // The list gains one view per pass, so stepViews.get(i) always lines up with step i.
            if (i != stepViews.size())
                stepViews.add(i, stepView);
            else
                stepViews.add(stepView);
            contentLayout.addView(stepView);
        }
        if(footer != null)
            contentLayout.addView(footer);
        // This opens the first step without animation and reports step 0 to the callback.
        expandStep(0, false);
    }

    // This method completes the current step and moves to the next step.
    public final void completeActiveStep() {
        // This completes whichever step is open; completeStep then sees step == activeStep and
        // opens the one after it.
        completeStep(activeStep, true);
    }

    // This method marks the given step as complete.
    // If this is the active step the next step will get expanded.
    public final void completeStep(int step, boolean focusNextStep) {
        // Once set, a completed flag is never cleared here, so a done step stays done and its
        // header stays clickable.
        completedSteps.set(step, true);
        ViewGroup stepView = stepViews.get(step);
        RelativeLayout stepHeader = (RelativeLayout) stepView.findViewById(R.id.step_header);
        ImageView stepCheck = (ImageView) stepHeader.findViewById(R.id.step_check);
        TextView stepNumber = (TextView) stepHeader.findViewById(R.id.step_number);
        RelativeLayout stepCircle = (RelativeLayout) stepView.findViewById(R.id.step_circle);
        Drawable circle = ContextCompat.getDrawable(context, R.drawable.circle_step_done);
        circle.setColorFilter(new PorterDuffColorFilter(primaryColor, PorterDuff.Mode.SRC_IN));
        stepCircle.setBackground(circle);
        stepHeader.setContentDescription(completeDescriptions.get(step));
        stepHeader.setAlpha(1.0f);
        stepCheck.setVisibility(View.VISIBLE);
        stepNumber.setVisibility(View.INVISIBLE);
        // Completing a step that is not the open one only changes its look. Completing the last
        // step calls expandStep with stepCount, which collapses every step.
        if (step == activeStep)
            expandStep(activeStep + 1, focusNextStep);
    }

    // This method returns true if all previous steps are complete.
    private boolean allPreviousCompleted(int step) {
        // The loop walks backwards from step - 1 and stops at the first incomplete step. Step 0
        // has nothing before it, so it returns true. For example, with flags [true, false, true]
        // and step 3, it reads index 2 (true), then index 1 (false), and returns false.
        boolean completed = true;
        int i = step - 1;
        while (i >= 0 && completed) {
            completed = completedSteps.get(i);
            i--;
        }
        return completed;
    }

    // This method returns the stepper to the previous step by expanding it.
    public final void goToPreviousStep() {
        // On step 0 this asks for step -1, which expandStep rejects, so nothing happens.
        expandStep(activeStep - 1, true);
    }

    // This method expands the given step if all previous steps have been completed.
    final void expandStep(int step, boolean focusStepTitle) {
        // The step >= 0 test rejects negative indexes, and isOk blocks any step with an incomplete
        // predecessor.
        boolean isOk = allPreviousCompleted(step);
        if ((step == 0 || isOk) && step >= 0) {
            // The index is clamped so it stays valid for stepViews. For example, with 3 steps,
            // completing step 2 asks for step 3; activeStep stays 2, and the loop below collapses
            // all three steps because none matches 3.
            activeStep = Math.min(step, stepCount - 1);
            for (int i = 0; i < stepCount; i++) {
                if (i != step)
                    setStepExpanded(i, false, focusStepTitle);
                else
                    setStepExpanded(i, true, focusStepTitle);
            }
            if (activeStep != step && step <= activeStep) {
                final int step_ = activeStep;
                if (focusStepTitle) {
                    scrollView.post(new Runnable() {
                        public void run() {
                            scrollView.smoothScrollTo(0, stepViews.get(step_).getTop());
                        }
                    });
                } else {
                    scrollView.post(new Runnable() {
                        public void run() {
                            scrollView.scrollTo(0, stepViews.get(step_).getTop());
                        }
                    });
                }
            }
            // Asking for a step past the last one means all steps are finished and collapsed, and
            // only then is the scroll view's pinned padding restored.
            if (step >= stepCount) {
                ((PinnedScrollView)scrollView).restorePinnedPadding();
            }
            // The callback gets the clamped index, so after the final step it hears about the last
            // step again rather than an index out of range.
            callback.onStepExpand(activeStep);
        }
    }

    // This method expands or closes the given step and changes all elements to match the state.
    private void setStepExpanded(int step, boolean expand, boolean focusStepTitle) {
        ViewGroup stepView = stepViews.get(step);
        final FrameLayout stepContent = (FrameLayout) stepView.findViewById(R.id.step_content);
        RelativeLayout stepHeader = (RelativeLayout) stepView.findViewById(R.id.step_header);
        ImageView stepCheck = (ImageView) stepHeader.findViewById(R.id.step_check);
        TextView stepNumber = (TextView) stepHeader.findViewById(R.id.step_number);
        if (expand) {
            // Only the open step's header carries the "pinned" tag; collapsing a step clears the
            // tag again.
            stepHeader.setTag("pinned");
            if (focusStepTitle) {
                // The animation runs only when the content is hidden, so expanding an already open
                // step just refreshes its header.
                if (stepContent.getVisibility() != View.VISIBLE) {
                    stepContent.measure(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    final int measuredHeight = stepContent.getMeasuredHeight();
                    // The content starts at 1px high and becomes visible, so the animation grows
                    // it from nearly nothing.
                    stepContent.setLayoutParams(new LinearLayout.LayoutParams(stepContent.getLayoutParams().width, 1));
                    stepContent.setVisibility(View.VISIBLE);
                    stepContent.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                    Animation anim = new Animation() {
                        @Override
                        protected void applyTransformation(float interpolatedTime, Transformation t) {
                            // The height grows linearly with time toward the measured height. For
                            // example, a measured 200 at time 0.5 gives 100. At the end it
                            // switches to WRAP_CONTENT so the content can resize itself
                            // afterwards.
                            int h = interpolatedTime == 1.0f ? LayoutParams.WRAP_CONTENT : (int) (measuredHeight * interpolatedTime);
                            stepContent.setLayoutParams(new LinearLayout.LayoutParams(stepContent.getLayoutParams().width, h));
                            stepContent.requestLayout();
                        }
                        @Override
                        public boolean willChangeBounds() {
                            return true;
                        }
                    };
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }
                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            stepContent.setVisibility(View.VISIBLE);
                            // focusPending is set only by a header click, so opening a step by
                            // completing the previous one focuses the active header instead. The
                            // flag is cleared after each expand animation.
                            if (focusPending) {
                                UtilsAccessibility.requestAccessibilityFocus(stepContent);
                            } else {
                                UtilsAccessibility.requestAccessibilityFocus(stepViews.get(activeStep).findViewById(R.id.step_header));
                            }
                            focusPending = false;
                        }
                    });
                    anim.setDuration(400);
                    stepContent.startAnimation(anim);
                }
            } else {
                // Without animation, the content jumps straight to its natural height. This path
                // is used when the stepper is built and when state is restored.
                stepContent.setLayoutParams(new LinearLayout.LayoutParams(stepContent.getLayoutParams().width, LayoutParams.WRAP_CONTENT));
                stepContent.setVisibility(View.VISIBLE);
            }
            stepHeader.setAlpha(1.0f);
            stepHeader.setFocusable(true);
            // The open header is not clickable, so tapping the active step does nothing.
            stepHeader.setClickable(false);
            stepHeader.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            // The header shows either the check mark or the number, never both, depending on the
            // completion flag.
            if(completedSteps.get(step)) {
                stepCheck.setVisibility(View.VISIBLE);
                stepNumber.setVisibility(View.INVISIBLE);
            } else {
                stepCheck.setVisibility(View.INVISIBLE);
                stepNumber.setVisibility(View.VISIBLE);
            }
        } else {
            stepHeader.setTag(null);
            if(completedSteps.get(step)) {
                stepHeader.setAlpha(1.0f);
            }
            if (focusStepTitle) {
                if (stepContent.getVisibility() == View.VISIBLE) {
                    // The height comes from the last measure, which is taken before the content
                    // starts shrinking.
                    final int measuredHeight = stepContent.getMeasuredHeight();
                    Animation anim = new Animation() {
                        @Override
                        protected void applyTransformation(float interpolatedTime, Transformation t) {
                            if (interpolatedTime != 1.0f) {
                                // The height shrinks linearly, so a measured 200 at time 0.25
                                // gives 150. The final frame is skipped, and onAnimationEnd hides
                                // the view with GONE instead.
                                int h = measuredHeight - (int) (measuredHeight * interpolatedTime);
                                stepContent.setLayoutParams(new LinearLayout.LayoutParams(stepContent.getLayoutParams().width, h));
                                stepContent.requestLayout();
                            }
                        }
                        @Override
                        public boolean willChangeBounds() {
                            return true;
                        }
                    };
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }
                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            stepContent.setVisibility(View.GONE);
                        }
                    });
                    anim.setDuration(400);
                    stepContent.startAnimation(anim);
                }
            } else {
                stepContent.setVisibility(View.GONE);
            }
            stepHeader.setFocusable(false);
            // A collapsed step stays reachable when it is done or when everything before it is
            // done. Otherwise it is dimmed, keeps focus off, and is hidden from accessibility
            // services together with its children.
            if (completedSteps.get(step) || allPreviousCompleted(step)) {
                stepHeader.setAlpha(1.0f);
                stepHeader.setFocusable(true);
                stepHeader.setClickable(true);
                stepHeader.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                if(completedSteps.get(step)) {
                    stepCheck.setVisibility(View.VISIBLE);
                    stepNumber.setVisibility(View.INVISIBLE);
                } else {
                    stepCheck.setVisibility(View.INVISIBLE);
                    stepNumber.setVisibility(View.VISIBLE);
                }
            }
            else {
                stepHeader.setAlpha(0.3f);
                stepHeader.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                stepCheck.setVisibility(View.INVISIBLE);
                stepNumber.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // contentLayout is found in init and again here, once inflation is complete. A builder
        // can be applied once init has run.
        scrollView = (ScrollView)findViewById(R.id.stepper_scrollview);
        contentLayout = (ViewGroup)findViewById(R.id.stepper_content);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("super", super.onSaveInstanceState());
        bundle.putInt("activeStep", activeStep);
        // completedSteps is stored as a Serializable list and comes back as an ArrayList in
        // onRestoreInstanceState.
        bundle.putSerializable("completedSteps", (Serializable) completedSteps);
        return bundle;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            Parcelable superState = bundle.getParcelable("super");
            activeStep = bundle.getInt("activeStep");
            // The restored flags replace the list built by buildSteps. expandStep then uses
            // stepViews and callback, so a builder must already have been applied when this runs.
            completedSteps = (ArrayList<Boolean>) bundle.getSerializable("completedSteps");
            // The saved step is reopened without animation, and its header shows the check mark or
            // the number from the restored flags.
            expandStep(activeStep, false);
            state = superState;
        }
        super.onRestoreInstanceState(state);
    }

}
