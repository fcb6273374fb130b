/*
 * Sends screen views and events to Google Analytics through one static tracker. Labels take the
 * form "Group - Action - Sub": names are first mapped through a fixed fragment-name table and then
 * split at camel-case boundaries. init must run before any other call, since it creates the
 * tracker and the resource label table. Screen hits are skipped while paused, but event hits are
 * not checked against the pause flag.
 */
package com.valvario.mobile.bud.analytics;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.valvario.mobile.bud.DynamicBuildConfig;
import com.valvario.mobile.bud.R;
import com.valvario.mobile.shared.service.mobilizer.DefaultCredentialTokenManager;
import com.valvario.mobile.shared.session.UserSessionInformation;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * Provides methods for sending data to Google Analytics.
 */
public class Analytics {

    private static Tracker tracker;
    private static Map<Integer, String> resourceLabels;
    /**
     * Set by pause and resume, and checked only by trackScreen.
     */
    private static boolean paused = false;
    /**
     * Maps fragment class names to readable screen names. Unknown names pass through unchanged.
     */
    private static final Map<String, String> fragmentNames = new HashMap<String, String>() {
        {
            put("MenuFragment", "Move Money Menu");
            put("MDCInputFragment", "Deposit Cheque");
            put("AboutFragment", "About RBC Mobile");
            put("LocatorFragment", "Find Us");
            put("LocatorListFragment", "Find Us - List");
            put("MapFragment", "Find Us - Map");
            put("SettingFragment", "Settings");
            put("FeedbackWebViewFragment", "Feedback");
            put("PvqFragment", "Personal Verification Question");
            put("WtmFragment", "That Was Me");
        }
    };

    /**
     * Initializes the Google Analytics tracker.  This should be called once, in the boot sequence before the first
     * activity.
     * @param context The Application Context
     */
    public static void init(Context context) {
        final GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);

        // Whenever the user session notifies its observers, a non-empty hex token is set as the
        // user id (&uid) on the tracker, so later hits carry it.
        UserSessionInformation.getInstance().addObserver(new Observer() {
            @Override
            public void update(Observable observable, Object data) {
                String uid = DefaultCredentialTokenManager.getInstance().getHexToken();
                // Only set if we actually have a userId to send over.
                if (uid != null && !uid.isEmpty()) {
                    tracker.set("&uid", uid);
                    String.format("UserId set to %s", uid);
                }
            }
        });

        analytics.dispatchLocalHits();

        // With analytics disabled, dry-run mode builds hits without sending them.
        if (!DynamicBuildConfig.getInstance().getGoogleAnalyticsEnabled()) {
            tracker = analytics.newTracker("UA-00000000-0");
            analytics.setDryRun(true);
        } else {
            tracker = analytics.newTracker("UA-33431609-9");
        }

