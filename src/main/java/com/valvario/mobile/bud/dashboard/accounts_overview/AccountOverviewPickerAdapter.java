/*
 * Feeds the picker list that the edit fragment shows and sends row taps back to it. Rows map to
 * accounts directly, or shifted by one when a leading None row is present. That row exists only
 * with the selected-account constructor and when the fragment shows more than one tile. Tapping an
 * account calls chooseAccount with it, while tapping None removes the tile at the fragment's edit
 * position and returns to the grid. The selected account is drawn highlighted and gets its own
 * spoken description.
 */
package com.valvario.mobile.bud.dashboard.accounts_overview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.shared.CurrencyFormat;
import com.valvario.mobile.shared.DollarAmount;
import com.valvario.mobile.webservices.models.accounts.RBCAccount;

import java.util.ArrayList;

public class AccountOverviewPickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<RBCAccount> accounts;
    private AccountOverviewEditFragment fragment;
    /**
     * When true, position 0 is None and position p shows accounts.get(p - 1).
     */
    private boolean hasNoneRow = false;
    private RBCAccount selectedAccount;

    public AccountOverviewPickerAdapter(AccountOverviewEditFragment fragment, ArrayList<RBCAccount> accounts){
        this.accounts = accounts;
        this.fragment = fragment;
    }

    public AccountOverviewPickerAdapter(AccountOverviewEditFragment fragment, ArrayList<RBCAccount> accounts, RBCAccount selectedAccount){
        this.accounts = accounts;
        this.fragment = fragment;
        this.selectedAccount = selectedAccount;
        // Fixed from the tile count at construction: two tiles give a None row, while one tile
        // gives none, so the last tile cannot be removed this way.
        if (fragment.getDisplayedAccountsCount() > 1)
            hasNoneRow = true;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dashboard_accounts_picker_row, parent, false);
        return new DisplayViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DisplayViewHolder accountHolder = (DisplayViewHolder) holder;
        RBCAccount account;
        Context context = accountHolder.itemView.getContext();
        if (hasNoneRow){
            // The None row gets a light background and blank number and balance, and it returns
            // before any account lookup.
            if (position == 0) {
                accountHolder.nameText.setText("None");
                accountHolder.numberText.setText("");
                accountHolder.balanceText.setText("");
                accountHolder.rowWrapper.setBackgroundColor(ContextCompat.getColor(context, R.color.list_item_bg_light));
                return;
            }
            account = accounts.get(position -1);
        }else{
            account = accounts.get(position);
        }

        String name = account.getNickName();
        // Falls back to the account name when the nickname is null or empty.
        if (name == null || name.equals("")){
            accountHolder.nameText.setText(account.getName());}
        else{
            accountHolder.nameText.setText(account.getNickName());
        }
        String number = account.getAccountNumber();
        // Shows only the last four characters, so 123456789 shows (6789); the number must have at
        // least four characters.
        accountHolder.numberText.setText("(" + number.substring(number.length() - 4) + ")");
        if(account.getBalance() != null)
        accountHolder.balanceText.setText(CurrencyFormat.formatCurrencyAmount(account.getBalance()));
        else
        accountHolder.balanceText.setText(fragment.getString(R.string.dashboard_balance_na));

        // With a null selectedAccount, as in the add picker, no row is highlighted. The
        // highlighted row uses medium fonts and adds a selected marker to its spoken description.
        if (account.equals(selectedAccount)) {
            accountHolder.rowWrapper.setBackgroundColor(ContextCompat.getColor(context, R.color.dashboard_color_selected_account));
            accountHolder.nameText.setTextAppearance(context, R.style.font_medium_14);
            accountHolder.numberText.setTextAppearance(context, R.style.font_medium_14);
            accountHolder.balanceText.setTextAppearance(context, R.style.font_medium_14);
            String balanceDescription = buildDescription(accountHolder, account.getBalance());
            accountHolder.itemView.setContentDescription(balanceDescription + " "+context.getString(R.string.dashboard_accounts_selected_account));
        }
        else{
            accountHolder.nameText.setTextAppearance(context, R.style.font_regular_14);
            accountHolder.numberText.setTextAppearance(context, R.style.font_regular_14);
            accountHolder.balanceText.setTextAppearance(context, R.style.font_light_14);
            // Stripes follow the adapter position, so with a None row at 0 (light) the first
            // account at 1 is dark.
            if(position % 2 == 0){
                accountHolder.rowWrapper.setBackgroundColor(ContextCompat.getColor(context, R.color.list_item_bg_light));
            }else{
                accountHolder.rowWrapper.setBackgroundColor(ContextCompat.getColor(context, R.color.list_item_bg_dark));
            }
            accountHolder.itemView.setContentDescription(buildDescription(accountHolder, account.getBalance()));
        }

    }

    @Override
    public int getItemCount() {
        int size = accounts.size();
        // One extra row for None.
        if(hasNoneRow)
        return size + 1;
        else
        return size ;
    }

    public class DisplayViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        protected TextView nameText, numberText, balanceText;
        protected LinearLayout rowWrapper;

        public DisplayViewHolder(View v) {
            super(v);
            nameText = (TextView) v.findViewById(R.id.txtAccountPickerName);
            numberText = (TextView) v.findViewById(R.id.txtAccountPickerNumber);
            balanceText = (TextView) v.findViewById(R.id.txtAccountPickerBalance);
            rowWrapper = (LinearLayout) v.findViewById(R.id.rlAccountRowWrapper);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition gives the tapped row's current position, which is shifted back by
            // one when the None row is present.
            if (this.getAdapterPosition()==0 && hasNoneRow){
                fragment.deleteAccount();
                fragment.applyEditMode();
            }else {
                if (hasNoneRow) {
                    fragment.chooseAccount(accounts.get(this.getAdapterPosition() - 1));
                } else {
                    fragment.chooseAccount(accounts.get(this.getAdapterPosition()));
                }
            }
        }
    }

    /**
     * Reads the name and number from texts already set on the row. A known balance is then
     * formatted with formatCurrency for the activity; a null balance falls back to the displayed
     * not-available text.
     */
    private String buildDescription(DisplayViewHolder accountHolder, DollarAmount displayedBalance){
        String name = accountHolder.nameText.getText() + " ";
        String number = accountHolder.numberText.getText() + " ";
        String balance = accountHolder.balanceText.getText().toString();

        if (displayedBalance!=null)
            return name +number + CurrencyFormat.formatCurrency(fragment.getActivity(), displayedBalance);
        else
            return name +number + balance;
    }

}
