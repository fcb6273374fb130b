/*
 * Builds the alert settings screen from four remote calls, made in a fixed order. Accounts are
 * fetched first, then a surrogate id, and then alert set-up and alert preferences run side by
 * side. A shared countdown starts the list build only when both of those last two calls have
 * completed. The finished list of items is cached in the AlertDataViewModel singleton and shown
 * through an expandable recycler adapter. Rows call back here to open a detail fragment or to
 * retry a failed set-up load. Failures show banners, and a second failure shows an overlay that
 * leaves the screen.
 */
package com.valvario.mobile.bud.native_alerts.alerts_manager.alert_settings;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.valvario.mobile.alerts.AlertType;
import com.valvario.mobile.alerts.impl.alertSetUp.AlertSetUpMessage;
import com.valvario.mobile.alerts.impl.alertSetUp.AlertSetUpService;
import com.valvario.mobile.alerts.impl.creditcardalert_setup.CCAlertSetupMessage;
import com.valvario.mobile.alerts.models.alertSetup.BankingAlertSetUpDetails;
import com.valvario.mobile.alerts.models.creditcardalert_setup.CCAlertDetails;
import com.valvario.mobile.alerts.services.AlertPreference.AlertPrefMessage;
import com.valvario.mobile.alerts.services.AlertPreference.AlertPrefService;
import com.valvario.mobile.alerts.services.surrogateid.IdAttributeMessage;
import com.valvario.mobile.alerts.services.surrogateid.IdAttributeService;
import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.annotations.InstanceState;
import com.valvario.mobile.bud.common.BaseFragment;
import com.valvario.mobile.bud.common.StatusCodes;
import com.valvario.mobile.bud.framework.BannerFactory;
import com.valvario.mobile.bud.framework.IButtonAction;
import com.valvario.mobile.bud.framework.services.AlertServiceCompletionHandlerImpl;
import com.valvario.mobile.bud.framework.services.ServiceCompletionHandlerImpl;
import com.valvario.mobile.bud.native_alerts.alerts_manager.alert_settings.model.AlertAccountNameItem;
import com.valvario.mobile.bud.native_alerts.alerts_manager.alert_settings.model.AlertErrorItem;
import com.valvario.mobile.bud.native_alerts.alerts_manager.alert_settings.model.BankingAlertItem;
import com.valvario.mobile.bud.native_alerts.alerts_manager.alert_settings.model.BaseAlertItem;
import com.valvario.mobile.bud.native_alerts.alerts_manager.alert_settings.model.BaseAlertSettingsItem;
import com.valvario.mobile.bud.native_alerts.alerts_manager.alert_settings.model.FooterItem;
import com.valvario.mobile.bud.native_alerts.alerts_manager.alert_settings.model.HeaderItem;
import com.valvario.mobile.bud.native_alerts.alerts_manager.alert_settings.model.NotifyByViewItem;
import com.valvario.mobile.bud.native_alerts.alerts_manager.preferences.AlertDataViewModel;
import com.valvario.mobile.shared.domain.BaseMessage;
import com.valvario.mobile.shared.service.ServiceError;
import com.valvario.mobile.webservices.models.accounts.RBCAccount;
import com.valvario.mobile.webservices.service.AccountList.AccountListMessage;
import com.valvario.mobile.webservices.service.AccountList.AccountListService;

import java.util.ArrayList;
import java.util.List;

@FragmentContentView(viewId = R.layout.alert_pref_details)
public class AlertSettingsListFragment extends BaseFragment implements ExpandableRecyclerViewAdapter.OnCallBackListener{

    public static AlertSettingsListFragment newInstance() {
        return new AlertSettingsListFragment();
    }

    @InstanceState
    String surrogateId;

    @InstanceState
    List<BankingAlertSetUpDetails> bankingAlertSetUpDetails;

    /**
     * Written only by CCAlertSetupHandler, and, unlike the fields around it, not marked as
     * instance state.
     */
    List<CCAlertDetails> ccAlertSetupDetails;

    @InstanceState
    List<RBCAccount> ddaAccountList;

    /**
     * Assigned in onViewCreated; fetchOrLoadAlertData and bindData read it, so both must run after
     * the view exists.
     */
    AlertDataViewModel alertPrefDataSingleton;

