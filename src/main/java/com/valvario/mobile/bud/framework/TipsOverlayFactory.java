package com.valvario.mobile.bud.framework;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.UtilsAccessibility;
import com.valvario.mobile.bud.common.system_util.AndroidUtil;
import com.valvario.mobile.bud.framework.services.IPreferenceManager;

import java.lang.ref.WeakReference;

/**
 * Utility class to show tips in the application
 */

public class TipsOverlayFactory {

    /**
     * Method to show a tip.
     * @param context
     * @param parent
     * @param message
     */
    public static void show(Context context, View parent, String message) {
        // The control adds its inflated overlay to the container itself; the returned object is
        // not kept.
        new TipsOverlayControl(context, parent, message);
    }

    /**
     * Inner class used to orchestrate the way the user can see, dismiss, or show a tip.
     */
    public static class TipsOverlayControl extends FrameLayout {

        @Bind(R.id.turnOffTipCheckBox)
        protected CheckBox mTurnTipOff;

        @Bind(R.id.welcome_tip_text)
        protected TextView mWelcomeToolTipText;

        private WeakReference<Context> contextRef;
        private View overlayView;
        private ViewGroup overlayParent;
        private IPreferenceManager preferenceManager;

        TipsOverlayControl(Context context, View parent, String message) {
            super(context);
            preferenceManager =  ServiceLocator.getInstance().get(IPreferenceManager.class);
            this.contextRef = new WeakReference<>(context);
            overlayParent = (ViewGroup)findOverlayContainer(parent);
            // Requires a tips overlay container, tips enabled, and touch exploration off; the cast
            // to Activity means context must be an Activity.
            if(overlayParent != null //Must have overlay container to continue
                    && preferenceManager.isToolTipsEnabled() //Tips must be enabled
                    && !UtilsAccessibility.isTouchExplorationEnabled((Activity)context)) { //Accessibility must be turned off
                overlayView = LayoutInflater.from(context)
                        .inflate(R.layout.tipsoverlay_control_layout, overlayParent, false);
                overlayParent.addView(overlayView);
                overlayView.setClickable(true);

                // Binding targets overlayView, so the fields and click handler exist only when the
                // overlay was added.
                ButterKnife.bind(this, overlayView);

                mWelcomeToolTipText.setText(Html.fromHtml(message));
                // The checkbox starts checked, so pressing "got it" without unchecking turns tips
                // off.
                mTurnTipOff.setChecked(true);

                if (this.contextRef.get() instanceof Activity) {
                    AndroidUtil.setOverlayShowing(this.contextRef.get(), true);
                }
            }

        }

        /**
         * This method is used to find the overlay container view.
         *
         * @return overlay view
         */
        private static View findOverlayContainer(View view) {
            // Just try to find the main container by looping to the top most parent.
            while (view != null) {
                // Walks up from the given view to main_content, then looks for
                // tipsOverlay_container among its siblings.
                if (view.getId() == R.id.main_content) {
                    // Look for the overlay container among the siblings of the main container.
                    ViewGroup parentView = (ViewGroup) view.getParent();
                    for (int i = 0; i<parentView.getChildCount(); i++) {
                        if(parentView.getChildAt(i).getId() == R.id.tipsOverlay_container) {
                            return parentView.getChildAt(i);
                        }
                    }
                }
                // Go up a level until main_content is found.
                view = view.getParent() instanceof View ? (View) view.getParent() : null;
            }

            // Reaching the root without a match makes the constructor skip showing the tip.
            return null;
        }

         @OnClick(R.id.tip_gotIt_button)
         protected void gotItClicked(){
             // Called only via the binder, so overlayView is always set here.
             overlayParent.removeView(overlayView);
             // Tips stay enabled only if the user unchecked the box.
             preferenceManager.setToolTipsEnabled(!mTurnTipOff.isChecked());
             if(this.contextRef.get() instanceof Activity){
                AndroidUtil.setOverlayShowing(this.contextRef.get(), false);
             }
         }
    }

}
