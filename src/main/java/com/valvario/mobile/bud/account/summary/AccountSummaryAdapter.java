/*
 * Feeds a RecyclerView one row per account, plus a trailing row that starts a credit card
 * application when that row is enabled. View type 0 is a top-level account, 1 is an account whose
 * parent id is set (drawn with extra left padding), and 2 is the trailing apply row;
 * getItemViewType, onCreateViewHolder and onBindViewHolder all rely on this numbering. Tapping an
 * account row logs an analytics event and, for some account types, swaps in a details fragment.
 * The apply row and the error banner's retry both go through openCreditCardApplication, which
 * opens a web view when online and otherwise shows a retry banner.
 */
package com.valvario.mobile.bud.account.summary;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.account.AccountUtils;
import com.valvario.mobile.bud.account.details.AccountDetailsFragment;
import com.valvario.mobile.bud.account.pay_with_points.WebViewBaseActivity;
import com.valvario.mobile.bud.analytics.Analytics;
import com.valvario.mobile.bud.common.system_util.AndroidUtil;
import com.valvario.mobile.bud.framework.Application;
import com.valvario.mobile.bud.framework.BannerFactory;
import com.valvario.mobile.bud.framework.ErrorOverlayInterface;
import com.valvario.mobile.bud.locator.NetworkConnectivity;
import com.valvario.mobile.shared.CurrencyFormat;
import com.valvario.mobile.shared.DollarAmount;
import com.valvario.mobile.shared.session.UserSessionInformation;
import com.valvario.mobile.webservices.models.accounts.RBCAccount;

import java.util.List;

public class AccountSummaryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ErrorOverlayInterface{
	/**
	 * Host fragment; its activity, wrapper view and recycler view are used for resources,
	 * navigation and error banners.
	 */
	AccountSummaryFragment fragment;
	Application application;
	private List<RBCAccount> accounts;
	/**
	 * When true, one extra position is added after the last account.
	 */
	private boolean showOpenNewCardRow = false;

	public class ViewHolder extends RecyclerView.ViewHolder {
		public TextView accountNumber;
		public TextView accountTitle;
		public TextView accountAmount;
		public TextView accountCurrency;

		public ViewHolder(View v) {
			super(v);
			accountTitle = (TextView) v.findViewById(R.id.account_title);
			accountNumber = (TextView) v.findViewById(R.id.account_number);
			accountAmount = (TextView) v.findViewById(R.id.account_amount);
			accountCurrency = (TextView) v.findViewById(R.id.account_currency);
		}
	}

	public class OpenNewCardViewHolder extends RecyclerView.ViewHolder
	{
		public TextView creditCardOption;
		public ImageView newCardImage;

		public OpenNewCardViewHolder(View itemView) {
			super(itemView);

			creditCardOption = (TextView) itemView.findViewById(R.id.cc_option);
			newCardImage = (ImageView) itemView.findViewById(R.id.your_accounts_open_new_image);

			itemView.setOnClickListener(applyCardListener);
			creditCardOption.setOnClickListener(applyCardListener);
		}
	}

	/**
	 * The apply row can only appear when the session entitlement is not "5" and the client type is
	 * Personal; in that case pendingCardApplication alone decides.
	 */
	public AccountSummaryAdapter(List<RBCAccount> accounts, AccountSummaryFragment fragment, boolean pendingCardApplication) {
		this.fragment = fragment;
		this.application = (Application) fragment.getActivity().getApplication();
		this.accounts = accounts;
		UserSessionInformation currentUserInfo = UserSessionInformation.getInstance();
		if (!currentUserInfo.getEntitlement().equalsIgnoreCase("5") && currentUserInfo.getClientType().name().equalsIgnoreCase("Personal")) {
		    showOpenNewCardRow = pendingCardApplication;
		}
	}

	@Override
	public int getItemCount() {
		// For example, 3 accounts with the apply row enabled give 4 items, and the last one is
		// type 2.
		return showOpenNewCardRow ? accounts.size() + 1 : accounts.size();
	}

	@Override
	public int getItemViewType(int position) {
		// The last-position check runs first, so the apply row's position, which has no matching
		// account, never reaches accounts.get.
		if(position == (getItemCount() - 1) && showOpenNewCardRow)
			return 2;
		else if(accounts.get(position).getParentAccountId() != null)
			return 1;
		else
			return 0;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		LinearLayout itemView;
		RecyclerView.ViewHolder itemViewHolder;
		if (viewType == 2)
		{
			itemView = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.account_summary_apply_now, parent, false);
			itemViewHolder = this.new OpenNewCardViewHolder(itemView);
		}
		else
		{
			itemView = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.row_account_summary, parent, false);