    /**
     * Counts the two calls that must finish (alert set-up and alert prefs) before the list is
     * built; each handler's onComplete decrements it and only reaching zero triggers
     * populateViewModel.
     */
    @InstanceState
    private int serviceCallCounter = 2;

    @InstanceState
    List<BaseAlertSettingsItem> alertItemList;

    /**
     * Counts failures over the fragment's life with no reset, so the second failure and each one
     * after it show the error overlay.
     */
    private int failedCallCount;

    @Bind( R.id.details_recycler_view )
    RecyclerView recyclerView;

    @Bind( R.id.error_layout )
    protected View errorLayout;

    public static AlertSettingsListFragment getNewInstance() {
        return new AlertSettingsListFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Clearing the cached items and preferences here makes fetchOrLoadAlertData see null
        // settingsItems and refetch on every new creation.
        super.onCreate(savedInstanceState);
        //reset any saved data
        AlertDataViewModel.getInstance().settingsItems = null;
        AlertDataViewModel.getInstance().currentPrefs = null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        setTitle(getString(R.string.alert_settings_header));
        alertPrefDataSingleton = AlertDataViewModel.getInstance();
        setUpUi();
    }

    private void setUpUi(){
        // A restored or already fetched account list skips the account call and goes straight to
        // the alert data.
        if( (ddaAccountList == null) || (ddaAccountList.size() == 0) ){
            getParentActivity().showLoadingSpinner();
            new AccountListService( getParentActivity() ).runAsync( new AccountFetchingHandler() );
        } else{
            fetchOrLoadAlertData();
        }
    }

    private void fetchOrLoadAlertData(){

        // Either missing piece forces the whole chain to run again, starting from the surrogate
        // id; otherwise the cached items are shown with no network call.
        if( (this.bankingAlertSetUpDetails == null) || (alertPrefDataSingleton.settingsItems == null) ) {
            // Reset because an earlier run or a retry may have left the counter at 1 or 0, which
            // would make lastServiceCallCheck fire too early or never.
            serviceCallCounter = 2;
            getParentActivity().showLoadingSpinner();
            new IdAttributeService(getActivity()).requestSurrogateId(new GetIdAttributeHandler());
        } else {
           bindData();
        }
    };

    @Override
    public void onListItemSelected(int position){
        // Position must point at a BaseAlertItem or the cast fails. Type 0 opens banking set-up,
        // and type 1 opens bill-due for BillPaymentReminder and card set-up otherwise. Any other
        // type does nothing.
        if (((BaseAlertItem) alertItemList.get(position)).getAccountType() == 0){
            replaceFragment(BankingAlertSetUpFragment.newInstance(position));
        } else if (((BaseAlertItem) alertItemList.get(position)).getAccountType() == 1) {
            if (((BaseAlertItem) alertItemList.get(position)).getAlertType() == AlertType.BillPaymentReminder) {
                replaceFragment(AlertBillDueFragment.newInstance(position));
            } else {
                replaceFragment(CCAlertSetUpFragment.newInstance(position));
            }
        }
    }

    @Override
    public void onErrorButtonClicked(int position){
        // Only the set-up call is retried, so the counter is set to 1 and its single onComplete
        // brings it to zero.
        serviceCallCounter = 1;
        // Type 0 error items come from populateBankingAlertInfo; the retry reuses the surrogate id
        // stored by GetIdAttributeHandler.
        if(((AlertErrorItem)alertItemList.get(position)).getAlertAccountType() == 0){
            AlertSetUpService alertSetUpService = new AlertSetUpService(getActivity());
            alertSetUpService.retrieveAlertSetUp(this.surrogateId, new GetAlertSetUp());
        } else {
            ((AlertErrorItem) alertItemList.get(position)).getAlertAccountType();
        }
    }

    /**
     * First step of the chain; on success it hands control to fetchOrLoadAlertData. Its empty
     * onComplete leaves serviceCallCounter untouched.
     */
    public class AccountFetchingHandler extends ServiceCompletionHandlerImpl
    {
        public AccountFetchingHandler()
        {
            super(AlertSettingsListFragment.this);
        }

