package com.valvario.mobile.bud.native_alerts;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.valvario.mobile.alerts.models.AlertCategory;
import com.valvario.mobile.alerts.models.Alerts;
import com.valvario.mobile.alerts.models.alertbody.AlertBodyAttributes;
import com.valvario.mobile.alerts.models.alertbody.BudgetCategory;
import com.valvario.mobile.alerts.services.markitem.MarkItemRequest;
import com.valvario.mobile.alerts.services.markitem.MarkItemService;
import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.common.AccountTypes;
import com.valvario.mobile.bud.common.BaseFragment;
import com.valvario.mobile.bud.common.FlowFragment;
import com.valvario.mobile.bud.common.controls.SpinnerButton;
import com.valvario.mobile.bud.framework.DialogFactory;
import com.valvario.mobile.bud.framework.IButtonAction;
import com.valvario.mobile.bud.framework.services.ServiceCompletionHandlerImpl;
import com.valvario.mobile.bud.movemoney.transferfunds.TransferFundsFragment;
import com.valvario.mobile.shared.CurrencyFormat;
import com.valvario.mobile.shared.DateUtils;
import com.valvario.mobile.shared.domain.BaseMessage;
import com.valvario.mobile.shared.session.UserSessionInformation;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Manages showing details of an alert the user has selected
 */
@FragmentContentView(viewId = R.layout.native_alert_details)
public class AlertDetailsFragment extends BaseFragment {
    public static final String NATIVE_ALERT = "AlertFragment";
    protected TextView budgetAlertBody;
    private final String incomingDateFormat = "MM/dd/yyyy hh:mm:ss a";
    private BudgetSummaryAdapter budgetSummaryAdapter;
    private Alerts alert;
    @Bind(R.id.pay_now_button)
    protected SpinnerButton payNow;
    @Bind(R.id.header_date)
    protected TextView headerDate;
    @Bind(R.id.header_value)
    protected TextView headerValue;
    @Bind(R.id.body_text)
    protected TextView alertBody;
    @Bind(R.id.idscroll)
    protected ScrollView detailsView;
    @Bind(R.id.recyclerBudgetList)
    RecyclerView recyclerView;
    private View headerView;

    public AlertDetailsFragment() {
    }

    public static AlertDetailsFragment getNewInstance(Alerts alert) {
        AlertDetailsFragment fragment = new AlertDetailsFragment();
        fragment.alert = alert;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        headerView = inflater.inflate(R.layout.alert_budget_header, null);
        budgetAlertBody = (TextView) headerView.findViewById(R.id.budget_body_text);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        this.setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null) {
            Gson gson = new Gson();
            this.alert = gson.fromJson(savedInstanceState.getString("alert_details"), Alerts.class);
        }
        setTitle(getString(R.string.alerts_details_title));
        payNow.button.setText(R.string.alert_send_now);
        if (AlertCategory.BudgetSummary.equals(alert.getCategory())) {
            detailsView.setVisibility(View.GONE);
            populateBudgetData();
            bindData();
        } else {
            recyclerView.setVisibility(View.GONE);
            populateData();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("alert_details", new Gson().toJson(this.alert));
    }

    @OnClick(R.id.pay_now_button)
    protected void payNow() {
        Bundle bundle = new Bundle();
        if (alert.getBodyMessage() != null) {
            if (alert.getBodyMessage().getAttributes() != null) {
                AlertBodyAttributes attributes = alert.getBodyMessage().getAttributes();
                bundle.putString("TransferFundsFragment:ENTRY_CLASS_BUNDLE_KEY", NATIVE_ALERT);
                bundle.putString("maskedAccountNumber", attributes.getMaskedAccountNumber());
            }
        }
        replaceFragment(FlowFragment.getNewInstance(TransferFundsFragment.class, bundle));
    }

    /**
     * Populated according to the data that was selected
     */
    private void populateData() {
        headerDate.setText(getFormattedDate(alert.getDate()));
        headerValue.setText(alert.getSubject());
        if (alert.getDescription().contains("<")) {
            alertBody.setText(Html.fromHtml(alert.getDescription()));
        } else {
            alertBody.setText(alert.getDescription());
        }

        if (AlertCategory.BillPaymentReminde.equals(alert.getCategory())) {
            boolean isPrimaryDDA = false;
            boolean isPrimaryAgent = false;
            UserSessionInformation userSessionInformation = UserSessionInformation.getInstance();
            for (String type : AccountTypes.accountTypes) {
                if (alert.getBodyMessage().getAttributes().getMaskedAccountNumber().startsWith(type)) {
                    isPrimaryDDA = true;
                    break;
                }
            }
            if (!isPrimaryDDA && userSessionInformation.getEntitlement().equalsIgnoreCase("99")) {
                isPrimaryAgent = true;
            }
            if (!isPrimaryDDA && !isPrimaryAgent) {
                payNow.setVisibility(View.VISIBLE);
            } else {
                payNow.setVisibility(View.GONE);
            }
        }
    }

