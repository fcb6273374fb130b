package com.valvario.mobile.bud.dashboard.accounts_overview;

import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.account.AccountUtils;
import com.valvario.mobile.bud.common.controls.autofit_textview.AutofitTextView;
import com.valvario.mobile.shared.CurrencyFormat;
import com.valvario.mobile.shared.DollarAmount;
import com.valvario.mobile.webservices.models.accounts.RBCAccount;

import java.util.List;

/**
 * An Adapter that does the core job of displaying the accounts grid.
 *
 * Provides names, numbers and amounts for all types of accounts the customer has.
 *
 */
public class AccountsOverviewListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // The list of accounts to bind the Adapter to. 
    private List<RBCAccount> accounts;
    /**
     * Source of the add-cell visibility state and the handler for taps on account and add cells.
     */
    private AccountOverviewCardFragment fragment;       

    /**
     * Constructs the Adapter with the list of accounts to display.
     */
    public AccountsOverviewListAdapter(AccountOverviewCardFragment fragment, List<RBCAccount> accounts) {
        this.accounts = accounts;
        this.fragment = fragment;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        // View type 0 is an account cell; any other value inflates the add cell.
        if(viewType == 0) {
            final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_accounts_grid_cell, parent, false);
            vh = new DisplayViewHolder(v);
        } else {
            final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_accounts_grid_add_cell, parent, false);
            vh = new AddViewHolder(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Index accounts.size() only exists when getItemCount pads an odd count, so this is the
        // trailing add cell.
        if(position == accounts.size()) {
            AddViewHolder vh= (AddViewHolder)holder;
            // The add cell stays in the grid to keep rows even, but its sign is hidden when there
            // is nothing left to add.
            if(fragment.isShowingAllAccounts()) {
                vh.addSign.setVisibility(View.INVISIBLE);
            } else {
                vh.addSign.setVisibility(View.VISIBLE);
            }
        } else {
            DisplayViewHolder vh= (DisplayViewHolder)holder;
            final RBCAccount acct = accounts.get(position);

            // Bind nickname if available, otherwise bind name.
            final String cardNick = acct.getNickName();
            // An empty nickname counts as absent, so the account name is used instead.
            if(cardNick != null && !cardNick.equals("")) {
                vh.cardName.setText(acct.getNickName());
            } else {
                vh.cardName.setText(acct.getName());
            }

            // Replace regular hyphen with non-breaking hyphen to prevent awkward wrapping during fit scaling.
            final CharSequence formattedName = vh.cardName.getText().toString().replaceAll("-","\u2011");
            vh.cardName.setText(formattedName);

            // Bind only the last 4 digits of account number.
            final String fullNumber = acct.getAccountNumber();
            // Assumes the account number has at least 4 characters; a shorter one makes substring
            // throw. For "12345678" this binds "(5678)".
            final String formattedNumber = "(" + fullNumber.substring(fullNumber.length()-4) + ")";
            vh.accountNumber.setText(formattedNumber);

            // Bind amount with the first part in large text and the CENTS portion
            // as smaller superscript text.
            DollarAmount ra = acct.getBalance();
            final Context context = vh.itemView.getContext();
            if(ra != null){
                final String amount = CurrencyFormat.formatDollars(context, ra);
                // The last 3 characters are taken as the cents part with its separator. For
                // "$1,234.56" this binds "$1,234" first.
                vh.balanceDollars.setText(amount.substring(0, amount.length() - 3));
                // The text set just above is read back and the ".56" is appended as doubly shrunk
                // superscript HTML.
                vh.balanceDollars.setText(Html.fromHtml(vh.balanceDollars.getText().toString() + "<sup><small><small>" + amount.substring(amount.length() - 3)+"</small></small></sup>" ));

                // Only show currency text if it exists and the currency is not the default one.
                final String currency = ra.getCurrency();
                // The currency code is compared in lower case, so the default currency shows no
                // label whatever its case.
                if(currency != null && !AccountUtils.currencyCode.equals(currency.toLowerCase()))
                    vh.currency.setText(currency);
                else
                    vh.currency.setText("");
            } else {
                // Without a balance the currency label must be cleared, because recycled holders
                // keep text from an earlier account.
                vh.balanceDollars.setText(context.getString(R.string.dashboard_balance_na));
                vh.currency.setText("");
            }

            // Accessibility - add concatenated text for screen readers - with amount read fully
            if(ra != null){
                String accountCellDesc;
                accountCellDesc = vh.cardName.getText() + " " + vh.accountNumber.getText() + " " ;
                // The balance is spoken through the accessibility formatter, not the visual text
                // split into superscript parts.
                accountCellDesc = accountCellDesc + CurrencyFormat.formatDollars( context, ra);
                vh.itemView.setContentDescription(accountCellDesc + ". " +
                        context.getString(R.string.access_double_tap_to_open) + ". " +
                        context.getString(R.string.access_double_tap_hold_to_reorder));
            } else {
                String accountCellDesc;
                // With no balance, the visible "not available" text is read aloud instead.
                accountCellDesc = vh.cardName.getText() + " " + vh.accountNumber.getText() + " " + vh.balanceDollars.getText();
                vh.itemView.setContentDescription(accountCellDesc + ". " +
                        context.getString(R.string.access_double_tap_to_open) + ". " +
                        context.getString(R.string.access_double_tap_hold_to_reorder));
            }

            // The ripple border background is only set from API 21.
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP){
                vh.wrapper.setBackground(ContextCompat.getDrawable(context, R.drawable.dashboard_accounts_border_ripple));
            }
        }
    }

    @Override
    public int getItemCount() {
        // If the number of accounts is odd, we make it even by adding the add cell.
        final int lastAccIndex = accounts.size();
        // An odd count gains one trailing add cell so rows stay even, e.g. 3 accounts give 4
        // items, while 4 give 4 with no add cell.
        if(lastAccIndex%2!=0) return lastAccIndex+1;
        return lastAccIndex;
    }

    @Override
    public int getItemViewType(int pos) {
        // 0 is for display of account, 1 is for add/empty cell.
        return pos == accounts.size() ? 1 : 0;
    }


    /**
     * Handles the requirements of standard accounts grid. Will display an account name,
     * number and balance.
     */
    public class DisplayViewHolder extends RecyclerView.ViewHolder 
        implements View.OnClickListener {
        
        // Normal UI
        protected TextView cardName;
        protected TextView accountNumber;
        protected TextView currency;
        protected AutofitTextView balanceDollars;
        protected ViewGroup wrapper;

        /**
         * Initializes the view.
         */
        public DisplayViewHolder(View view) {
            super(view);

            cardName = (TextView) view.findViewById(R.id.txtAccountCard);
            accountNumber = (TextView) view.findViewById(R.id.txtAccountNumber);
            wrapper = (ViewGroup) view.findViewById(R.id.rlAccountWrapper);
            currency = (TextView) view.findViewById(R.id.txtAccountBalanceCurrency);
            balanceDollars = (AutofitTextView) view.findViewById(R.id.txtAccountBalanceDollars);
            wrapper.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Uses the holder's current adapter position, so the account opened follows any change
            // in the list since binding.
            fragment.showAccountDetails(accounts.get(getAdapterPosition()));
        }
    }


    /**
     * Handles the requirements of the add to grid cell.
     */
    public class AddViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        protected ImageView addSign;

        /**
         * Initializes the view.
         */
        public AddViewHolder(View view) {
            super(view);
           
            view.setOnClickListener(this);
            addSign = (ImageView) view.findViewById(R.id.imgAddSign);
            // Uses the fragment's resources, so the fragment must be attached when holders are
            // created.
            view.setContentDescription(fragment.getString(R.string.access_accounts_add_another));
        }


        @Override
        public void onClick(View view) {

            // The hidden sign still covers the cell, so taps do nothing while it is invisible.
            if(addSign.getVisibility() == View.VISIBLE){
                fragment.showAccountPicker();
            }
        }
    }
}