        // Keys are string resource ids. containsLabel and getLabel throw NullPointerException
        // until init has filled this map.
        resourceLabels = new HashMap<Integer, String>() {
            {
                put(R.string.feedback, "Feedback");
                put(R.string.nav_legal, "Legal");
                put(R.string.nav_privacy_security, "Privacy & Security");
                put(R.string.nav_about_rbc_royal_bank, "About RBC");
                put(R.string.nav_about_rbc_direct_investing, "About Direct Investing");
                put(R.string.nav_about_rbc_dominion_securities, "About Domain Securities");
                put(R.string.link_pay_with_points, "About Domain Securities");
                put(R.string.foreign_exchange_calc, "Foreign Exchange Calculator");
                put(R.string.mortgage_payment_calc, "Mortgage Payment Calculator");
            }
        };
    }

    /**
     * Indicates whether or not the Analytics module has a label for the resource with the specified id.
     */
    public static boolean containsLabel(int resourceId) {
        return resourceLabels.containsKey(resourceId);
    }

    /**
     * Retrieves the corresponding Analytics label from the resource id.  If no label is specified retrieves null.
     */
    public static String getLabel(int resourceId) {
        return containsLabel(resourceId) ? resourceLabels.get(resourceId) : null;
    }

    /**
     * Sends a tracked screen view to Google analytics, formatted as "groupName - ActionName".  Sub labels can also
     * be added following the Action name.
     */
    public static void trackScreen(String groupName, String... subLabels) {
        // Don't send to Google Analytics if the app is paused.
        if (paused != true) {

            // The group name is mapped here and again in buildLabel. No mapped name is itself a
            // key, so the second lookup leaves it unchanged.
            if (fragmentNames.containsKey(groupName)) {
                groupName = fragmentNames.get(groupName);
            }

            // Mapped names are written back into the caller's varargs array.
            for (int i = 0; i < subLabels.length; i++) {
                if (fragmentNames.containsKey(subLabels[i])) {
                    subLabels[i] = fragmentNames.get(subLabels[i]);
                }
            }

            String label = groupName;
            // A null first sub-label drops every sub-label and leaves just the group name.
            if (subLabels.length > 0 && subLabels[0] != null) {
                if (subLabels.length > 1) {
                    // For example, trackScreen("MenuFragment", "Transfer", "Confirm") gives "Move
                    // Money Menu - Transfer - Confirm".
                    label = buildLabel(label, subLabels[0], Arrays.copyOfRange(subLabels, 1, subLabels.length));
                } else {
                    label = buildLabel(label, subLabels[0]);
                }
            }

            // Splitting runs on the joined label. The check for a preceding space keeps "Find Us -
            // List" from gaining extra spaces.
            label = splitCamelCase(label);

            // &cd is the screen-name field. Setting it on the tracker makes the screen view below
            // carry this label.
            tracker.set("&cd", label);
            tracker.send(new HitBuilders.ScreenViewBuilder().build());

            String.format("SCREEN_HIT: %s", label);
        }
    }

    /**
     * Sends a tracked event to Google Analytics, broken up by category, action, and label.
     */
    public static void trackEvent(String category, String action, String label) {
        // The label sent joins category, action and the split label with dashes. ("Nav", "Tap",
        // "AboutFragment") gives "Nav - Tap - About", and a null label gives "Nav - Tap - ".
        label = buildLabel(category, action, splitCamelCase(label));

        HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder();
        eventBuilder.set("&ec", category);
        eventBuilder.set("&ea", action);
        eventBuilder.set("&el", label);

        tracker.send(eventBuilder.build());

        String.format("EVENT:\nCategory: %s\nAction: %s\nLabel: %s", category, action, label);
    }

    /**
     * Removes every "Fragment" substring. It then puts a space before an uppercase letter or digit
     * that is followed by a lowercase letter and not preceded by a space. "LocatorListFragment"
     * becomes "Locator List", and "ATMFinder" becomes "ATM Finder". Null or empty input returns an
     * empty string.
     */
    @NonNull
    private static String splitCamelCase(String toSplit) {
        String replaceLabel = "";
        if (toSplit != null && !toSplit.isEmpty()) {
            toSplit = toSplit.replace("Fragment", "");
            StringBuilder builder = new StringBuilder();
            builder.append(toSplit.charAt(0));
            for (int i = 1; i < toSplit.length(); i++) {
                if ((Character.isUpperCase(toSplit.charAt(i)) || Character.isDigit(toSplit.charAt(i)))
                        && toSplit.length() != i + 1 && Character.isLowerCase(toSplit.charAt(i + 1))
                        && toSplit.charAt(i - 1) != ' ') {
                    builder.append(" ");
                }
                builder.append(toSplit.charAt(i));
            }
            replaceLabel = builder.toString();
        }
        return replaceLabel;
    }

    public static void pause() {
        paused = true;
    }

    public static void resume() {
        paused = false;
    }

    /**
     * Maps the group, action and each sub-label through fragmentNames and joins them with " - ".
     * It does no camel-case splitting itself, so trackScreen splits afterwards and trackEvent
     * splits the label beforehand.
     */
    public static String buildLabel(String group, String action, String... subLabels) {
        if (fragmentNames.containsKey(group)) {
            group = fragmentNames.get(group);
        }

        StringBuilder label = new StringBuilder(group);

        if (fragmentNames.containsKey(action)) {
            action = fragmentNames.get(action);
        }
        label.append(" - ").append(action);


        for (String subLabel : subLabels) {
            if (fragmentNames.containsKey(subLabel)) {
                subLabel = fragmentNames.get(subLabel);
            }
            label.append(" - ").append(subLabel);
        }

        return label.toString();
    }
}
