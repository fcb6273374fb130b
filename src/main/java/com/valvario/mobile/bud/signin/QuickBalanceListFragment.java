/*
 * Shows the quick balance preview inside the sign-in screen and picks which of several states it
 * is in. On each resume, getData reads the setup, toggle and registration preferences and device
 * security. When setup is done and the feature is on, it either calls the quick balance service
 * or, without network, parses a cached preview from SecureContainerHelper. setStateOfQB maps a
 * response to a QBStateEnum, and showQuickBalance pushes that state, the offline flag and an error
 * click listener into QuickBalancePreviewView. It then builds banking and credit card sections or
 * hands off to the view's error state. The fields state, isOffline and qbInvokeAccountResponse
 * must be set before showQuickBalance runs, since it reads them rather than taking them as
 * arguments.
 */
package com.valvario.mobile.bud.signin;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Bind;

import com.valvario.mobile.bud.DynamicBuildConfig;
import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.account.DateUtils;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.common.BaseFragment;
import com.valvario.mobile.bud.common.RecyclerViewSectionAdapter;
import com.valvario.mobile.bud.common.Utils;
import com.valvario.mobile.bud.common.UtilsAccessibility;
import com.valvario.mobile.bud.framework.SecureContainerHelper;
import com.valvario.mobile.bud.locator.NetworkConnectivity;
import com.valvario.mobile.bud.quickview.QBStateEnum;
import com.valvario.mobile.bud.quickview.QuickBalanceListAdapter;
import com.valvario.mobile.bud.quickview.QuickBalancePreviewView;
import com.valvario.mobile.bud.quickview.QuickBalanceSectionAdapter;
import com.valvario.mobile.shared.service.ServiceCompletionHandler;
import com.valvario.mobile.shared.service.ServiceError;
import com.valvario.mobile.webservices.service.QuickBalance.QBInvokeAccountMessage;
import com.valvario.mobile.webservices.service.QuickBalance.QBInvokeAccountResponse;
import com.valvario.mobile.webservices.service.QuickBalance.QBInvokeService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Quick Balance parent fragment used in sign in section to load and handle quick balance data & display
 */
@FragmentContentView(viewId = R.layout.qb_account_preview)
public class QuickBalanceListFragment extends BaseFragment {

    /**
     * Value written into application.emptyText when the user taps the error area in the setup,
     * switched-off, not-logged-in or kill-switch states.
     */
    public static final String QB_CLICKED = "quickbalance";

    @Bind(R.id.qbControlView)
    QuickBalancePreviewView qbControlView;

    @Bind(R.id.progressBar)
    ProgressBar progressBar;

    qbErrorClickInterface delegate;
    /**
     * Callback that gets the current state when the preview's error area is tapped.
     * showQuickBalance builds an implementation and hands it to the preview view.
     */
    public interface qbErrorClickInterface{
        void onErrorClick(QBStateEnum state);
    }

    /**
     * Captured once in onCreate. showQuickBalance does nothing while it is null.
     */
    private Activity mActivity;

    /**
     * Written by getData, the service callback and setStateOfQB, and read by showQuickBalance.
     * When setStateOfQB matches none of its cases, the previous value carries over.
     */
    private QBStateEnum state;

    /**
     * Last response handled. A null argument to setStateOfQB sets FAILURE but leaves this field as
     * it was. Only the offline path explicitly clears it.
     */
    QBInvokeAccountResponse qbInvokeAccountResponse = null;

    /**
     * Set by getData before each load. It is copied into the view and decides whether the section
     * headers show the cached timestamp or "now" text.
     */
    private boolean isOffline = false;

    public static QuickBalanceListFragment getNewInstance() {
        QuickBalanceListFragment instance = new QuickBalanceListFragment();
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
    }