			// The row is inflated again here based on screen size, and the large layout gets a
			// bottom padding of 10 pixels; any exception in this block is swallowed, and the
			// holder wraps whichever row was last assigned to itemView.
			try {
				if (!AndroidUtil.isLargeScreen(parent.getContext())) {
					itemView = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.row_account_summary, parent, false);
				} else {
					itemView = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.row_account_summarylarge, parent, false);
					itemView.setPadding(itemView.getPaddingLeft(),itemView.getPaddingTop(), itemView.getPaddingRight(), 10);
				}
				// Child accounts (type 1) are indented by the keyline3 dimension.
				if (viewType == 1) {
					itemView.setPadding(fragment.getActivity().getResources().getDimensionPixelOffset(R.dimen.keyline3), itemView.getPaddingTop(), itemView.getPaddingRight(), itemView.getPaddingBottom());
				}
			} catch (Exception ex) {

			}

			itemViewHolder = this.new ViewHolder(itemView);
		}

		return itemViewHolder;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		// The apply row has no account, so only types 0 and 1 are bound here; every row still gets
		// the striped background at the end.
		if (getItemViewType(position) != 2) {

			// Get the requested account
			final RBCAccount account = accounts.get(position);

			ViewHolder itemView = (ViewHolder) holder;
			String accountCurrency;
			// Defaults used when the balance is missing: a not-available label and matching spoken
			// text.
			String amountWithCurrency = getStringRes(R.string.account_summary_not_available);
			String contentDescription = getStringRes(R.string.access_not_available);

			// Get the balance for the account if it exists and construct the full string
			DollarAmount balance = account.getBalance();
			if (balance != null) {
				accountCurrency = balance.getCurrency();

				// The currency label is blanked when it is missing or, after lowercasing, equals
				// AccountUtils.currencyCode, so only other currencies are shown.
				if (accountCurrency == null || AccountUtils.currencyCode.equals(accountCurrency.toLowerCase())) {
					accountCurrency = "";
				}

				amountWithCurrency = CurrencyFormat.formatCents(balance);
				contentDescription = CurrencyFormat.formatDollars(fragment.getContext(), balance);
			} else {
				accountCurrency = "";
			}

			String accountTitle = AccountUtils.valueOrDefault(account.getName(), account.getNickName());
			itemView.accountTitle.setText(accountTitle);
			String accountNumber = AccountUtils.formatAccountNumber(account, account.getTypeName());
			itemView.accountNumber.setText(accountNumber);
			itemView.accountNumber.setContentDescription(getStringRes(R.string.access_account_number) + " " + accountNumber);
			itemView.accountCurrency.setText(accountCurrency);
			itemView.accountCurrency.setContentDescription(CurrencyFormat.spaceOutCharacters(accountCurrency));
			itemView.accountAmount.setText(amountWithCurrency);
			itemView.accountAmount.setVisibility(View.VISIBLE);

			itemView.accountAmount.setContentDescription(contentDescription);

			itemView.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					String analyticsAction = "";
					Boolean viewActivity = false;

					// The account type decides the analytics label and navigation: banking, loan,
					// mortgage, homeline and credit accounts open the details fragment; investment
					// and special-deposit accounts are only tracked; any other type does neither.
					switch (account.getTypeName()) {

						case DemandDeposit:
							analyticsAction = "Select Banking Account";
							viewActivity = true;
							break;

						case LoanAccount:
						case MortgageAccount:
						case HomelineAccount:
							analyticsAction = "Select Loan Mortgages";
							viewActivity = true;
							break;

						case CreditAccount:
							analyticsAction = "Select Credit Card";
							viewActivity = true;
							break;

						case InvestmentAccount:
						case SpecialDeposit:
							analyticsAction = "Select Investment Card";
							viewActivity = false;
							break;

						default:
							break;
					}

					if (!analyticsAction.equals(""))
						Analytics.trackEvent("Accounts", "Tap", analyticsAction);

					if (viewActivity){
					    AccountDetailsFragment details = AccountDetailsFragment.newInstance(account);
					    fragment.replaceFragment(details);
					}
				}
			});
		}

		// Even positions use the even background and odd ones the odd background, and this
		// includes the apply row.
		int backgroundSelector = position % 2 == 0 ? R.drawable.bg_list_item_even : R.drawable.bg_list_item_odd;
		Context context = holder.itemView.getContext();
		holder.itemView.setBackground(ContextCompat.getDrawable(context, backgroundSelector));
	}

	/**
	 * Resolves strings through the application object stored in the constructor.
	 */
	private String getStringRes(@StringRes int resId) {
		return application.getString(resId);
	}

	@Override
	public void onErrorOverlayClicked(int statusCode) {

		// A retry from the banner repeats the whole attempt, so connectivity is checked again.
		openCreditCardApplication();
	}

	/**
	 * Shared by the apply row and its option text; both are wired up in OpenNewCardViewHolder.
	 */
	View.OnClickListener applyCardListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			Analytics.trackEvent("Accounts", "Tap", "Apply For Credit Card");
			openCreditCardApplication();
		}
	};

	private void openCreditCardApplication()
	{
		int [] wrapperLocation = new int[2];
		fragment.wrapperView.getLocationOnScreen(wrapperLocation);
		// Decides between opening the application web view and showing the offline banner.
		boolean isConnectedToInternet = fragment != null? NetworkConnectivity.isNetworkAvailable(fragment.getParentActivity()) : false;

		if (isConnectedToInternet)
		{
			Intent intent = new Intent(fragment.getContext(), WebViewBaseActivity.class);
			// The same constant serves as both the extra's key and its value.
			intent.putExtra(WebViewBaseActivity.CREDIT_CARD_OPEN, WebViewBaseActivity.CREDIT_CARD_OPEN);
			fragment.getActivity().startActivity(intent);
		}
		else
		{

			String error_msg = getStringRes(R.string.no_internet_connectivity_message);

			BannerFactory.Banner banner = fragment.showErrorOverlay(error_msg, R.string.try_again, fragment.wrapperView, this);
			// Pads the banner's root by the recycler view's top position within its parent, so the
			// banner content starts where the list starts.
			int summaryRecyclerTopCoordinate = fragment.recyclerView.getTop();
			banner.rootView.setPadding(0, summaryRecyclerTopCoordinate, 0, 0);
		}
	}
}
