/*
 * Shows a full-width dialog listing accounts and records which one the user taps. Before showing
 * it, a caller hands in the accounts and a dismiss listener, and the tag passed when showing
 * becomes the title. Tapping a row stores that account and dismisses the dialog. Cancelling
 * dismisses without storing anything. In both cases onDismiss forwards to the listener, which can
 * then read getSelectedAccount.
 */
package com.valvario.mobile.bud.movemoney.common;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.webservices.models.accounts.RBCAccount;

import java.util.List;

public class RBCAccountListDialog extends DialogFragment {

    /**
     * Read by onCreateView to build the adapter and by each row's click handler, so setAccounts
     * must run before the view is created.
     */
    private List<RBCAccount> accounts;
    private DialogInterface.OnDismissListener onDismissListener;

    /**
     * Null until a row is tapped; the cancel button leaves it unchanged, so null here inside the
     * dismiss listener means no account was chosen.
     */
    private RBCAccount selectedAccount;

    public static RBCAccountListDialog getNewInstance() {
        return new RBCAccountListDialog();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Sizing is done in onResume, when the dialog window is in place, so the dialog spans the
        // screen width and is only as tall as its content.
        Window window = getDialog().getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_send_money_common_account_list_dialog, container);
        // The title bar is removed so the layout's own dialog_title view is the only heading; a
        // window feature has to be requested before content is added to the window.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        TextView title = (TextView) rootView.findViewById(R.id.dialog_title);
        // The fragment tag given when showing the dialog doubles as the title text.
        title.setText(getTag());

        ListView dialogList = (ListView) rootView.findViewById(R.id.dialog_list);
        // The adapter wraps the same list object that the click handler indexes, so a row position
        // maps straight to its account.
        ArrayAdapter adapter = new ListAdapter(getActivity(), accounts);
        dialogList.setAdapter(adapter);

        Button btnCancel = (Button) rootView.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        return rootView;
    }

    /**
     * Only the reference is stored, so the dialog shows the list's contents as they are when the
     * view is built.
     */
    public void setAccounts(List<RBCAccount> accounts) {
        this.accounts = accounts;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        onDismissListener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }

    /**
     * Read this from the dismiss listener; by then a tapped row's account has already been stored.
     */
    public RBCAccount getSelectedAccount() {
        return selectedAccount;
    }

    /**
     * Binds each account to a row showing its name, number, balance and an optional currency tag.
     */
    private class ListAdapter extends ArrayAdapter<RBCAccount> {

        public ListAdapter(Context context, List<RBCAccount> items) {
            super(context, R.layout.row_send_money_common_account, items);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // The background is chosen only when a new row view is inflated: even positions get
            // the dark color and odd ones the light color, so positions 0, 1, 2 show dark, light,
            // dark.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_send_money_common_account, parent, false);
                if ((position % 2 == 0) && (position != 1)) {
                    convertView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.list_item_bg_dark));
                } else {
                    convertView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.list_item_bg_light));
                }
            }

            RBCAccount theFile = getItem(position);

            if (theFile != null) {

                TextView theName = (TextView) convertView.findViewById(R.id.account_name);
                TextView theNumber = (TextView) convertView.findViewById(R.id.account_number);
                TextView theBalance = (TextView) convertView.findViewById(R.id.account_balance);
                TextView theCurrency = (TextView) convertView.findViewById(R.id.account_currency);

                if (theName != null) {
                    theName.setText(theFile.getName());
                }
                if (theNumber != null) {
                    theNumber.setText(theFile.getAccountNumber());
                }
                // Currency is blanked first so a reused row never keeps an old code; it is filled
                // in only for a balance whose currency is not CAD, so CAD amounts show no tag.
                if (theCurrency != null) {
                    theCurrency.setText("");
                }
                // A missing balance shows N/A in place of an amount; a present one shows the raw
                // amount through string concatenation, with no currency formatting.
                if (theFile.getBalance() != null) {
                    if (theBalance != null) {
                        theBalance.setText(theFile.getBalance().getAmount() + "");
                    }
                    if (theCurrency != null && !theFile.getBalance().getCurrency().equals("CAD")) {
                        theCurrency.setText(theFile.getBalance().getCurrency());
                    }
                } else {
                    if (theBalance != null) {
                        theBalance.setText("N/A");
                    }
                }
            }

            // The listener is set again on every bind so a reused view reports its current
            // position; the tap stores that account and closes the dialog, which triggers
            // onDismiss.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedAccount = accounts.get(position);
                    dismiss();
                }
            });
            return convertView;
        }
    }
}