    @Override
    public boolean isTrackedScreenHit() {
        return false;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // SRC_IN tints the indeterminate spinner with the theme accent colour while keeping the
        // drawable's shape.
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getContext(), R.color.theme_accent), PorterDuff.Mode.SRC_IN);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume re-evaluates device security and preferences whenever the
        // screen comes back into view.
        getData();
    }

    public void getData() {

        // This is read before the security reset below, while the toggle is read after it. For
        // example, if a device loses its secure lock after setup and the accounts tab is visible,
        // this call sees setup true and toggle false and shows SWITCH_OFF; the next resume sees
        // setup false and shows NEW_SETUP.
        boolean hasQbSetupDone = preferenceManager.isQbAccountSetup();

        // Without a secure lock screen, both the setup flag and the toggle preference are cleared.
        if (!Utils.isDeviceSecure(getActivity())){
            preferenceManager.setQbAccountSetup(false);
            preferenceManager.setQbAccountPref(false);
        }

        boolean isQbToggled = preferenceManager.isQbAccountPref();
        boolean accountsTabVisible = preferenceManager.isQbAccountRegistration();

        // Show QB setup instead of QB list unless setup is done and accounts are visible
        if (!hasQbSetupDone || !accountsTabVisible) {
            state = QBStateEnum.NEW_SETUP;
            showQuickBalance(qbControlView);
        } else if (!isQbToggled) {
            state = QBStateEnum.SWITCH_OFF;
            showQuickBalance(qbControlView);
        } else {
            //If Network available call the quick balance service else show historical data
            if (NetworkConnectivity.isNetworkAvailable(getContext())) {
                isOffline = false;
                loadQuickBalanceList();
            } else {
                isOffline = true;
                loadOfflineQuickBalance();
            }
        }
    }

    /**
     * Hides both the error area and the list and shows the spinner. It then calls the service
     * asynchronously with the OAuth host, connection key and quick balance URL from
     * DynamicBuildConfig.
     */
    private void loadQuickBalanceList() {
        QBInvokeService invokeService;
        qbControlView.llError.setVisibility(View.GONE);
        qbControlView.recyclerviewQBPreview.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        invokeService = new QBInvokeService(getActivity());
        invokeService.runAsync(DynamicBuildConfig.getInstance().getOAuthHostUrl(),
                DynamicBuildConfig.getInstance().getOAuthConnectionKeyValue(),
                DynamicBuildConfig.getInstance().GetOAuthQuickBalanceUrl(),
                new ServiceCompletionHandler() {
                    @Override
                    public void complete(final Object output, ServiceError error) {
                        // The cast happens before the error check, but output is only used in the
                        // success branch.
                        QBInvokeAccountMessage accountMessage = (QBInvokeAccountMessage) output;
                        if (error != null) {
                            // The callback can arrive after the fragment has left the screen, so
                            // views and state are only touched while the UI is active.
                            if(isUiActive()) {
                                progressBar.setVisibility(View.GONE);
                                state = QBStateEnum.FAILURE;
                                // Clears the cached preview, so a later offline load finds an
                                // empty string and ends in FAILURE.
                                SecureContainerHelper.store("qbaccountpreview", "");
                                showQuickBalance(qbControlView);
                            }
                        } else {
                            // The success branch, like the error branch above, only touches views
                            // while the UI is active.
                            if(isUiActive()) {
                                progressBar.setVisibility(View.GONE);
                                setStateOfQB(accountMessage.getQbInvokeAccountResponse());
                            }
                        }
                    }
                }
        );
    }

    private void loadOfflineQuickBalance() {
        // A missing entry is treated the same as an empty string.
        Object storedPreview = SecureContainerHelper.fetch("qbaccountpreview");
        String qbPreviewData = (String) (storedPreview != null ? storedPreview : "");
        // With no cached data, the response field is cleared, which then leads to FAILURE.
        if (qbPreviewData.length() > 0) {
            // OFFLINE is provisional: setStateOfQB replaces it unless the parsed response matches
            // none of its cases, or replaces it with FAILURE if parsing yields null.
            state = QBStateEnum.OFFLINE;
            qbInvokeAccountResponse = com.valvario.mobile.webservices.service.QuickBalance.impl.QBInvokeService.parseQBAccountPreview(qbPreviewData);
        } else {
            qbInvokeAccountResponse = null;
        }
        setStateOfQB(qbInvokeAccountResponse);
    }

    /**
     * Order of checks sets precedence. The service-available flag comes first, so a kill switch
     * wins even over a successful response. Success then splits on the card lock. An unsuccessful
     * response whose error contains "invalid_token" means NOT_LOGGED_IN, and any other
     * unsuccessful response keeps the previous state. A null response means FAILURE.
     */
    private void setStateOfQB(QBInvokeAccountResponse qbInvokeAccountResponse) {
        if (qbInvokeAccountResponse != null) {
            this.qbInvokeAccountResponse = qbInvokeAccountResponse;
            if (!this.qbInvokeAccountResponse.getResponse().getInvocationResult().isQbservceAvailable()) {
                state = QBStateEnum.KILL_SWITCH;
            } else if (qbInvokeAccountResponse.isSuccessful()) {
                if (!qbInvokeAccountResponse.getResponse().getInvocationResult().isCardLocked()) {
                    state = QBStateEnum.SUCCESS;
                } else {
                    state = QBStateEnum.CARD_LOCKED;
                }
            } else if (qbInvokeAccountResponse.getResponse().getInvocationResult().getError().contains("invalid_token")) {
                state = QBStateEnum.NOT_LOGGED_IN;
            }
        } else {
            state = QBStateEnum.FAILURE;
        }
        // Every path through this method ends by rendering the view.
        showQuickBalance(qbControlView);
    }

    /**
     * This method fills the quick balance preview view, and sets the UI state according to the current state.
     * @param qbControlView This parameter is used to pass the reference of QuickBalancePreviewView
     */

    public void showQuickBalance(QuickBalancePreviewView qbControlView){
        if (mActivity != null) {
            // NEW_SETUP, SWITCH_OFF, NOT_LOGGED_IN and KILL_SWITCH all set application.emptyText,
            // while CARD_LOCKED opens the unauthorised-user screen. Every tap then resets the
            // parent's collapsed flag and entity type and collapses the app bar. The parent
            // fragment must be a SignInFragment for these casts to succeed.
            qbErrorClickInterface errorClickListener = new qbErrorClickInterface() {
                @Override
                public void onErrorClick(QBStateEnum qbse) {
                    if (qbse == QBStateEnum.NEW_SETUP) {
                        application.emptyText = QB_CLICKED;
                    } else if ((qbse == QBStateEnum.SWITCH_OFF ||qbse==QBStateEnum.NOT_LOGGED_IN ||
                            qbse ==QBStateEnum.KILL_SWITCH)) {
                        application.emptyText = QB_CLICKED;
                    }else if(qbse == QBStateEnum.CARD_LOCKED){
                        replaceFragment(UnauthorizedUserFragment.getNewInstance(UnauthorizedUserFragment.UnauthorisedStates.ACCOUNTPREVIEW));
                    }

                    ((SignInFragment) getParentFragment()).hasAppBarCollapsed = false;
                    ((SignInFragment) getParentFragment()).getSignInSectionFragment().setMobileBankingEntityType();
                    // Collapse app bar
                    ((SignInFragment) getParentFragment()).collapseAppBar(true);
                }
            };

            // Copied into the view before either branch below renders it.
            qbControlView.state = state;
            qbControlView.errorClickListener = errorClickListener;
            qbControlView.context = mActivity;
            qbControlView.isOffline = isOffline;

            // When both lists are empty, only the view's state becomes EMPTYLIST; this fragment's
            // state stays SUCCESS.
            if (state == QBStateEnum.SUCCESS && qbInvokeAccountResponse != null
                    && qbInvokeAccountResponse.getBankingAccounts().size() == 0
                    && qbInvokeAccountResponse.getCreditcardAccounts().size() == 0) {
                qbControlView.state = QBStateEnum.EMPTYLIST;
                qbControlView.showErrorState();
            } else if (state == QBStateEnum.SUCCESS && qbInvokeAccountResponse != null) {
                qbControlView.llError.setVisibility(View.GONE);
                qbControlView.recyclerviewQBPreview.setVisibility(View.VISIBLE);
                String bankingHeader;
                String creditCardHeader;
                // Offline data shows the time it was fetched, online data shows "now"
                if (qbControlView.isOffline) {
                    // Parses the cached timestamp in English regardless of device locale. The
                    // expected form is abbreviated month, day, a comma with no space, year, a
                    // literal "at", 12-hour time with AM/PM marker, and time zone.
                    SimpleDateFormat format = new SimpleDateFormat("MMM dd,yyyy 'at' hh:mma z", Locale.ENGLISH);
                    try {
                        Date date = format.parse(qbInvokeAccountResponse.getResponse().getInvocationResult().getTimeStamp());
                        // Reformats the parsed date for the device and swaps the word "at" for its
                        // localized string.
                        bankingHeader = qbControlView.context.getString(R.string.qb_preview_as_of) + " "
                                + DateUtils.formatDateTime(qbControlView.context, date)
                                .replace("at", qbControlView.getResources().getString(R.string.qb_posted_as_at));
                        // Only Canadian French gets the multiline flag and a line break in the
                        // credit card header. The banking header stays on one line.
                        if (Locale.getDefault().equals(Locale.CANADA_FRENCH)) {
                            // French header breaks onto a second line
                            qbControlView.hasMultilineHeader = true;
                            creditCardHeader = qbControlView.context.getString(R.string.qb_posted_as_of) + " \n"
                                    + DateUtils.formatDateTime(qbControlView.context, date)
                                    .replace("at", qbControlView.getResources().getString(R.string.qb_posted_as_at));
                        } else {
                            creditCardHeader = qbControlView.context.getString(R.string.qb_posted_as_of) + " "
                                    + DateUtils.formatDateTime(qbControlView.context, date)
                                    .replace("at", qbControlView.getResources().getString(R.string.qb_posted_as_at));
                        }
                    } catch (ParseException e) {
                        // If parsing fails, the raw timestamp is shown with the same "at"
                        // replacement.
                        bankingHeader = qbControlView.context.getString(R.string.qb_preview_as_of) + " "
                                + qbInvokeAccountResponse.getResponse().getInvocationResult().getTimeStamp()
                                .replace("at", qbControlView.getResources().getString(R.string.qb_posted_as_at));
                        creditCardHeader = qbControlView.context.getString(R.string.qb_posted_as_of) + " "
                                + qbInvokeAccountResponse.getResponse().getInvocationResult().getTimeStamp()
                                .replace("at", qbControlView.getResources().getString(R.string.qb_posted_as_at));
                    }
                } else {
                    bankingHeader = qbControlView.context.getString(R.string.qb_preview_as_of_now);
                    creditCardHeader = qbControlView.context.getString(R.string.qb_posted_as_of_now);
                }

                List<RecyclerViewSectionAdapter.Section> sections = new ArrayList<>();
                // The adapter reads hasMultilineHeader at construction, so this must come after
                // the header block above sets it.
                QuickBalanceSectionAdapter sectionAdapter = new QuickBalanceSectionAdapter(qbControlView.context, qbControlView.hasMultilineHeader);
                // A section is added only for a non-empty list, banking before credit card.
                // qbControlView.adapter ends up holding whichever adapter was created last.
                if (qbInvokeAccountResponse.getBankingAccounts() != null
                        && qbInvokeAccountResponse.getBankingAccounts().size() > 0) {
                    qbControlView.adapter = new QuickBalanceListAdapter(qbControlView.getContext(),
                            qbInvokeAccountResponse.getBankingAccounts());
                    sections.add(new QuickBalanceSectionAdapter.Section(qbControlView.context.getString(R.string.qb_preview_banking),
                            bankingHeader, qbControlView.adapter));
                }
                if (qbInvokeAccountResponse.getCreditcardAccounts() != null
                        && qbInvokeAccountResponse.getCreditcardAccounts().size() > 0) {
                    qbControlView.adapter = new QuickBalanceListAdapter(qbControlView.getContext(),
                            qbInvokeAccountResponse.getCreditcardAccounts());
                    sections.add(new QuickBalanceSectionAdapter.Section(qbControlView.context.getString(R.string.qb_preview_credit_card),
                            creditCardHeader, qbControlView.adapter));
                }
                sectionAdapter.setSections(sections.toArray(new RecyclerViewSectionAdapter.Section[sections.size()]));
                qbControlView.recyclerviewQBPreview.setAdapter(sectionAdapter);
            } else {
                // Every other state, including FAILURE, OFFLINE without success, setup and
                // switched off, is rendered by the view's error state.
                qbControlView.showErrorState();
            }
        }
    }

    /**
     * the setAccessibleFocusOnAccountHeading method sends a delayed accessibility focus event on the Account heading
     */
    public void setAccessibleFocusOnAccountHeading(){
        // Sends a long-delayed accessibility event targeting the preview's title view.
        UtilsAccessibility.sendLongDelayedAccessibilityEvent(qbControlView.txtQbTitle);
    }

}