        @Override
        public void showMobilizerError(final BaseMessage message)
        {
            AccountListMessage message1 = (AccountListMessage)message;
            showErrorBanner( getString(StatusCodes.getErrorMessageIdFromString(message1.getStatusCode())), R.string.try_again );
            onCallFailed();
        }

        @Override
        public void handleSuccess(final BaseMessage message)
        {
            AccountListMessage message1 = (AccountListMessage)message;
            //No Accounts
            if((message1.getAllAccounts() != null) && (message1.getAllAccounts().size() > 0)){
                // The DDA group's sorted order later sets the order of the banking alerts shown.
                ddaAccountList = message1.getDdaGroup().getSortedAccounts();
                fetchOrLoadAlertData();
            } else {
                // With no accounts the alert data is still fetched, so no banking section is shown.
                ddaAccountList = new ArrayList<RBCAccount>();
                fetchOrLoadAlertData();
            }
        }

        @Override
        public void showServiceError(final ServiceError serviceError)
        {
            showErrorBanner(serviceError.statusCode.toString(), R.string.try_again );
            onCallFailed();
        }

        @Override
        public void onComplete()
        {
        }
    }

    //-----Alert Set Up Call-----//
    public class GetAlertSetUp extends AlertServiceCompletionHandlerImpl
    {
        public GetAlertSetUp()
        {
            super(AlertSettingsListFragment.this);
        }

        @Override
        public void handleSuccess(final BaseMessage message)
        {
            AlertSetUpMessage newMessage = (AlertSetUpMessage)message;
            super.handleSuccess(newMessage);

            // On a null message or null details, bankingAlertSetUpDetails keeps its old value; on
            // a first load that is null, so the list shows a retryable banking error row.
            if((newMessage != null)&&(newMessage.alertSetUpDetails != null)) {
                filterAlertAccounts(newMessage);
            } else {
                onCallFailed();
            }
        }

        @Override
        public void onComplete() {
            super.onComplete();
            // Decremented whether the call succeeded or failed, so a failed set-up call still lets
            // the list be built.
            serviceCallCounter--;
            lastServiceCallCheck();
        }
    }

    private void showErrorBanner( String errorString, int buttonId ) {
        // Skipped while the UI is not active. The try-again action reruns setUpUi, which reuses
        // any account list already fetched.
        if( isUiActive() )
        {
            getParentActivity().hideLoadingSpinner();
            BannerFactory.createBanner( getParentActivity(), recyclerView, errorString, buttonId, new IButtonAction()
            {
                @Override
                public void performAction()
                {
                    getParentActivity().showLoadingSpinner();
                    setUpUi();
                }
            } ).show();
        }
    }

    /**
     * Keeps only set-up details whose account number matches some DDA account, then orders the
     * kept details by the DDA list.
     */
    private void filterAlertAccounts(AlertSetUpMessage alertSetUpMessage){
        //Trimming Alert List
        List<BankingAlertSetUpDetails> incomingList = alertSetUpMessage.alertSetUpDetails;
        ArrayList<BankingAlertSetUpDetails> alertList = new ArrayList<>();

        for( BankingAlertSetUpDetails details: incomingList){
            if(hasAccountNumber(details.getAccountNumber())){
                alertList.add(details);
            }
        }

        //Sort Alert List
        sortAccountBasedOnDDA(alertList);
    }

    /**
     * Replaces bankingAlertSetUpDetails with entries in DDA list order. For DDA accounts [A, B]
     * and kept details [b, a], the result is [a, b]. A detail that matches more than one DDA
     * account is added once per match.
     */
    private void sortAccountBasedOnDDA(ArrayList<BankingAlertSetUpDetails> newList){
        bankingAlertSetUpDetails = new ArrayList<>();

        for( int i = 0; i < ddaAccountList.size(); i++ ) {
            for (int x = 0; x < newList.size(); x++) {
                String alertAccountNumber = newList.get(x).getAccountNumber();
                if( (ddaAccountList.get(i).getAccountNumber().contains(alertAccountNumber)) ||
                        (alertAccountNumber.contains((ddaAccountList.get(i).getAccountNumber()) ))){
                    bankingAlertSetUpDetails.add(newList.get(x));
                }
            }
        }
    }

