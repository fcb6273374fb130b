/*
 * Screen where the user turns the quick-balance preference on or off and picks which accounts it
 * covers. When the view is created it starts a one-time setup service if one is still needed and
 * reflects the stored preference in the switch and save button. It then fetches the account list,
 * unless a response is already cached in qbAccountListResponse, and createView turns that response
 * into the list adapter. Saving sends the selected accounts, and on success runs isamRegistration,
 * which sets forceBack and leaves the screen when it also succeeds. Toggling the switch stores and
 * sends the preference at once, while checkbox changes only set isDirty, which
 * handlesOnBackPressed reads to warn before leaving.
 */
package com.valvario.mobile.bud.quickview;

import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.valvario.mobile.bud.DynamicBuildConfig;
import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.analytics.Analytics;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.common.BaseFragment;
import com.valvario.mobile.bud.common.StatusCodes;
import com.valvario.mobile.bud.common.controls.SpinnerButton;
import com.valvario.mobile.bud.framework.DialogFactory;
import com.valvario.mobile.bud.framework.ErrorOverlayInterface;
import com.valvario.mobile.bud.framework.IButtonAction;
import com.valvario.mobile.bud.framework.SecureContainerHelper;
import com.valvario.mobile.bud.framework.services.ServiceCompletionHandlerImpl;
import com.valvario.mobile.bud.locator.NetworkConnectivity;
import com.valvario.mobile.shared.domain.BaseMessage;
import com.valvario.mobile.shared.domain.Request;
import com.valvario.mobile.shared.domain.ResponseStatusCode;
import com.valvario.mobile.shared.service.ServiceCompletionHandler;
import com.valvario.mobile.shared.service.ServiceError;
import com.valvario.mobile.shared.service.mobilizer.DefaultCredentialTokenManager;
import com.valvario.mobile.webservices.MobilizerStatusCodes;
import com.valvario.mobile.webservices.models.quickbalance.QBAccount;
import com.valvario.mobile.webservices.service.QuickBalance.AccountPreferences;
import com.valvario.mobile.webservices.service.QuickBalance.QBAccountListMessage;
import com.valvario.mobile.webservices.service.QuickBalance.QBAccountListResponse;
import com.valvario.mobile.webservices.service.QuickBalance.QBAccountListService;
import com.valvario.mobile.webservices.service.QuickBalance.QBPreferenceService;
import com.valvario.mobile.webservices.service.QuickBalance.QBRegisterService;
import com.valvario.mobile.webservices.service.QuickBalance.QBSaveAccountsService;
import com.valvario.mobile.webservices.service.QuickBalance.QBSavePreferenceMessage;
import com.valvario.mobile.webservices.service.QuickBalance.QBSetUpMessage;
import com.valvario.mobile.webservices.service.QuickBalance.QBSetupService;

import java.util.ArrayList;
import java.util.List;

@FragmentContentView(viewId = R.layout.quickbalance_setup_fragment)
public class QBSetUpFragment extends BaseFragment implements ErrorOverlayInterface, OnCheckboxCheckedInterface {
    public static String EXTRA_QUICK_BALANCE = "EXTRA_QUICK_BALANCE";
    @Bind(R.id.account_preview_recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.btnSaveAccounts)
    SpinnerButton btnSaveAccounts;
    @Bind(R.id.qb_switch_compat)
    SwitchCompat qb_pref_switch;
    @Bind(R.id.flContent)
    FrameLayout flContent;
    /**
     * Starts as an empty placeholder so that switchListener and atleastOneSelected have a non-null
     * adapter before data arrives. createView replaces it with an adapter over the fetched
     * accounts.
     */
    private QBSetUpListAdapter QBSetUpListAdapter = null;
    /**
     * Mirrors the switch state. It is set from the stored preference in onViewCreated and again on
     * every toggle.
     */
    boolean isEnabled = true;
    /**
     * Set by any checkbox callback and cleared only after registration succeeds. When it is set
     * and the switch is on, pressing back asks for confirmation first.
     */
    boolean isDirty = false;
    private List<QBAccount> originalAccounts = new ArrayList<>();
    /**
     * Cached fetch result, kept across view recreation so that onViewCreated can rebuild the list
     * without fetching again. Its flags and status are passed back to the save service. While it
     * is null, saveAccounts does nothing.
     */
    private QBAccountListResponse qbAccountListResponse;
    private View headerView;
    private View footerView;
    /**
     * When true, handlesOnBackPressed returns false and navigation proceeds without any dialog. It
     * is reset in onViewCreated and set right before each confirmed goBack.
     */
    private boolean forceBack;

