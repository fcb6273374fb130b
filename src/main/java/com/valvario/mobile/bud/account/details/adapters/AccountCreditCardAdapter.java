/*
 * Builds the credit card details screen on top of the tabbed base adapter. bindModel runs the base
 * binding first, then rebuilds a floating menu whose items depend on reward points, balance
 * currency and the session entitlement. populateOverview fills the overview tab with available
 * credit, the credit limit and, for cards with no technology value, rows chosen by owner type.
 * populateTransactions shows an authorized section grouped by day with a signed total, then a
 * posted section grouped by date. The container saved in attachHeader and the last formatted
 * real-time timestamp are kept between calls.
 */
package com.valvario.mobile.bud.account.details.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.text.Html;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.account.DateUtils;
import com.valvario.mobile.bud.account.details.AccountDetailsAppbar;
import com.valvario.mobile.bud.account.details.AccountDetailsModel;
import com.valvario.mobile.bud.account.details.common.AccountDetailsOverviewListAdapter;
import com.valvario.mobile.bud.account.details.common.AccountDetailsTabbedAdapter;
import com.valvario.mobile.bud.account.details.common.AccountDetailsTransactionListAdapter;
import com.valvario.mobile.bud.account.pay_with_points.WebViewBaseActivity;
import com.valvario.mobile.bud.analytics.Analytics;
import com.valvario.mobile.bud.common.BaseFragment;
import com.valvario.mobile.bud.common.FlowFragment;
import com.valvario.mobile.bud.common.StatusCodes;
import com.valvario.mobile.bud.common.controls.FloatingMenu;
import com.valvario.mobile.bud.common.controls.InformationIcon;
import com.valvario.mobile.bud.framework.DialogFactory;
import com.valvario.mobile.bud.framework.IButtonAction;
import com.valvario.mobile.bud.locator.NetworkConnectivity;
import com.valvario.mobile.bud.movemoney.transferfunds.TransferFundsFragment;
import com.valvario.mobile.shared.DollarAmount;
import com.valvario.mobile.shared.session.UserSessionInformation;
import com.valvario.mobile.webservices.models.accounts.AccountType;
import com.valvario.mobile.webservices.models.accounts.RBCAccount;
import com.valvario.mobile.webservices.models.accounts.RBCTransaction;
import com.valvario.mobile.webservices.service.RealTimeInfo.RealTimeMessage;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.List;
import java.util.Locale;

public class AccountCreditCardAdapter extends AccountDetailsTabbedAdapter {

    /**
     * Keeps the last timestamp that formatted without error. A later bind with a null or
     * unparsable timestamp leaves the earlier value in place.
     */
    String realTimeTimestamp;
    /**
     * Saved in attachHeader; bindModel adds and removes the floating menu here, so attachHeader
     * must run first.
     */
    private ViewGroup container;
    /**
     * The menu added on the previous bind, removed before a new one is built.
     */
    private FloatingMenu fam;

    @Override
    public final void attachHeader(final BaseFragment fragment, final ViewGroup container, final AccountDetailsAppbar appbar) {
        // The base attach runs first and sets up the fragment and app bar state that this class
        // reads later through this.fragment.
        super.attachHeader(fragment, container, appbar);
        this.container = container;
    }

