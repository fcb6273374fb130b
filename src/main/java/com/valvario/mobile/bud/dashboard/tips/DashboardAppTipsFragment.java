/*
 * Shows one app tip each time the view is created, alternating between a new-feature series and a
 * did-you-know series. The series to show next is kept in shared preferences under
 * CURRENT_TIP_SERIES. Each series has its own DashboardAppTipsModel, which walks its descriptions
 * in order once and then picks random ones, saving its place in preferences. Descriptions and
 * destination screens are parallel arrays that share one tip index. A tip with a null destination
 * hides the Try It Out button, and a tap opens the destination inside a FlowFragment and sends an
 * analytics event.
 */
package com.valvario.mobile.bud.dashboard.tips;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.analytics.Analytics;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.common.BaseFragment;
import com.valvario.mobile.bud.common.FlowFragment;
import com.valvario.mobile.bud.dashboard.DashboardSectionFragment;
import com.valvario.mobile.bud.framework.services.IPreferenceManager;
import com.valvario.mobile.bud.manage_payees.ManagePayeesFragment;
import com.valvario.mobile.bud.movemoney.etransfer.EmailTransferFragment;
import com.valvario.mobile.bud.movemoney.mdc.MDCInputFragment;
import com.valvario.mobile.bud.movemoney.transfer3pp.Transfer3ppFragment;
import com.valvario.mobile.bud.profile.MyProfileSetting;
import com.valvario.mobile.shared.session.ClientType;
import com.valvario.mobile.shared.session.UserSessionInformation;

import java.util.Random;

@FragmentContentView(viewId = R.layout.dashboard_app_tips_fragment)
public class DashboardAppTipsFragment extends DashboardSectionFragment {

    private static final String FEATURES_PREFIX = "feature";
    private static final String KNOW_PREFIX = "know";

    @Bind(R.id.tip_title_textview)
    protected TextView titleTextview;

    @Bind(R.id.description_textview)
    protected TextView desciptionTextview;

    @Bind(R.id.try_it_out_button)
    protected TextView tryItOutButton;

    @Bind(R.id.tips_imageview)
    protected ImageView tipsImageView;

    public static final String TIP_SERIES_FEATURE = "feature";
    public static final String TIP_SERIES_KNOW = "know";
    public static final String CURRENT_TIP_SERIES = "tipSeries";

    private DashboardAppTipsModel featuresModel;

    private String featureDescriptions[];

    private DashboardAppTipsModel knowModel;

    private String knowDescriptions[];

    private String currentTipSeries;

    private Class<BaseFragment> currentFragment;

    /**
     * Indexed in parallel with featureDescriptions, so entry i is the screen opened for feature
     * tip i.
     */
    private Class<BaseFragment> featureFragments[] = new Class[] { MyProfileSetting.class };

    /**
     * Indexed in parallel with knowDescriptions. A null entry means that tip has no destination,
     * so the button is hidden for it.
     */
    private Class<BaseFragment> knowFragments[] = new Class[] {
            EmailTransferFragment.class, Transfer3ppFragment.class,
            MDCInputFragment.class, null,
            ManagePayeesFragment.class, null, null, null
    };

    private Drawable featureImage;
    private Drawable knowImage;

    public static DashboardAppTipsFragment getNewInstance() {
        return new DashboardAppTipsFragment();
    }

    @Override
    public void refresh() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Defaults to the feature series when nothing has been stored yet.
        currentTipSeries = preferenceManager.getPreferences().getString(CURRENT_TIP_SERIES, TIP_SERIES_FEATURE);
        featureDescriptions = getResources().getStringArray(R.array.dashboard_feature_descriptions);
        UserSessionInformation usi = UserSessionInformation.getInstance();
        // Business clients replace the general feature descriptions with the business list. The
        // did-you-know descriptions are the same for every client type.
        if (usi != null && usi.getClientType() == ClientType.Business) {
            featureDescriptions = getResources().getStringArray(R.array.dashboard_business_feature_descriptions);
        }

        // Each model uses the series name as its preference key prefix, so the two series keep
        // separate positions.
        featuresModel = new DashboardAppTipsModel(preferenceManager, TIP_SERIES_FEATURE, featureDescriptions.length);
        featureImage = ContextCompat.getDrawable(getContext(), R.drawable.dashboard_newlook);

        knowDescriptions = getResources().getStringArray(R.array.dashboard_know_descriptions);
        knowModel = new DashboardAppTipsModel(preferenceManager, TIP_SERIES_KNOW, knowDescriptions.length);

        setAccessibilityForTitle(titleTextview, featureDescriptions.length, knowDescriptions.length);

        knowImage = ContextCompat.getDrawable(getContext(), R.drawable.dashboard_didyouknow);

