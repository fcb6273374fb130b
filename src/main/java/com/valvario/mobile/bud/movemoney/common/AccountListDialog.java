/*
 * Shows a list of payee accounts in a modal dialog and records which one the user taps. The caller
 * must pass the list to setAccounts before the dialog is shown, because onCreateView hands it
 * straight to the row adapter. The tag given to show becomes the dialog title. Tapping a row
 * stores that payee and dismisses the dialog. onDismiss then calls any registered listener, which
 * can read the choice through getSelectedAccount.
 */
package com.valvario.mobile.bud.movemoney.common;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.shared.CurrencyFormat;
import com.valvario.mobile.webservices.models.payees.Payee;

import java.util.List;

/**
 * Modal dialog that shows a list of accounts the user can send money from or to
 */
public class AccountListDialog extends DialogFragment {

    /**
     * Must be set before the view is created. The adapter wraps this list, and row clicks read
     * from it by position.
     */
    private List<Payee> accounts;
    /**
     * Only a row tap sets this. Cancel leaves it unchanged, so a new dialog that is cancelled
     * reports null.
     */
    private Payee selectedAccount;

    private DialogInterface.OnDismissListener onDismissListener;

    public static AccountListDialog getNewInstance() {
        return new AccountListDialog();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Makes the window as wide as the screen and only as tall as its content, centred.
        Window window = getDialog().getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_send_money_common_account_list_dialog, container);
        // Removes the window's own title bar; the title comes from the layout's text view instead.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        TextView dialogTitle = (TextView) view.findViewById(R.id.dialog_title);
        // The tag passed to show is also used as the visible title text.
        dialogTitle.setText(getTag());

        ListView dialogList = (ListView) view.findViewById(R.id.dialog_list);
        dialogList.setAdapter(new ListAdapter(getActivity(), accounts));

        Button cancelButton = (Button) view.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return view;
    }

    public void setAccounts(List<Payee> accounts) {
        this.accounts = accounts;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Runs after the base dismissal and after any row tap has set selectedAccount, so the
        // listener can read the choice.
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }

    public Payee getSelectedAccount() {
        return selectedAccount;
    }

    @Override
    public void show(FragmentManager manager, String tag) {

        // Skipped when the fragment is already added, so repeated show calls do not add a second
        // copy.
        if (!isAdded()) {
            super.show(manager, tag);
        }
    }

    private class ListAdapter extends ArrayAdapter<Payee> {

        public ListAdapter(Context context, List<Payee> items) {
            super(context, R.layout.row_send_money_common_account, items);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.row_send_money_common_account, parent, false);
                // Odd positions get the light colour and even positions the dark one. The colour
                // is only set when a row is first inflated, so a recycled row keeps the colour
                // chosen at that time.
                if (position % 2 != 0 || position == 1) {
                    view.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.list_item_bg_light));
                } else {
                    view.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.list_item_bg_dark));
                }
            }

            Payee payee = getItem(position);
            if (payee != null) {

                TextView name = (TextView) view.findViewById(R.id.account_name);
                TextView number = (TextView) view.findViewById(R.id.account_number);
                TextView balance = (TextView) view.findViewById(R.id.account_balance);
                TextView currency = (TextView) view.findViewById(R.id.account_currency);

                if (name != null) {
                    name.setText(payee.getName());
                }
                if (number != null) {
                    number.setText(payee.getAccountNumber());
                }

                // CAD and missing balances show no currency label. The text is cleared first so a
                // recycled row does not keep the label from an earlier row.
                if (currency != null) {
                    currency.setText("");
                }
                // For example, a USD balance shows the formatted amount with the label USD. A null
                // balance shows N/A and leaves the cleared currency label empty.
                if (payee.getBalance() != null) {
                    if (balance != null) {
                        balance.setText(CurrencyFormat.formatCents(payee.getBalance()));
                    }
                    if (currency != null && !payee.getBalance().getCurrency().equals("CAD")) {
                        currency.setText(payee.getBalance().getCurrency());
                    }
                } else if (balance != null) {
                    balance.setText("N/A");
                }
            }

            // A new listener is attached on every bind so it captures the current position. That
            // position indexes accounts, the same list the adapter was built from.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    selectedAccount = accounts.get(position);
                    dismiss();
                }
            });

            return view;
        }
    }
}