    private void populateBudgetData() {
        headerValue = (TextView) headerView.findViewById(R.id.header_value);
        headerDate = (TextView) headerView.findViewById(R.id.header_date);
        headerDate.setText(getFormattedDate(alert.getDate()));
        headerValue.setText(alert.getSubject());
        if (alert.getDescription().contains("<")) {
            budgetAlertBody.setText(Html.fromHtml(alert.getDescription()));
        } else {
            budgetAlertBody.setText(alert.getDescription());
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        getParentActivity().getMenuInflater().inflate(R.menu.menu_delete_alerts, menu);
        MenuItem unReadOption = menu.findItem(R.id.action_mark_as_unread);
        MenuItem deleteOption = menu.findItem(R.id.action_delete_alerts);
        unReadOption.setTitle(unReadOption.getTitle() + " " + getString(R.string.access_button));
        deleteOption.setTitle(deleteOption.getTitle() + " " + getString(R.string.access_button));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if (i == R.id.action_delete_alerts) {
            DialogFactory.createHtmlDialog(
                    getActivity(),
                    null,
                    getString(R.string.alert_delete),
                    new IButtonAction() {
                        @Override
                        public final void performAction() {
                            markDelete();
                        }
                    },
                    null,
                    getString(R.string.dialog_confirm),
                    getString(R.string.dialog_cancel),
                    "").show();
        } else if (i == R.id.action_mark_as_unread) {
            markAsUnread();
        }
        return true;

    }

    /**
     * Will delete the current alert
     */
    private void markDelete() {
        blockUI(true);
        getParentActivity().showLoadingSpinner();
        AlertBodyAttributes attributes = alert.getBodyMessage().getAttributes();
        MarkItemService markItemService = new MarkItemService(getActivity());
        String isAlert = "1072338";
        String surrogateId = attributes.getETSurrogateID();
        String accountNumber = attributes.getAccountNumber();
        String transactionId = attributes.getETTransactionID();
        markItemService.markItem(isAlert, surrogateId, accountNumber, transactionId, new ServiceCompletionHandlerImpl(this) {
            @Override
            public void handleSuccess(BaseMessage response) {
                blockUI(false);
                getParentActivity().hideLoadingSpinner(false);
                updateAlertCounter();
                Toast.makeText(getContext(), getString(R.string.alert_deleted), Toast.LENGTH_LONG).show();
                alert.setIsDeleted("True");
                goBack();
            }

            @Override
            public void onComplete() {
                blockUI(false);
                getParentActivity().hideLoadingSpinner();
            }
        });

    }

    /**
     * Will mark the current alert as unread
     */
    private void markAsUnread() {
        blockUI(true);
        getParentActivity().showLoadingSpinner();
        AlertBodyAttributes attributes = alert.getBodyMessage().getAttributes();
        MarkItemService markItemService = new MarkItemService(getActivity());
        String isAlert = "1072338";
        String surrogateId = attributes.getETSurrogateID();
        String accountNumber = attributes.getAccountNumber();
        String transactionId = attributes.getETTransactionID();
        ServiceCompletionHandlerImpl handler = new ServiceCompletionHandlerImpl(this) {
            @Override
            public void handleSuccess(BaseMessage response) {
                blockUI(false);
                getParentActivity().hideLoadingSpinner(false);
                updateAlertCounter();
                alert.setIsRead("False");
                goBack();
            }

            @Override
            public void onComplete() {
                blockUI(false);
                getParentActivity().hideLoadingSpinner();
            }
        };
        MarkItemRequest markItemRequest = new MarkItemRequest(isAlert, "False", "False", surrogateId, accountNumber, transactionId);
        markItemService.post(markItemRequest, new MarkItemService.MarkItemCallback(handler));
    }

    private void bindData() {
        List<BudgetCategory> budgetList = alert.getBodyMessage().getAttributes().getCategories().getCategoryList();
        if (budgetList != null) {
            budgetSummaryAdapter = new BudgetSummaryAdapter(budgetList);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager);
            budgetSummaryAdapter.headerView = headerView;
            recyclerView.setAdapter(budgetSummaryAdapter);
        }
    }

    private String getFormattedDate(String date) {
        String position;
        Locale locale = CurrencyFormat.getLocale();
        DateFormat dateFormat = new SimpleDateFormat(incomingDateFormat, locale);
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT-6"));
        String formattedDate = "";
        try {
            Date transactionDate = dateFormat.parse(date);
            formattedDate = new SimpleDateFormat(getString(R.string.alert_details_header_date), locale).format(transactionDate).replace(".", "");
            position = Locale.CANADA_FRENCH == CurrencyFormat.getLocale() ? formattedDate.substring(formattedDate.indexOf(" ") + 1, formattedDate.indexOf(" ", formattedDate.indexOf(" ") + 1)) : formattedDate.substring(0, formattedDate.indexOf(" "));
            formattedDate = formattedDate.replace(position, DateUtils.getMonthName(getResources(), transactionDate.getMonth() + 1));
        } catch (ParseException ignored) {
        }

        return formattedDate;
    }

    protected void showMessageDialog(String message) {
        if (isUiActive()) {
            DialogFactory.createSingleButtonDialog(
                    getParentActivity(),
                    null,
                    message,
                    new IButtonAction() {
                        @Override
                        public final void performAction() {
                        }
                    },
                    getString(R.string.ok)).show();
        }
    }

    public void updateAlertCounter() {
        getParentActivity();
    }

}