        tryItOutButton.setOnClickListener(tryItOutHandler);
        displayTip();
    }

    /**
     * Get and show a tip description and fragment to navigate for Try It Out button
     */
    private void displayTip() {

        // The feature series is shown only when it has descriptions. Otherwise, or when the stored
        // series is know, a know tip is shown. Either branch sets currentTipSeries to the other
        // series, so the next view creation alternates.
        if (currentTipSeries.equals(TIP_SERIES_FEATURE) && featureDescriptions.length > 0) {
            int index = featuresModel.nextTipIndex();
            titleTextview.setText(getResources().getString(R.string.dashboard_new_feature));
            titleTextview.setContentDescription(getResources().getString(R.string.dashboard_new_feature));
            desciptionTextview.setText(Html.fromHtml(featureDescriptions[index]));
            currentFragment = featureFragments[index];
            tipsImageView.setImageDrawable(featureImage);
            currentTipSeries = TIP_SERIES_KNOW;

            // Only the profile settings destination changes the button label. Other destinations
            // keep the label from the layout.
            if (currentFragment.equals(MyProfileSetting.class))
                tryItOutButton.setText(getResources().getString(R.string.action_settings));

        }
        else {
            int index = knowModel.nextTipIndex();
            titleTextview.setText(getResources().getString(R.string.dashboard_did_you_know));
            titleTextview.setContentDescription(getResources().getString(R.string.dashboard_did_you_know));
            tipsImageView.setImageDrawable(knowImage);
            desciptionTextview.setText(Html.fromHtml(knowDescriptions[index]));
            currentFragment = knowFragments[index];
            currentTipSeries = TIP_SERIES_FEATURE;
        }
        // Saves the series for the next display, not the one just shown.
        preferenceManager.getPreferences().edit().putString(CURRENT_TIP_SERIES, currentTipSeries).apply();

        // Button visibility follows the destination picked above, and a null destination hides the
        // button.
        if (currentFragment == null) {
            tryItOutButton.setVisibility(View.GONE);
        }
        else {
            tryItOutButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handler for TryItOut button
     */
    private View.OnClickListener tryItOutHandler = new View.OnClickListener() {

        // currentTipSeries was already flipped in displayTip, so a value of know means a feature
        // tip is on screen. That is why know maps to the New Feature label. The new flow is given
        // an empty bundle.
        @Override
        public void onClick(View v) {

            Bundle bundle = new Bundle();
            BaseFragment fragment = FlowFragment.getNewInstance(currentFragment, bundle);

            Analytics.trackEvent("Dashboard",
                    "Tap",
                    Analytics.buildLabel(currentTipSeries.equals(TIP_SERIES_KNOW) ? "New Feature - Try It Out" : "Did You Know - Try It Out",
                            fragment.getScreenHitName()));
            replaceFragment(fragment);

        }
    };

    /**
     * Tracks the position in one tip series. It is stored in preferences under keys such as
     * feature-currentTipNumber and feature-allTipsSeen.
     */
    private static class DashboardAppTipsModel {
        private int tipCount;
        private int currentTipNumber;
        private boolean allTipsSeen = false;
        private IPreferenceManager preferenceManager;
        private String keyPrefix;

        DashboardAppTipsModel(IPreferenceManager manager, String prefix, int tips) {
            keyPrefix = prefix + "-";
            tipCount = tips;
            preferenceManager = manager;
            // -1 means no tip has been shown yet, so the first nextTipIndex returns 0.
            currentTipNumber = -1;

            // First, check the stored current tip index. Then restore the allTipsSeen data if available.
            currentTipNumber = preferenceManager.getPreferences().getInt(
                    keyPrefix + "currentTipNumber", -1);
            allTipsSeen = preferenceManager.getPreferences().getBoolean(
                    keyPrefix + "allTipsSeen", false);

            // A stored index past the end restarts the sequence from the first tip, for example 4
            // when the list now has 3 tips.
            if (currentTipNumber >= tipCount) {
                // The stored index is out of range, so start over from the first tip
                if (currentTipNumber == tipCount - 1) {
                    allTipsSeen = true;
                }

                currentTipNumber = -1;
            }
        }

        /**
         * With 3 tips and nothing stored, successive calls return 0, 1 and 2. Returning 2 sets
         * allTipsSeen, and later calls return a random index that differs from the last one, such
         * as 0 or 1 after 2. The single-tip shortcut also keeps the random loop from spinning
         * forever, since the only index would always equal the current one.
         */
        public int nextTipIndex() {
            if (tipCount == 1) {
                // Everything is static with only one tip.
                return 0;
            }

            // Increment the next tip index by one if we haven't seen them all yet...
            if (!allTipsSeen) {
                currentTipNumber++;

                // This is the last tip, so record that in case we restart the app
                if (currentTipNumber == tipCount - 1) {
                    // Now we have to show only random tips from now on!
                    allTipsSeen = true;
                }
            } else {
                // Produce a random index that doesn't equal the currentTipNumber!
                Random r = new Random();
                r.setSeed(System.currentTimeMillis());
                int value;

                do {
                    value = r.nextInt(tipCount);
                } while (value == currentTipNumber);

                currentTipNumber = value;
            }

            // Persist both current index and whether or not we have seen them all.
            preferenceManager.getPreferences().edit().putInt(
                    keyPrefix + "currentTipNumber", currentTipNumber).apply();
            // Saving allTipsSeen lets a restarted app go straight to random tips instead of
            // replaying the sequence.
            preferenceManager.getPreferences().edit().putBoolean(
                    keyPrefix + "allTipsSeen", allTipsSeen).apply();

            return currentTipNumber;
        }
    }

    @Override
    public boolean isTrackedScreenHit() {
        // analytics are sent from the Try It Out handler instead
        return false;
    }
}