    /**
     * Matches when either number contains the other, so a DDA number "0001234567" matches an alert
     * number "1234567". Returns false on an empty DDA list.
     */
    private boolean hasAccountNumber(String alertAccountNumber) {
        //DDA Fetched
        boolean found = false;
        for( int i = 0; i < ddaAccountList.size(); i++ ){
            if( (ddaAccountList.get(i).getAccountNumber().contains(alertAccountNumber)) ||
                    (alertAccountNumber.contains((ddaAccountList.get(i).getAccountNumber()) ))){
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * Reads and writes the outer fragment through its own fragment field rather than through the
     * enclosing instance.
     */
    @SuppressWarnings ("InnerClassMayBeStatic")
    private class CCAlertSetupHandler extends AlertServiceCompletionHandlerImpl
    {
        AlertSettingsListFragment fragment;

        protected CCAlertSetupHandler()
        {
            // Built with a null context and an unset fragment field; handleSuccess and onComplete read
            // fragment, so it must be set before the handler is used.
            super((Context) null);
        }

        @Override
        public void handleSuccess( final BaseMessage message )
        {
            CCAlertSetupMessage newMessage = (CCAlertSetupMessage)message;
            super.handleSuccess(newMessage);
            // Stores the card alerts on the fragment; nothing in this screen's list build reads
            // them.
            fragment.ccAlertSetupDetails = newMessage.alerts;
        }

        @Override
        public void onComplete()
        {
            super.onComplete();
            fragment.serviceCallCounter --;
            fragment.lastServiceCallCheck();
        }
    }

    /**
     * Example: the counter starts at 2, the set-up onComplete brings it to 1, and the prefs
     * onComplete brings it to 0, which builds the list and hides the spinner. Values other than
     * zero, including negatives, do nothing.
     */
    private synchronized void lastServiceCallCheck(){

        if(serviceCallCounter == 0){
            populateViewModel();
            getParentActivity().hideLoadingSpinner();
        }
    }

    /**
     * The order of the calls sets the row order: contact row, banking section, then footer. The
     * footer is appended to the same list after it has been stored in the view model and handed to
     * the adapter.
     */
    private void populateViewModel(){
        alertItemList = new ArrayList<>();
        populateContactInfo();
        populateBankingAlertInfo();
        AlertDataViewModel.getInstance().settingsItems = alertItemList;
        bindData();
        populateFooter();
    }

    private void populateContactInfo(){

        // currentPrefs stays null when the prefs call failed or returned no prefs, since onCreate
        // cleared it. The error row uses account type 2, which onErrorButtonClicked does not
        // retry.
        if(AlertDataViewModel.getInstance().currentPrefs == null){
            alertItemList.add(new AlertErrorItem(getString(R.string.alert_unknown_errormsg), 2));

        } else {
            alertItemList.add(new NotifyByViewItem());
        }
        //Notify By
    }

    private void populateFooter(){

        alertItemList.add(new FooterItem(getString(R.string.alert_footer_text)));
    }

    private void populateBankingAlertInfo(){

        // Null means the set-up call never produced data, which shows a header and a type 0 error
        // row the user can retry. An empty list shows no banking section at all.
        if(bankingAlertSetUpDetails == null){
            //Header
            alertItemList.add(new HeaderItem(getActivity(), 0));
            alertItemList.add(new AlertErrorItem(getString(R.string.alert_unknown_errormsg), 0));
        } else {
            if(bankingAlertSetUpDetails.size() > 0)
            {
                //Header
                alertItemList.add(new HeaderItem(getActivity(), 0));
                // Each account adds four rows: its name, then low balance, large deposit and large
                // withdrawal toggles. Two accounts give one header plus eight rows.
                for( BankingAlertSetUpDetails setUpDetails: bankingAlertSetUpDetails)
                {
                    //Insert Account Number
                    alertItemList.add(new AlertAccountNameItem(setUpDetails.getShortDisplayAccount()));
                    alertItemList.add(new BankingAlertItem(getString(R.string.low_balance_title), setUpDetails.getLowBalanceAlertEnabled(), setUpDetails, AlertType.LowBalance));
                    alertItemList.add(new BankingAlertItem(getString(R.string.large_deposit_title), setUpDetails.getLargeDepositAlertEnable(), setUpDetails, AlertType.LargeDeposit));
                    alertItemList.add(new BankingAlertItem(getString(R.string.large_withdraw_title), setUpDetails.getLargeWithdrawalAlertEnabled(), setUpDetails, AlertType.LargeWithdrawal));
                }
            }
        }
    }

    private void bindData(){
        // Reads the cached singleton list rather than alertItemList, so cached items from a
        // restored state are shown too.
        List<BaseAlertSettingsItem> alertSettingsItems = alertPrefDataSingleton.settingsItems;

        if(alertSettingsItems != null){
            // A new adapter and layout manager are created on every call, replacing whatever the
            // recycler view held.
            ExpandableRecyclerViewAdapter adapter = new ExpandableRecyclerViewAdapter(alertSettingsItems, this);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            adapter.listener = this;
            recyclerView.setAdapter(adapter);
        } else {
            // Reached when no item list has been cached yet.
            showErrorOverlay();
        }
    }

    private void onCallFailed() {
        failedCallCount++;
        if (failedCallCount >= 2) {
            showErrorOverlay();
        }
    }

    private void showErrorOverlay() {
        //ShowBanner
        if (isUiActive()) {
            getParentActivity().hideLoadingSpinner();
            // Placed in errorLayout rather than the list, and its OK action leaves the screen
            // through goBack.
            BannerFactory.createBanner(getParentActivity(), (ViewGroup) errorLayout, getString(R.string.alert_error_msg),
                    R.string.ok, new IButtonAction() {
                        @Override
                        public void performAction() {
                            goBack();
                        }
                    }).show();
        }
    }

    //-----Id Attribute Call-----//
    public class GetIdAttributeHandler extends AlertServiceCompletionHandlerImpl
    {
        public GetIdAttributeHandler()
        {
            super(AlertSettingsListFragment.this);
        }

        @Override
        public void handleSuccess(final BaseMessage message)
        {
            IdAttributeMessage newMessage = (IdAttributeMessage)message;
            super.handleSuccess(newMessage);
            surrogateId = newMessage.surrogateId;
            // Both calls start at once and may finish in either order; the countdown in their
            // onComplete methods joins them.
            new AlertSetUpService(getActivity()).retrieveAlertSetUp(surrogateId, new GetAlertSetUp());
            new AlertPrefService(getActivity()).fetchAlertPrefs(surrogateId, new GetAlertPrefHandler());
        }

        @Override
        public void handleError(final BaseMessage message)
        {
            IdAttributeMessage message1 = (IdAttributeMessage) message;
            super.handleError(message);
            showErrorBanner( getString(StatusCodes.getErrorMessageIdFromString(message1.getStatusCode())), R.string.try_again );
            // On this path neither follow-up call starts, so the counter stays at 2 and the list
            // is never built. Only the banner and the failure count respond.
            onCallFailed();
        }
    }

    public class GetAlertPrefHandler extends AlertServiceCompletionHandlerImpl
    {
        public GetAlertPrefHandler()
        {
            super(AlertSettingsListFragment.this);
        }

        @Override
        public void handleSuccess(final BaseMessage message)
        {
            AlertPrefMessage newMessage = (AlertPrefMessage)message;
            super.handleSuccess(newMessage);
            // Null prefs leave currentPrefs null, which populateContactInfo turns into an error
            // row.
            if(newMessage.prefs != null) {
                AlertDataViewModel.getInstance().currentPrefs = newMessage.prefs;
            }
        }

        @Override
        public void handleError(final BaseMessage message)
        {
            AlertPrefMessage message1 = (AlertPrefMessage)message;
            super.handleError(message);
            showErrorBanner( getString(StatusCodes.getErrorMessageIdFromString(message1.getStatusCode())), R.string.try_again );
            onCallFailed();
        }

        @Override
        public void onComplete() {
            super.onComplete();
            // Runs after success or error, keeping the countdown in step with GetAlertSetUp's
            // onComplete.
            serviceCallCounter--;
            lastServiceCallCheck();
        }
    }
}