    public static QBSetUpFragment getNewInstance() {
        return new QBSetUpFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent because the adapter places it in the list. A fresh header is
        // inflated each time the view is created.
        headerView = inflater.inflate(R.layout.quickbalance_setup_label, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(final View view, android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(getString(R.string.qb_setup_title));
        // Reset so that the back-press prompts apply again after the view is recreated.
        forceBack = false;
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // Not attached to recyclerView; it only serves until createView installs the real adapter.
        QBSetUpListAdapter = new QBSetUpListAdapter(new ArrayList<QBAccount>(), this, this);

        // The setup handler sets this flag only on success, so a failed setup is retried the next
        // time the view is created.
        if (!preferenceManager.isQbAccountSetup()) {
            setUpQuickBalance();
        }

        if (preferenceManager.isQbAccountPref()) {
            isEnabled = true;
            qb_pref_switch.setText(getString(R.string.qb_setup_preference_on));
        } else {
            isEnabled = false;
            qb_pref_switch.setText(getString(R.string.qb_setup_preference_off));
        }
        // Called before the listener is attached, so restoring the stored state does not fire
        // switchListener or resend the preference.
        qb_pref_switch.setChecked(isEnabled);
        btnSaveAccounts.setEnabled(isEnabled);
        if (qbAccountListResponse == null) {
            loadData();
        } else {
            createView(qbAccountListResponse);
        }
        qb_pref_switch.setOnCheckedChangeListener(switchListener);
    }

    private void loadData() {
        // This spinner is hidden by CompletionHandler.onComplete.
        getParentActivity().showLoadingSpinner();
        new QBAccountListService(getActivity()).runAsync(new CompletionHandler());
    }

    /**
     * The overlay is shown inside flContent and the save button is hidden. The button becomes
     * visible again only when createView finds accounts.
     */
    public void showErrorOverlay(@StringRes int messageResId, @StringRes int buttonResId) {
        super.showErrorOverlay(getString(messageResId), buttonResId, flContent, this);
        btnSaveAccounts.setVisibility(View.GONE);
    }

    @Override
    public void onErrorOverlayClicked(int buttonResId) {
        // The button's string id doubles as the action: back leaves the screen, and try again
        // refetches the list.
        if (buttonResId == R.string.back_button) {
            goBack();
        } else if (buttonResId == R.string.try_again) {
            loadData();
        }
    }

    /**
     * Both callers pass qbAccountListResponse itself, so reading the field when building the
     * adapter gives the same list as the parameter.
     */
    private void createView(QBAccountListResponse response) {
        // A null or empty list shows an overlay whose only option is back.
        if (response.getAccountList() != null && response.getAccountList().size() > 0) {
            btnSaveAccounts.setVisibility(View.VISIBLE);
            QBSetUpListAdapter = new QBSetUpListAdapter(qbAccountListResponse.getAccountList(), this, this);
            QBSetUpListAdapter.footerView = this.footerView;
            QBSetUpListAdapter.headerView = this.headerView;
            recyclerView.setAdapter(QBSetUpListAdapter);
        } else {
            showErrorOverlay(R.string.qb_no_account_list, R.string.back_button);
        }
    }

    @OnClick(R.id.btnSaveAccounts)
    public void setBtnSaveAccountsClick() {
        // When offline, a single-button dialog with a no-op action is shown and nothing is sent.
        if (NetworkConnectivity.isConnected(getActivity())) {
            saveAccounts();
        } else {
            String errorMessage = getString(R.string.no_internet_connectivity_message);
            String okButton = getString(R.string.ok);
            DialogFactory.createSingleButtonDialog(getActivity(), null, errorMessage, new IButtonAction() {
                @Override
                public final void performAction() {

                }
            }, okButton).show();
        }
    }

    private void saveAccounts() {
        if (qbAccountListResponse != null) {
            List<QBAccount> resultList = new ArrayList<>();
            // Null nicknames are replaced with "" on the adapter's own items before any list is
            // sent.
            for (QBAccount accountItem : QBSetUpListAdapter.accounts) {
                if (accountItem.getNickname() == null) {
                    accountItem.setNickname("");
                }
                // Example: with three accounts and one of them checked, resultList has size 1, so
                // the save path runs.
                if (accountItem.isQuickBalanceAccountPref()) {
                    resultList.add(accountItem);
                }

            }
            if (resultList.size() > 0) {
                btnSaveAccounts.setLoading(true);
                Analytics.trackEvent("Quick Balance", "Tap", "Turn On Quick Balance");
                // saveAccountsCompletionHandler handles the result, and on success it calls
                // isamRegistration.
                new QBSaveAccountsService(getParentActivity()).runAsync(resultList, qbAccountListResponse.isUpdateSuccessful(), qbAccountListResponse.isTandcFound(), qbAccountListResponse.getResponseStatus(), new saveAccountsCompletionHandler());
            } else {
                // With nothing selected, confirming turns the preference off locally and remotely
                // and saves the full list, with every account unselected.
                DialogFactory.createConfirmDialog(getActivity(), "", getString(R.string.qb_no_acc_selected), new IButtonAction() {
                    @Override
                    public void performAction() {
                        btnSaveAccounts.setLoading(true);
                        preferenceManager.setQbAccountPref(false);
                        new QBPreferenceService(getContext()).runAsync(AccountPreferences.off, new SavePreferenceCompletionHandler());
                        new QBSaveAccountsService(getParentActivity()).runAsync(QBSetUpListAdapter.accounts, qbAccountListResponse.isUpdateSuccessful(), qbAccountListResponse.isTandcFound(), qbAccountListResponse.getResponseStatus(), new saveAccountsCompletionHandler());
                    }
                }).show();
            }
            // Runs right after the save starts or the dialog appears, before any result arrives.
            // It stores the user id taken from a decorated Request under "qbclientnumber".
            Request request = new Request();
            DefaultCredentialTokenManager.getInstance().decorateRequest(request);
            SecureContainerHelper.store("qbclientnumber", request.userId);
        }
    }

    private void showErrorDialog(String message) {
        String okButton = getString(R.string.ok);
        DialogFactory.createSingleButtonDialog(getActivity(), "", message, new IButtonAction() {
            @Override
            public void performAction() {
                // do nothing
            }
        }, okButton).show();
    }

    /**
     * Uses the OAuth host, key and quick-balance URL from DynamicBuildConfig. Both handlers stop
     * the save button's spinner and record whether registration succeeded.
     */
    private void isamRegistration() {
        new QBRegisterService(getParentActivity()).runAsync(DynamicBuildConfig.getInstance().getOAuthHostUrl(),
                DynamicBuildConfig.getInstance().getOAuthConnectionKeyValue(),
                DynamicBuildConfig.getInstance().GetOAuthQuickBalanceUrl(), new ServiceCompletionHandlerImpl(QBSetUpFragment.this) {
                    @Override
                    public void handleSuccess(BaseMessage message) {
                        QBSetUpMessage launchRegistrationMessage = (QBSetUpMessage) message;
                        btnSaveAccounts.setLoading(false);
                        // A null message takes the failure path. On success, isDirty is cleared
                        // and forceBack is set, so goBack is not intercepted.
                        if (launchRegistrationMessage != null && launchRegistrationMessage.getQbSetUpResponse().isSuccessful()) {
                            forceBack = true;
                            isDirty = false;
                            preferenceManager.setQbAccountRegistration(true);
                            goBack();
                        } else {
                            preferenceManager.setQbAccountRegistration(false);
                            showErrorDialog(getString(R.string.qb_reg_failed));
                        }
                    }

                    @Override
                    public void showServiceError(ServiceError error) {
                        btnSaveAccounts.setLoading(false);
                        preferenceManager.setQbAccountRegistration(false);
                        showErrorDialog(getString(R.string.qb_reg_failed));
                    }

                });
    }

    @Override
    public int getSafeNavigateDialogTitle() {
        return R.string.cancel_tx;
    }

    @Override
    public boolean handlesOnBackPressed() {
        // if we show our confirmation dialog we return true, otherwise we return false
        if (!forceBack) {
            if (qb_pref_switch.isChecked() && !atleastOneSelected()) {
                DialogFactory.createConfirmDialog(getActivity(), "", getString(R.string.qb_no_acc_selected), new IButtonAction() {
                    @Override
                    public void performAction() {
                        // This path turns the preference off but, unlike the no-selection path in
                        // saveAccounts, sends no account list.
                        preferenceManager.setQbAccountPref(false);
                        new QBPreferenceService(getContext()).runAsync(AccountPreferences.off, new SavePreferenceCompletionHandler());
                        forceBack = true;
                        goBack();
                    }
                }).show();
                return true;
            } else if (qb_pref_switch.isChecked() && isDirty) {
                DialogFactory.createConfirmDialog(getActivity(), getString(R.string.cancel_tx), getString(R.string.qb_leave_setup_without_save), new IButtonAction() {
                    @Override
                    public void performAction() {
                        forceBack = true;
                        goBack();
                    }
                }).show();
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true until both the adapter and the response exist, so no prompt appears before
     * loading. Once loaded, an empty list returns false.
     */
    private boolean atleastOneSelected() {
        if (QBSetUpListAdapter != null && qbAccountListResponse != null) {
            for (QBAccount accountItem : QBSetUpListAdapter.accounts) {
                if (accountItem.isQuickBalanceAccountPref()) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Fires on every toggle. It stores the preference, sends it to the service, enables the save
     * button only when the switch is on, and redraws the rows through the adapter.
     */
    CompoundButton.OnCheckedChangeListener switchListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            AccountPreferences accountPreference;
            // Reads the switch itself rather than the isChecked parameter; both carry the same
            // value here.
            preferenceManager.setQbAccountPref(qb_pref_switch.isChecked()); // updated preference here
            if (!qb_pref_switch.isChecked()) {
                isEnabled = false;
                accountPreference = AccountPreferences.off;
                btnSaveAccounts.setEnabled(false);
                qb_pref_switch.setText(getString(R.string.qb_setup_preference_off));
                Analytics.trackEvent("Quick Balance", "Tap", "Turn Off Quick Balance");
            } else {
                isEnabled = true;
                accountPreference = AccountPreferences.on;
                qb_pref_switch.setText(getString(R.string.qb_setup_preference_on));
                btnSaveAccounts.setEnabled(true);
            }

            // Sent on every toggle, independently of the save button.
            new QBPreferenceService(getContext()).runAsync(accountPreference, new SavePreferenceCompletionHandler());

            if (QBSetUpListAdapter != null) {
                QBSetUpListAdapter.refresh();
                recyclerView.invalidate();
                QBSetUpListAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onQBCheckboxChecked(int position) {
        isDirty = true;
    }

    /**
     * Only success flips the stored setup flag. Errors and the caught exceptions leave the flag
     * false.
     */
    private void setUpQuickBalance() {
        try {
            new QBSetupService(getActivity()).runAsync(DynamicBuildConfig.getInstance().getOAuthHostUrl(), DynamicBuildConfig.getInstance().
                    getOAuthConnectionKeyValue(), DynamicBuildConfig.getInstance().GetOAuthQuickBalanceUrl(), new ServiceCompletionHandler() {
                @Override
                public void complete(Object o, ServiceError serviceError) {
                    if (serviceError == null) {
                        preferenceManager.setQbAccountSetup(true);
                    } else {
                        new StringBuilder("PerformQBSetUp failed ").append(serviceError.toString());
                    }
                }
            });
        } catch (IllegalStateException | ExceptionInInitializerError e) {
            e.getLocalizedMessage();
        }
    }


    private class CompletionHandler extends ServiceCompletionHandlerImpl {

        public CompletionHandler() {
            super(QBSetUpFragment.this);
        }

        @Override
        public void handleSuccess(BaseMessage message) {
            QBAccountListMessage qbAccountListMessage = (QBAccountListMessage) message;
            if (qbAccountListMessage != null) {
                // The unavailable-service check comes first, then any non-success status; only a
                // successful response is cached and rendered.
                if (!qbAccountListMessage.getQbAccountListResponse().isQbservceAvailable()) {
                    showErrorOverlay(R.string.qb_af_kill_msg, R.string.back_button);
                } else if (qbAccountListMessage.getQbAccountListResponse().getResponseStatus().compareToIgnoreCase("success") != 0) {
                    showErrorOverlay(R.string.qb_af_failure, R.string.back_button);
                } else {
                    qbAccountListResponse = qbAccountListMessage.getQbAccountListResponse();
                    createView(qbAccountListResponse);
                }
            }
        }

        @Override
        public void showServiceError(ServiceError error) {
            // onComplete is called here explicitly so that the loading spinner is hidden after a
            // service error.
            if (isUiActive()) {
                showErrorOverlay(StatusCodes.getStatusMessageId((ResponseStatusCode) error.statusCode), R.string.try_again);
                onComplete();
            }
        }

        @Override
        public void showMobilizerError(BaseMessage message) {
            QBAccountListMessage qbAccountListMessage = (QBAccountListMessage) message;
            // Both branches show the same mapped message with try again; only codes other than the
            // unknown error are also passed to the base handler.
            if (qbAccountListMessage.getStatusCode().equals(MobilizerStatusCodes.UNKNOWN_ERROR.toString())) {
                int selectedStringResId = StatusCodes.getErrorMessageIdFromString(qbAccountListMessage.getStatusCode());
                showErrorOverlay(selectedStringResId, R.string.try_again);

            } else {
                int selectedStringResId = StatusCodes.getErrorMessageIdFromString(qbAccountListMessage.getStatusCode());
                showErrorOverlay(selectedStringResId, R.string.try_again);
                super.showMobilizerError(qbAccountListMessage);
            }
        }

        @Override
        public void onComplete() {
            super.onComplete();
            getParentActivity().hideLoadingSpinner();
        }
    }

    private class saveAccountsCompletionHandler extends ServiceCompletionHandlerImpl {

        public saveAccountsCompletionHandler() {
            super(QBSetUpFragment.this);
        }

        @Override
        public void handleSuccess(BaseMessage message) {
            QBAccountListMessage qbAccountListMessage = (QBAccountListMessage) message;
            // With a null message the right side of || is skipped, and the error text falls back
            // to the unknown-error status.
            if (qbAccountListMessage == null || !qbAccountListMessage.getQbAccountListResponse().getResponseStatus().equalsIgnoreCase("success")) {
                btnSaveAccounts.setLoading(false);
                showErrorDialog(getString(StatusCodes.getErrorMessageIdFromString(qbAccountListMessage == null ? MobilizerStatusCodes.UNKNOWN_ERROR.toString() : qbAccountListMessage.getStatusCode())));
            } else {
                // On success the save button keeps loading until the registration handler stops
                // it.
                isamRegistration();
            }

        }

        @Override
        public void showServiceError(ServiceError error) {
            super.showServiceError(error);
            // The spinner is stopped after the base handler has dealt with the error.
            btnSaveAccounts.setLoading(false);
        }

        @Override
        public void onComplete() {
            super.onComplete();
        }

        @Override
        public void showMobilizerError(BaseMessage message) {
            super.showMobilizerError((QBAccountListMessage) message);
            btnSaveAccounts.setLoading(false);
        }
    }

    /**
     * Handles preference updates. Success does nothing, and onComplete only hides the parent's
     * spinner without calling super.
     */
    private class SavePreferenceCompletionHandler extends ServiceCompletionHandlerImpl {

        public SavePreferenceCompletionHandler() {
            super(QBSetUpFragment.this);
        }

        @Override
        public void handleSuccess(BaseMessage message) {
        }

        @Override
        public void showServiceError(ServiceError error) {
            super.showServiceError(error);
            // onComplete is called explicitly after the base error handling so that the spinner is
            // hidden.
            onComplete();
        }

        @Override
        public void onComplete() {
            getParentActivity().hideLoadingSpinner();

        }

        @Override
        public void showMobilizerError(BaseMessage message) {
            QBSavePreferenceMessage qbSavePreferenceMessage = (QBSavePreferenceMessage) message;
            super.showMobilizerError(qbSavePreferenceMessage);
        }
    }

}
