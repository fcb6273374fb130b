/*
 * Builds error and empty-list banners that sit over a parent layout. createBanner and
 * createTransparentBanner inflate different overlay layouts into a Banner, a FrameLayout holding a
 * message text and a retry button. createEmptyListBanner fills createBanner with the empty-list
 * message and the home label. A banner is only built here, not attached: callers call show() to
 * add it and remove() or the button to take it off.
 */
package com.valvario.mobile.bud.framework;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.design.widget.CoordinatorLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvario.mobile.bud.R;

public class BannerFactory {

    /**
     * Create a Banner object for an empty list
     *
     * @param context       The activity context
     * @param parent        The view group that the error overlay will be attached
     * @param buttonAction  Button onClick action
     * @return the banner, or null if the parent is not a supported layout
     */
    public static Banner createEmptyListBanner(Context context,
                                               ViewGroup parent,
                                               IButtonAction buttonAction) {
        String tryAgainMsg = context.getString(R.string.alerts_list_empty);
        // buttonMsg is a string resource id, which TextView.setText(int) resolves later in
        // setButtonText.
        int buttonMsg = R.string.alerts_home;

        return createBanner(context,parent,tryAgainMsg,buttonMsg,buttonAction);
    }

    public static Banner createBanner(Context context,
                                      ViewGroup parent,
                                      String tryAgainMsg,
                                      int buttonMsg,
                                      IButtonAction buttonAction) {
        Banner banner = null;
        // For any other parent type no banner is built and null is returned, so callers must check
        // the result before calling show().
        if (parent instanceof FrameLayout
                || parent instanceof RelativeLayout
                || parent instanceof CoordinatorLayout) {
            banner = new Banner(context, R.layout.fragment_error_overlay,parent);
            banner.setMessage(tryAgainMsg);
            banner.setButtonText(buttonMsg);
            banner.buttonAction = buttonAction;

        }
        return banner;
    }

    public static Banner createTransparentBanner(Context context,
                                                 ViewGroup parent,
                                                 String tryAgainMsg,
                                                 int buttonMsg,
                                                 IButtonAction buttonAction) {
        Banner banner = null;
        if (parent instanceof FrameLayout
                || parent instanceof RelativeLayout
                || parent instanceof CoordinatorLayout) {
            banner = new Banner(context, R.layout.fragment_error_overlay_transparent,parent);
            banner.setMessage(tryAgainMsg);
            banner.setButtonText(buttonMsg);
            banner.buttonAction = buttonAction;

        }
        return banner;
    }

    public static class Banner extends FrameLayout {
        private TextView messageText;
        private TextView retryButton;
        Context context;
        private ViewGroup parentGroup;

        IButtonAction buttonAction;
        public View rootView;

        public Banner(Context context, int layoutId, ViewGroup parent) {
            super(context);
            LayoutInflater inflater = (LayoutInflater)context.getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);
            inflater.inflate(layoutId, this);
            // The banner has no parent yet, so getRootView returns the banner itself.
            // applyActionBarPadding therefore pads the banner, not the window.
            rootView = this.getRootView();
            this.context = context;
            messageText = (TextView) findViewById(R.id.try_again_message);
            retryButton = (TextView) findViewById(R.id.try_again_btn);

            // let accessibility services pick up the message
            messageText.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);

            this.parentGroup = parent;

            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The banner detaches itself first and then runs the action if one was given.
                    // With a null action, a click only dismisses the banner.
                    remove();
                    if (buttonAction != null) {
                        buttonAction.performAction();
                    }
                }
            });
        }

        public final void remove(){
            parentGroup.removeView(this);
        }

        public final void show(){
                // The banner is added only when no view with id error_overlay_layout_rl is found
                // under the parent. Repeated calls while such a view is attached add nothing.
                if(parentGroup.findViewById(R.id.error_overlay_layout_rl) == null) {
                    parentGroup.addView(this);
                }
            }

        /**
         * Returns this so calls can be chained, for example
         * applyActionBarPadding().hideBottomBorder().show().
         */
        public final Banner applyActionBarPadding() {
            // The action bar height is read from the Theme_RBC style, not from the context's
            // current theme. getDimensionPixelSize converts it to pixels, so 56dp at density 2.0
            // gives 112. If the attribute is absent it falls back to 0.
            TypedArray a = context.obtainStyledAttributes(R.style.Theme_RBC,
                     new int[] { R.attr.actionBarSize });
             int actionBarSize = a.getDimensionPixelSize(0, 0);

            rootView.setPadding(0,actionBarSize,0,0);
            return this;
        }

        public final Banner hideBottomBorder() {
             // bottomErrorBorder must exist in the inflated layout. Otherwise findViewById returns
             // null and setVisibility throws.
             View view = findViewById(R.id.bottomErrorBorder);
             view.setVisibility(View.GONE);
            return this;
        }

        public final void setMessage(String message){
            messageText.setText(message);
        }

        public final void setButtonText(int message){
            retryButton.setText(message);
        }
    }
}