    @Override
    public final void bindModel(final AccountDetailsModel model) {
        // The base binding runs before the menu is rebuilt.
        super.bindModel(model);

        // Bound again when the real-time reply or more history comes; the menu added before is replaced.
        this.container.removeView(this.fam);
        // A new menu is made on every bind and stored in the field, so the next bind can remove it
        // from the container.
        FloatingMenu fam = this.fam = new FloatingMenu(this.fragment.getActivity());
        //FAM menu item will vary based on account details
        if (hasEnoughRewardPoints(model) && (isUsdAccount(model) || hasUnlimitedEntitlement())) {
            fam.menuResId = R.menu.fam_account_detail_credit_card_only_points;
            addFloatingMenu(this.container, fam);
        } else if (hasEnoughRewardPoints(model)) {
            fam.menuResId = R.menu.fam_account_detail_credit_card;
            addFloatingMenu(this.container, fam);
        } else if (!isUsdAccount(model) && !hasUnlimitedEntitlement()) {
            fam.menuResId = R.menu.fam_account_detail_credit_card_no_points;
            addFloatingMenu(this.container, fam);
        }

        // The listener captures this bind's model, so the tapped action uses the latest account.
        fam.itemClickListener = new FloatingMenu.OnItemClickListener() {
            @Override
            public final void onItemClick(final MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.fam_pay_now:
                        Analytics.trackEvent("Credit Card Account", "Tap", "Pay Now");
                        final Bundle args = new Bundle();
                        // The transfer flow receives the card under "to_account", so it is the
                        // destination of the payment.
                        args.putSerializable("to_account", model.account);
                        final FlowFragment flowFragment = FlowFragment.getNewInstance(TransferFundsFragment.class, args);
                        AccountCreditCardAdapter.this.fragment.replaceFragment(flowFragment);
                        break;
                    case R.id.fam_pay_back_with_points:
                        Analytics.trackEvent("Credit Card Account", "Tap", "Pay Back With Points");
                        //retrieve the account code and pass it to the webview
                        final Activity activity = AccountCreditCardAdapter.this.fragment.getActivity();
                        final Intent intent = new Intent(activity, WebViewBaseActivity.class);
                        // The web view activity reads the short number and the account type code
                        // from these extras.
                        intent.putExtra(WebViewBaseActivity.PAY_WITH_POINTS_SHORT_NUMBER_KEY, model.account.getShortNumber());
                        //converting account 'type' to be passed to the webview. Credit is 'V', anything else is '' (empty)
                        String accType = "";
                        // Only the CreditAccount type maps to "V"; every other type sends an empty
                        // string.
                        if (model.account.getTypeName() == AccountType.CreditAccount) {
                            accType = "V";
                        }
                        intent.putExtra(WebViewBaseActivity.PAY_WITH_POINTS_ACCOUNT_TYPE_KEY, accType);

                        if (NetworkConnectivity.isConnected(activity.getApplicationContext())) {
                            // The request is started from the activity, so its result returns to
                            // the activity's onActivityResult and not to this fragment.
                            activity.startActivityForResult(intent, WebViewBaseActivity.PAY_WITH_POINTS_REQUEST_CODE);
                        } else {
                            // The message resource holds markup; Html.fromHtml turns it into plain
                            // text for the dialog.
                            final String message = Html.fromHtml(activity.getString(R.string.no_internet_connectivity_message)).toString();
                            // The OK button only closes the dialog; its action does nothing.
                            final IButtonAction ok = new IButtonAction() {
                                @Override
                                public void performAction() {
                                }
                            };

                            DialogFactory.createSingleButtonDialog(activity, null, message, ok, activity.getResources().getString(R.string.ok)).show();
                        }
                        break;
                    default:
                        // Only the two items above are handled; any other item id throws.
                        throw new RuntimeException("unknown FAM item clicked " + item);
                }
            }//EoF onItemClick
        };
    }

    /**
     * True when the account has at least 4300 reward points
     */
    private static boolean hasEnoughRewardPoints(final AccountDetailsModel model) {
        // A null point value counts as too few. A non-numeric value makes parseInt throw
        // NumberFormatException.
        return model.account.getRewardPoints() != null && Integer.parseInt(model.account.getRewardPoints()) >= 4300;
    }

    private static boolean hasUnlimitedEntitlement() {
        // The entitlement string is compared to "99" ignoring case.
        return UserSessionInformation.getInstance().getEntitlement().equalsIgnoreCase("99");
    }

    /**
     * Checks accountBalance object's 'currency'
     *
     * @param model AccountDetails model
     * @return returns true if account is USD else return false
     */
    private static boolean isUsdAccount(final AccountDetailsModel model) {
        // A null balance counts as not USD; otherwise the balance's currency code must equal "USD"
        // exactly.
        return model.account.getBalance() != null && model.account.getBalance().getCurrency().equals("USD");
    }

    /**
     * Following method sets the properties of the FAM menu
     *
     * @param container the actual menu gets added to the this container
     * @param fam       the floating menu that gets added
     */
    private static void addFloatingMenu(final ViewGroup container, final FloatingMenu fam) {
        final CoordinatorLayout.LayoutParams layoutParams = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Places the menu in the bottom-right corner of the coordinator layout with fab_padding on
        // all sides.
        layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        int padding = container.getContext().getResources().getDimensionPixelSize(R.dimen.fab_padding);

        fam.setLayoutParams(layoutParams);
        fam.setFocusable(false);
        fam.setPadding(padding, padding, padding, padding);

        // setTranslationZ exists only from API 21 (Lollipop), so older devices skip the raise.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            fam.setTranslationZ(40);
        }
        container.addView(fam);
    }

    @Override
    protected final void populateOverview(final AccountDetailsOverviewListAdapter listAdapter, final AccountDetailsModel model) {
        //need for resourcing labels and text
        final Context context = this.fragment.getContext();
        final Resources resources = context.getResources();
        final String notApplicable = resources.getString(R.string.not_applicable);

        final RBCAccount account = model.account;
        final String technology = account.getTechnology();
        final String ownerType = account.getownerType();

        // The real-time timestamp can be null; it is formatted only when present.
        String millis = model.realTimeMessage.getRealTimeBalanceTimestamp();

        final View infoView = new InformationIcon(context, R.string.info_credit_card_overview);
        infoView.setPadding(resources.getDimensionPixelOffset(R.dimen.keyline1), 0, 0, 0);
        ((InformationIcon) infoView).fragment = this.fragment;
        // An information icon is attached as the overview list's footer; it is given the fragment
        // it needs.
        listAdapter.footerView = infoView;

        final DollarAmount availableCredit = model.realTimeMessage.getRealTimeBalance();
        // The real-time balance is hidden (null) when it is missing or when the reply carries
        // either of the two listed status codes.
        final DollarAmount realTimeBalance = (availableCredit == null || model.realTimeMessage.getStatusCode().equalsIgnoreCase("33006") ||
                model.realTimeMessage.getStatusCode().equalsIgnoreCase("33003"))
                ? null
                : availableCredit;

        if (millis != null) {
            try {
                // On a ParseException the field keeps its earlier value.
                this.realTimeTimestamp = DateUtils.formatAsOfDateTime(resources, millis);
            } catch (final ParseException e) {
                e.getMessage();
            }
        }

        // With a technology value, the "as of" subtitle shows whenever a timestamp exists, even if
        // the balance is null. Without one, the subtitle needs both a balance and a timestamp.
        // Every other case gets an empty subtitle.
        if (technology != null) {
            if (this.realTimeTimestamp != null) {
                listAdapter.addSubtitledDollarAmountRowWithHelp(resources.getString(R.string.available_credit), resources.getString(R.string.available_credit_as_of) + " " + this.realTimeTimestamp, realTimeBalance);
            } else {
                listAdapter.addSubtitledDollarAmountRowWithHelp(resources.getString(R.string.available_credit), "", realTimeBalance);
            }
        } else if (realTimeBalance != null && this.realTimeTimestamp != null) {
            listAdapter.addSubtitledDollarAmountRowWithHelp(resources.getString(R.string.available_credit), resources.getString(R.string.available_credit_as_of) + " " + this.realTimeTimestamp, realTimeBalance);
        } else {
            listAdapter.addSubtitledDollarAmountRowWithHelp(resources.getString(R.string.available_credit), "", realTimeBalance);
        }
        // Every owner type except "LimitedAuthUser" gets a credit limit row in its own toggled
        // group. That group is closed here only when technology is set.
        if (!ownerType.equals("LimitedAuthUser")) {
            listAdapter.addToggledSubFooter();
            listAdapter.addSimpleDollarAmountRow(resources.getString(R.string.credit_limit), account.getCreditLimit());
            if (technology != null) {
                listAdapter.addSubFooter();
            }
        }

        // The owner-type statement rows below appear only for cards with no technology value.
        if (technology == null) {
            //Appropriate Statement group for the selected card
            switch (ownerType) {
                // Unlimited authorized users get no statement rows.
                case "UnlimitedAuthUser":
                    break;
                case "LimitedAuthUser":
                    // For limited users the credit limit is labelled as the monthly card limit.
                    // This row and each cash row below are added only when their value is not
                    // null, each in its own toggled group.
                    final DollarAmount mthLimit = account.getCreditLimit();
                    if (mthLimit != null) {
                        listAdapter.addToggledSubFooter();
                        listAdapter.addSimpleDollarAmountRow(resources.getString(R.string.monthly_card_limit), mthLimit);
                        listAdapter.addSubFooter();
                    }

                    if (account.getCurrentCashBalance() != null) {
                        listAdapter.addToggledSubFooter();
                        listAdapter.addSimpleDollarAmountRow(resources.getString(R.string.current_cash_Advance), account.getCurrentCashBalance());
                        listAdapter.addSubFooter();
                    }
                    if (account.getMonthlyCashLimit() != null) {
                        listAdapter.addToggledSubFooter();
                        listAdapter.addSimpleDollarAmountRow(resources.getString(R.string.monthly_cash_advance), account.getMonthlyCashLimit());
                        listAdapter.addSubFooter();
                    }
                    if (account.getCashAdvanceAvailable() != null) {
                        listAdapter.addToggledSubFooter();
                        listAdapter.addSimpleDollarAmountRow(resources.getString(R.string.available_cash_advance), account.getCashAdvanceAvailable());
                        listAdapter.addSubFooter();
                    }
                    break;
                default:
                    //statement due date
                    final String statementDueDate = formatDateOr(account.getDueDate(), notApplicable);
                    listAdapter.addSimpleRow(resources.getString(R.string.statement_due_date), statementDueDate);

                    //minimum payment
                    final String minPayment = account.getMinimumPayment();
                    // The minimum payment is shown as the raw string from the account, without
                    // dollar formatting. The sub-footer closes the due-date and payment group.
                    listAdapter.addSimpleRow(resources.getString(R.string.minimum_payment), minPayment);
                    listAdapter.addSubFooter();

                    // the following rows belong to the same group
                    listAdapter.addToggledSubFooter();
                    // Last Statement
                    listAdapter.addSimpleDollarAmountRow(resources.getString(R.string.last_statement_balance), account.getLastStatementBalance());

                    //date element
                    final String lastStatementDate = formatDateOr(account.getLastStatement(), notApplicable);
                    listAdapter.addSimpleRow(resources.getString(R.string.last_statement_date), lastStatementDate);
                    listAdapter.addSubFooter();

                    if (account.getRewardPoints() != null) {
                        listAdapter.addToggledSubFooter();
                        //insert formatting for points
                        final int point = Integer.parseInt(account.getRewardPoints());
                        final String formattedPoints = NumberFormat.getIntegerInstance(Locale.getDefault()).format(point);
                        listAdapter.addToggledSimpleRow(resources.getString(R.string.total_rbc_reward_points), formattedPoints);
                        listAdapter.addSubFooter();
                    }
                    break;
            }//eo switch ownerType
        }//eo if technology == null
    }

    @Override
    protected final void populateTransactions(final AccountDetailsTransactionListAdapter listAdapter, final AccountDetailsModel model) {
        final RealTimeMessage realTimeMessage = model.realTimeMessage;
        final Context context = this.fragment.getContext();
        final Resources resources = context.getResources();

        // Any of the three listed status codes replaces the authorized section with a header and
        // an error message chosen by StatusCodes. The posted section still follows.
        final String rtStatusCode = realTimeMessage.getStatusCode();
        if (rtStatusCode.equals("33003") || rtStatusCode.equals("33006") || rtStatusCode.equals("33999")) {
            //add error message
            listAdapter.addHeaderRow(resources.getString(R.string.authorized_transactions), "", R.string.help_credit_card_transactions_authorized_transactions);
            listAdapter.addMessageRow(resources.getString(StatusCodes.getErrorMessageIdFromString(rtStatusCode)));
        } else {
            //authorized transactions
            final List<RBCTransaction> authorizedTransactions = realTimeMessage.getAuthorizedTransactions();
            final String realTimeTimestamp = realTimeMessage.getRealTimeBalanceTimestamp();
            // "N/A" stays as the subtitle when formatting the timestamp throws any exception,
            // including for a null timestamp.
            String authSubtitle = "N/A"; //default value
            try {
                authSubtitle = resources.getString(R.string.available_credit_as_of) + " " + DateUtils.formatAsOfDateTime(resources, realTimeTimestamp);
            } catch (final Exception e) { //ignore the exception and keep the 'N/A' label
            }
            listAdapter.addHeaderRow(resources.getString(R.string.authorized_transactions), authSubtitle, R.string.help_credit_card_transactions_authorized_transactions);
            // A null authorized list gives a message row. An empty list gives no groups but still
            // ends with a zero total row.
            if (authorizedTransactions == null) {
                listAdapter.addMessageRow(resources.getString(R.string.authorized_transactions_not_available));
            } else {
                //next holds the transaction being processed, grouped by date below
                int index = 0;
                RBCTransaction next = null;
                if (authorizedTransactions.size() > 0) {
                    next = authorizedTransactions.get(0);
                    index++;
                }
                // The running total starts at zero. Debits add and credits subtract, so a debit of
                // 10 and a credit of 3 give 7.
                DollarAmount sum = new DollarAmount("0");
                while (next != null) {
                    final String dateTime = next.getDate();
                    // Grouping uses only the part before the last "T": "D1T10:00" and "D1T18:30"
                    // fall in the same "D1" group. Each date must contain a "T", or substring(0,
                    // -1) throws.
                    final String date = dateTime.substring(0, dateTime.lastIndexOf("T"));
                    listAdapter.addSubHeaderRow(date);
                    while (next != null) {
                        //stop when the transaction belongs to another date
                        if (!next.getDate().substring(0, next.getDate().lastIndexOf("T")).equals(date)) {
                            break;
                        }
                        final DollarAmount amount = next.getAmount();
                        if (!next.getDebit()) {
                            sum.subtract(amount);
                        } else {
                            sum.add(amount);
                        }
                        // The third argument is the inverse of the debit flag, and the row keeps
                        // the full date-time string.
                        listAdapter.addRow(next.getDataForKey("description"), amount, !next.getDebit(), next.getDate()); //transaction date

                        if (index < authorizedTransactions.size()) {
                            next = authorizedTransactions.get(index++);
                        } else {
                            next = null;
                        }
                    }
                    listAdapter.addSubFooterRow();
                }
                boolean shaded = listAdapter.shaded;
                // The adapter's shading flag is flipped first, and the new value is given to the
                // total row.
                listAdapter.shaded = !shaded; //flip the shaded
                listAdapter.rows.add(listAdapter.new TotalRow(sum, listAdapter.shaded));
            }
        }
        //posted transactions
        final List<RBCTransaction> postedTransactions = model.account.getRbcTransactionsList();
        addPostedTransactions(listAdapter, postedTransactions);
    }

    /**
     * Adds the posted transactions section, grouped by date
     */
    private void addPostedTransactions(final AccountDetailsTransactionListAdapter listAdapter, final List<RBCTransaction> postedTransactions) {
        final Context context = this.fragment.getContext();
        final Resources resources = context.getResources();
        // The posted header always appears, with an empty subtitle and its own help text.
        listAdapter.addHeaderRow(resources.getString(R.string.posted_transactions), "", R.string.help_credit_card_transactions_posted_transactions);
        if (postedTransactions != null) {
            //next holds the transaction being processed, grouped by date below
            int index = 0;
            RBCTransaction next = null;
            if (postedTransactions.size() > 0) {
                next = postedTransactions.get(0);
                index++;
            }
            while (next != null) {
                final String date = next.getDate();
                listAdapter.addSubHeaderRow(date);
                while (next != null) {
                    //stop when the transaction belongs to another date
                    if (!next.getDate().equals(date)) {
                        break;
                    }
                    // Posted rows always pass false as the third argument, whatever the
                    // transaction's debit flag.
                    listAdapter.addRow(next.getDataForKey("description"), next.getAmount(), false, next.getDate());

                    if (index < postedTransactions.size()) {
                        next = postedTransactions.get(index++);
                    } else {
                        next = null;
                    }
                }
                listAdapter.addSubFooterRow();
            }
        } else {
            // A null posted list gives a message row instead of date groups; an empty list gives
            // only the header.
            listAdapter.addMessageRow(resources.getString(R.string.posted_transactions_not_available));
        }
    }
}//Eof class
