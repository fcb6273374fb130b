/*
 * Shows a list of payees or account objects in a dialog and records which row the user taps as the
 * selected account. Callers set it up through setters (accounts, formatter, title, button text,
 * visibility flags) before showing it. onCreateView builds the list adapter over the accounts
 * list, and onResume copies the title, add-button text and button visibility onto the views.
 * Tapping a row stores that item in selectedAccount, while Cancel and Add record buttonTapped;
 * each of these dismisses the dialog, and onDismiss then calls the dismiss listener and reports
 * Add as BUTTON_POSITIVE and anything else as BUTTON_NEGATIVE.
 */
package com.valvario.mobile.bud.account.picker;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.account.AccountUtils;
import com.valvario.mobile.shared.CurrencyFormat;
import com.valvario.mobile.shared.DollarAmount;
import com.valvario.mobile.webservices.models.accounts.RBCAccount;
import com.valvario.mobile.webservices.models.payees.Payee;

import java.util.ArrayList;
import java.util.List;

/**
 * A DialogFragment containing a list of accounts.
 * Items can be either payees or RBC accounts.
 * The object stores which account has been selected.
 */

public class AccountPickerListDialog<T extends Object> extends DialogFragment {

	/**
	 * Records which bottom button closed the dialog; onDismiss maps ADD to BUTTON_POSITIVE and
	 * every other value, including null after a row tap, to BUTTON_NEGATIVE.
	 */
	public enum ButtonTapped {
		CANCEL,
		ADD
	}

	/**
	 * Handed to the adapter in onCreateView, so it has to be set before the view is created; a
	 * null list also makes invalidateDialogTitle skip its updates.
	 */
	private List<T> accounts;
	/**
	 * Set when a row is tapped or through setSelectedAccount, and read by callers after dismissal;
	 * a button tap leaves it unchanged.
	 */
	private T selectedAccount;
	private DialogInterface.OnDismissListener onDismissListener;
	private DialogInterface.OnClickListener onClickListener;
	private TextView dialogTitle;
	private Button addClient;
	private Button cancelView;
	/**
	 * When set, it takes precedence over showFullAccountNumber for payee rows.
	 */
	private IAccountFormatter accountFormatter;
	private String addButtonText;
	private boolean hideClientBtn = false;
	/**
	 * Zero means no title resource was given, and invalidateDialogTitle then leaves the title view
	 * as the layout defines it.
	 */
	private int titleResource = 0;
	private boolean showFullAccountNumber = false;
	/**
	 * Passed straight to setVisibility on each row's bottom layout, so it must be View.VISIBLE,
	 * View.INVISIBLE or View.GONE.
	 */
	private int bottomLayoutVisibility = View.VISIBLE;
	/**
	 * Package-private and null until one of the two buttons is tapped.
	 */
	ButtonTapped buttonTapped;

	public boolean isShowFullAccountNumber() {
		return showFullAccountNumber;
	}
	public void setShowFullAccountNumber(boolean showFullAccountNumber) {
		this.showFullAccountNumber = showFullAccountNumber;
	}
	/**
	 * Returns a raw-typed instance; the caller fixes T by the variable it assigns to.
	 */
	public static AccountPickerListDialog getNewInstance() {
			return new AccountPickerListDialog();
	}

	@Override
	public void onResume() {
		super.onResume();
		Window window = getDialog().getWindow();
		// Full-width, content-height window centred on screen.
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER);
		// The setters only store values; these calls copy them onto the views found in
		// onCreateView, so values set after the dialog has resumed are not shown until the next
		// resume.
		invalidateDialogTitle();
		invalidateClientButton();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_account_picker_dialog, container);
		// Android requires window features to be requested before content is added, so the title
		// bar is removed here during view creation.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialogTitle = (TextView) view.findViewById(R.id.dialog_title);
		addClient = (Button) view.findViewById(R.id.btn_add_client);
		ListView dialogList = (ListView) view.findViewById(R.id.dialog_list);
		// ArrayAdapter wraps this list object rather than a copy, and the row click handler later
		// reads the same list by position.
		dialogList.setAdapter(new ListAdapter(getActivity(), accounts));
		cancelView = (Button) view.findViewById(R.id.btn_cancel);
		cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Set before dismiss so that onDismiss, which runs as part of dismissal, sees
				// which button was used.
				buttonTapped = ButtonTapped.CANCEL;
				AccountPickerListDialog.this.dismiss();
			}
		});

		addClient.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				buttonTapped = ButtonTapped.ADD;
				AccountPickerListDialog.this.dismiss();
			}
		});

		return view;
	}

	public void setBottomLayoutVisibility(int bottomLayoutVisibility) {
		this.bottomLayoutVisibility = bottomLayoutVisibility;
	}

	public  void hideAddClientButton () {
		hideClientBtn = true;
	}

	public void showAddClientButon() {
		hideClientBtn = false;
	}

	/**
	 * Hiding the add button switches Cancel to the primary theme colour, and showing it switches
	 * Cancel back to body_text_2; both buttons must already have been found in onCreateView.
	 */
	private void invalidateClientButton() {
		if(hideClientBtn){
			addClient.setVisibility(View.GONE);
			cancelView.setTextColor(ContextCompat.getColor(getContext(), R.color.theme_primary));
		} else {
			addClient.setVisibility(View.VISIBLE);
			cancelView.setTextColor(ContextCompat.getColor(getContext(), R.color.body_text_2));
		}
	}

	/**
	 * Binds each item by its runtime type: Payee and RBCAccount items get a name, number and
	 * balance, while an item of any other type gets an empty name and no number.
	 */
	private class ListAdapter extends ArrayAdapter<T> {
		public ListAdapter(Context context, List<T> items) {
			super(context, R.layout.row_single_account, items);
		}

		/**
		 * Gets a View that displays the data at the specified position in the data set. 
		 * The View is sent to convertView if it is not null.
		 *
		 * @param position 	The position of the item within the adapter's data set of the item whose view we want.
		 * @param convertView 	The old view to reuse, if possible.
		 * @param parent 	The parent that this view will eventually be attached to.
		 * @return 	A View corresponding to the data at the specified position.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Per-row values start empty or null, so an item of neither type, or a payee whose
			// number is hidden, renders blank fields.
			RBCAccount rbcAccount = null;
			String name = "";
			String acctNum = "";
			DollarAmount balance = null;
			StringBuilder contentDescription = new StringBuilder();

			ViewHolder viewHolder;
			// View-holder pattern: a new row looks up its child views once and caches them in the
			// tag, and a recycled row reuses them, so every field below has to be reset for the
			// new item.
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_single_account, parent, false);
				viewHolder = new ViewHolder();
				viewHolder.accountName = (TextView) convertView.findViewById(R.id.account_name);
				viewHolder.accountNumber = (TextView) convertView.findViewById(R.id.account_number);
				viewHolder.accountBalance = (TextView) convertView.findViewById(R.id.account_balance);
				viewHolder.accountCurrency = (TextView) convertView.findViewById(R.id.account_currency);
				viewHolder.bottomLayout = (LinearLayout) convertView.findViewById(R.id.row_single_account_bottom_layout);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			viewHolder.bottomLayout.setVisibility(bottomLayoutVisibility);
			final T item = getItem(position);
			// Odd positions get theme_bg_3 and even ones theme_bg_2; for example, position 0 gives
			// bg_2, positions 1 and 3 give bg_3, and position 2 gives bg_2.
			if (position % 2 != 0 || position == 1) {
				convertView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.theme_bg_3));
			} else {
				convertView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.theme_bg_2));
			}

			// A null item skips all text and description updates; only the click listener below is
			// replaced.
			if (item != null) {

				if (item instanceof Payee) {
					// The nickname wins, and a null or empty nickname falls back to the full name.
					name = ((Payee) item).getNickName();
					if (TextUtils.isEmpty(name)) {
						name = (((Payee) item).getName());
					}

					Payee account = (Payee) item;
					// A payee is treated this way only when its id equals the string 6500, its
					// short description is IEC or VI, and its type is Other (ignoring case); such
					// a payee shows neither a number nor a balance.
					boolean isIECAccount =  (account.getPayeeId() != null && account.getPayeeId().equals("6500") && (account.getShortDescription().equals("IEC") || account.getShortDescription().equals("VI")) && account.getType() != null && account.getType().equalsIgnoreCase("Other")) ? true : false;

					if(!isIECAccount){
						// The number comes from the custom formatter if one is set, else from the
						// full formatted number when showFullAccountNumber is on, else from the
						// raw account number.
						if (AccountPickerListDialog.this.accountFormatter != null) {
							acctNum = AccountPickerListDialog.this.accountFormatter.formatAccountNumber(((Payee) item).getAccountNumber());
						} else if (showFullAccountNumber) {
							acctNum = AccountUtils.formatPayeeAccountNumber((Payee)item,((Payee) item).getAccountType());
						} else {
							acctNum = ((Payee) item).getAccountNumber();
						}
						balance = ((Payee) item).getBalance();
					} else {
						// Recycled rows get the number view set back to VISIBLE below when a
						// later item has a number.
						viewHolder.accountNumber.setVisibility(View.GONE);
					}
				}
				if (item instanceof RBCAccount) {
					rbcAccount = ((RBCAccount) item);
					// Only a null nickname falls back to the name; unlike a payee, an empty
					// nickname is kept.
					name = rbcAccount.getNickName() == null ? rbcAccount.getName() : rbcAccount.getNickName();
					acctNum = AccountUtils.formatAccountNumber((RBCAccount) item, rbcAccount.getTypeName());
					// The balance is read only when the type name is known; otherwise the row
					// shows the not-applicable text further down.
					if (rbcAccount.getTypeName() != null) {
						balance = rbcAccount.getBalance();
					}
				}

				// Adding content descriptions for accessibility
				if (viewHolder.accountName != null) {
					viewHolder.accountName.setText(name);
					contentDescription.append(name);
				}
				if (viewHolder.accountNumber != null) {
					// An empty number hides the view, so the row does not keep the number of the
					// item it showed before.
					if(!TextUtils.isEmpty(acctNum)) {
						viewHolder.accountNumber.setText(acctNum);
						viewHolder.accountNumber.setVisibility(View.VISIBLE);
						// The spoken text reads the number after the en dash that insertEnDash
						// places in front of it.
						contentDescription.append(getActivity().getString(R.string.account_accessibility)).append(insertEnDash(acctNum)).append(". ");
					}
					else {
						viewHolder.accountNumber.setVisibility(View.GONE);
					}
				}

				// Cleared first, so a recycled row without a balance drops an earlier row's label.
				if (viewHolder.accountCurrency != null) {
					viewHolder.accountCurrency.setText(null);
				}
				if (balance != null) {
					String accessBalanceDescription = getResources().getString(R.string.access_account_balance);
					if (viewHolder.accountBalance != null) {
						viewHolder.accountBalance.setText(CurrencyFormat.formatCents(balance));
						// The visible text uses formatCents, while the spoken text uses
						// formatDollars with the context.
						contentDescription.append(getResources().getString(R.string.access_account_balance)).append('–').append(CurrencyFormat.formatDollars(getContext(), balance));
					}
					if (viewHolder.accountCurrency != null) {
						// A CAD balance shows no currency label, and any other currency code is
						// both shown and spoken; the comparison is exact and case-sensitive.
						if(!balance.getCurrency().equals("CAD")) {
							viewHolder.accountCurrency.setText(balance.getCurrency());
							contentDescription.append(getResources().getString(R.string.access_account_balance)).append('–').append(balance.getCurrency());
						} else {
							viewHolder.accountCurrency.setText(null);
						}
					}
					viewHolder.accountBalance.setVisibility(View.VISIBLE);
				} else if(item instanceof RBCAccount) {
					viewHolder.accountBalance.setText(getString(R.string.not_applicable));
				} else {
					viewHolder.accountBalance.setText(null);
				}

				// Setting overall account description for accessibility
				contentDescription.append(". ").append(getResources().getString(R.string.access_double_tap_select));
				convertView.setContentDescription(contentDescription);
			}

			// The listener is replaced on every bind, so a recycled row always selects the item at
			// its current position.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reads through the outer accounts list, which the adapter wraps, and leaves
					// buttonTapped untouched, so without an earlier button tap onDismiss reports
					// BUTTON_NEGATIVE.
					AccountPickerListDialog.this.selectedAccount = accounts.get(position);
					dismiss();
				}
			});
			return convertView;
		}

		/**
		 * Inserts an en dash before the first character that is not an en dash.
		 * @param s Account number string
		 * @return Account number string with an en dash inserted, or null
		 */
		private String insertEnDash(String s) {
			if (s == null || s.length() == 0) {
				return null;
			}

			int i;

			// Skips leading en dashes (code point 8211). For "12" the loop stops at i = 0 and the
			// result is "–12"; for "–12" it stops at i = 1 and the result is "––12".
			for (i = 0; i < s.length(); i++) {
				if (s.charAt(i) == 8211) {
					continue;
				}

				break;
			}

			// every character is an en dash
			if (i >= s.length()) {
				i = -1;
			}

			return s.substring(0, i) + '–' + s.substring(i);
		}

		/**
		 * Caches one row's child views and is stored in that row's tag.
		 */
		class ViewHolder {
			TextView accountNumber;
			TextView accountName;
			TextView accountBalance;
			TextView accountCurrency;
			LinearLayout bottomLayout;
		}
	}

	public List<T> getAccounts() {
		return accounts;
	}

	public void setAccounts(ArrayList<T> accounts) {
		this.accounts = accounts;
	}

	public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
		this.onDismissListener = onDismissListener;
	}

	public void setOnClickListener(DialogInterface.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// Both listeners are optional; the dismiss listener runs first, then the click listener
		// with a button code derived from buttonTapped.
		if (onDismissListener != null) {
			onDismissListener.onDismiss(dialog);
		}
		if (onClickListener != null) {
			onClickListener.onClick(dialog, buttonTapped == ButtonTapped.ADD ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE);
		}
	}

	public T getSelectedAccount() {
		return selectedAccount;
	}

	public void setSelectedAccount(T selectedAccount) {
		this.selectedAccount = selectedAccount;
	}

	public void setDialogTitle(int titleResource) {
		this.titleResource = titleResource;
	}

	/**
	 * Writes to views found in onCreateView, so it belongs after view creation, as in onResume; a
	 * null accounts list skips both updates.
	 */
	public void invalidateDialogTitle() {
		if (accounts != null) {

			if (addButtonText != null) {
				addClient.setText(addButtonText);
			}

			if (titleResource != 0) {
				dialogTitle.setText(getResources().getString(titleResource));
			}
		}
	}

	public void setAccountFormatter(IAccountFormatter accountFormatter) {
		this.accountFormatter = accountFormatter;
	}

	public void setAddButtonText(String addButtonText) {
		this.addButtonText = addButtonText;
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		// A second show call while this fragment is already added does nothing.
		if (!isAdded()){
			super.show(manager, tag);
		}
	}

}
