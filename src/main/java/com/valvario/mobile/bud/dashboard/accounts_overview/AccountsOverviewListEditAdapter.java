package com.valvario.mobile.bud.dashboard.accounts_overview;

import android.annotation.SuppressLint;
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
import com.valvario.mobile.bud.common.UtilsAccessibility;
import com.valvario.mobile.bud.common.controls.autofit_textview.AutofitTextView;
import com.valvario.mobile.bud.helper.swipe.ItemTouchHelperAdapter;
import com.valvario.mobile.shared.CurrencyFormat;
import com.valvario.mobile.shared.DollarAmount;
import com.valvario.mobile.webservices.models.accounts.RBCAccount;

import java.util.ArrayList;

/**
 * An Adapter that does the core job of displaying the accounts grid (Used in the Edit Accounts screen).
 * Provides names, numbers and amounts for all types of accounts the customer has.
 */


public class AccountsOverviewListEditAdapter extends RecyclerView.Adapter implements ItemTouchHelperAdapter{

    /**
     * Receives edit positions and picker and delete requests; the touch helper also uses it
     * directly.
     */
    AccountOverviewEditFragment fragment;

    // the recyclerview the adapter has been set to
    RecyclerView recyclerView;

    // the source of accounts to bind the Adapter to
    ArrayList<RBCAccount> accounts;

    /**
     * Construct the Adapter with the list of accounts to display.
     */
    public AccountsOverviewListEditAdapter(AccountOverviewEditFragment fragment, ArrayList<RBCAccount> accounts){
        // The list is kept by reference, so moves and removals here change the caller's list.
        super();
        this.accounts = accounts;
        this.fragment = fragment;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder vh;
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
        ((ViewHolder)holder).bind(position);
    }


    /**
     * Fixed at four cells; accounts beyond the fourth are never shown, and the positions after the
     * accounts are add cells.
     */
    @Override
    public int getItemCount() {
        // The grid always shows four cells.
        return 4;
    }

    /**
     * Every position at or beyond the account count is an add cell, not just the first one.
     */
    @Override
    public int getItemViewType(int pos) {
        // 0 is for display of account, 1 is for add/empty cell
        return pos >= accounts.size() ? 1 : 0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept so onItemMove can look up holders by position and the touch helper can send
        // announcements.
        this.recyclerView = recyclerView;
    }


    /**
     * Called when an item has been dragged far enough to trigger a move. This is called every time
     * an item is shifted, and <strong>not</strong> at the end of a "drop" event.<br/>
     * <br/>
     * Implementations should call {@link RecyclerView.Adapter#notifyItemMoved(int, int)} after adjusting the underlying data to reflect this move.
     *
     * @param fromPosition The start position of the moved item.
     * @param toPosition   Then resolved position of the moved item.
     * @see RecyclerView.ViewHolder#getAdapterPosition()
     */
    @Override
    public final void onItemMove(int fromPosition, int toPosition) {

        //  don't allow throwing the add button around
        if( getItemViewType(fromPosition)==1) return;

        // reposition
        int size = accounts.size()-1;
        // Assumes the holder is still laid out; a null here would make the announcement below
        // throw.
        DisplayViewHolder vh = (DisplayViewHolder) recyclerView.findViewHolderForAdapterPosition(fromPosition);

        // update UI
        UtilsAccessibility.announcePosition(vh.itemView, toPosition, size+1);
        // Remove then insert moves one account and shifts the ones in between, matching what
        // notifyItemMoved animates.
        RBCAccount acc = accounts.get(fromPosition);
        accounts.remove(fromPosition);
        // The touch helper moves an account only onto another account (add cells are another view
        // type), so the target is always within the account count.
        accounts.add(toPosition, acc);
        notifyItemMoved(fromPosition, toPosition);


        // refresh the content description of the view at its new position
        DisplayViewHolder vh2 = (DisplayViewHolder) recyclerView.findViewHolderForAdapterPosition(toPosition);
        vh2.updateContentDescription(toPosition);
    }

    @Override
    final public void onItemDismiss(int adapterPosition){
        // The fragment deletes using the stored edit position, so it must be set first.
        fragment.setEditPosition(adapterPosition);
        fragment.deleteAccount();

        notifyItemRemoved(adapterPosition);

        // allow ui clicks again since animation has finished
        fragment.getParentActivity().unblockUIClicks();

    }


    /////////////////////////////////////////////////////
    //                    VIEW HOLDERS
    ////////////////////////////////////////////////////

    public abstract class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View view) {
            super(view);
        }

        abstract void bind(int position);

    }


    /**
     * Handles the requirements of standard accounts grid. Will display an account name, number and balance.
     */
    public class DisplayViewHolder extends ViewHolder implements View.OnClickListener {

        protected TextView cardName;
        protected TextView accountNumber;
        protected AutofitTextView balanceDollars;
        protected TextView currency;
        protected ViewGroup wrapper;

        /**
         * Initialize the view.
         */
        public DisplayViewHolder(View view) {
            super(view);
            cardName = (TextView) view.findViewById(R.id.txtAccountCard);
            accountNumber = (TextView) view.findViewById(R.id.txtAccountNumber);
            currency = (TextView) view.findViewById(R.id.txtAccountBalanceCurrency);
            balanceDollars = (AutofitTextView) view.findViewById(R.id.txtAccountBalanceDollars);
            wrapper = (ViewGroup) view.findViewById(R.id.rlAccountWrapper);
            wrapper.setOnClickListener(this);
        }


        @Override
        public void onClick(View view) {
            // A tap while a delete is changing the layout has no position (-1) and is ignored.
            int adapterPosition = getAdapterPosition();
            if (adapterPosition == RecyclerView.NO_POSITION) {
                return;
            }
            // On click of the cell, show a popup to choose an account to replace current one
            wrapper.setBackground(ContextCompat.getDrawable(view.getContext(), R.drawable.dashboard_accounts_border));
            fragment.setEditPosition(adapterPosition);
            // setEditPosition tells the fragment which slot the chosen account will replace.
            fragment.showAccountEditPickerDialog(accounts.get(adapterPosition));
        }


        @Override
        @SuppressLint("SetTextI18n")
        public final void bind(int position){
            
            final RBCAccount acct = accounts.get(position);

            // Bind nickname if available, otherwise bind name.
            final String cardNick = acct.getNickName();
            if (cardNick != null && !cardNick.equals("")) {
                cardName.setText(acct.getNickName());
            } else {
                cardName.setText(acct.getName());
            }

            // Replace regular hyphen with non-breaking hyphen to prevent awkward wrapping during fit scaling.
            final CharSequence formattedName = cardName.getText().toString().replaceAll("-", "\u2011");
            cardName.setText(formattedName);

            // Bind only the last 4 digits of the account number.
            final String fullNumber = acct.getAccountNumber();
            // Needs at least 4 characters in the account number, otherwise substring throws.
            final String formattedNumber = "(" + fullNumber.substring(fullNumber.length() - 4) + ")";
            accountNumber.setText(formattedNumber);

            // Bind amount with the first part in large text and the CENTS portion as smaller superscript text.
            final DollarAmount ra = acct.getBalance();
            if (ra != null) {
                final String amount = CurrencyFormat.formatDollars(fragment.getActivity(), ra);
                // The last 3 characters are split off and shown as superscript, e.g. "$12.50"
                // shows "$12" with ".50" smaller.
                balanceDollars.setText(amount.substring(0, amount.length() - 3));
                balanceDollars.setText(Html.fromHtml(balanceDollars.getText().toString() + "<sup><small><small>" + amount.substring(amount.length() - 3) + "</small></small></sup>"));

                // Only show currency text if it exists and the currency is not the default one.
                final String currencyStr = ra.getCurrency();
                // Compared in lower case, so the default currency gets no label in any case.
                if (currencyStr != null && !AccountUtils.currencyCode.equals(currencyStr.toLowerCase()))
                    currency.setText(currencyStr);
                else
                    currency.setText("");
            } else {
                balanceDollars.setText(fragment.getString(R.string.dashboard_balance_na));
                // Recycled holders keep an old label, so it is cleared when there is no balance.
                currency.setText("");
            }

            // Disable elevation
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Clears the raised elevation a holder may keep from an earlier drag.
                itemView.setElevation(0);
            }

            // Accessibility/Talkback
            updateContentDescription(position);

        }

        public final void updateContentDescription(int position){
            // Accessibility - add concatenated Text for screen readers
            final DollarAmount ra = accounts.get(position).getBalance();
            if (ra != null) {
                String accountCellDesc;
                accountCellDesc = cardName.getText() + " " + accountNumber.getText() + " ";
                // Uses the fragment's activity as the context, so the fragment must be attached.
                accountCellDesc = accountCellDesc + CurrencyFormat.formatDollars(fragment.getActivity(), ra);
                itemView.setContentDescription(accountCellDesc + ". ");
            } else {
                // With no balance, the visible "not available" text is read instead.
                itemView.setContentDescription(cardName.getText() + " " + accountNumber.getText() + " " + balanceDollars.getText());
            }
        }
    }


    /**
     * Handles the requirements of the "+" cell.
     */
    public class AddViewHolder extends ViewHolder implements View.OnClickListener{

        protected ImageView addSign;

        /**
         * Initialize the view.
         */
        public AddViewHolder(View view) {
            super(view);

            addSign = (ImageView) view.findViewById(R.id.imgAddSign);
            view.setOnClickListener(this);
        }


        @Override
        public void onClick(View view) {
            // Only allow show of dialog to be clicked if + is actually visible on screen.
            if(addSign.getVisibility() == View.VISIBLE){
                fragment.setEditPosition(getAdapterPosition());
                fragment.showAccountAddPickerDialog();
            }

        }


        @Override
        final void bind(int position){
            // Hide the "+" on screen and only show when appropriate.
            addSign.setVisibility(View.INVISIBLE);

            // Show the "+" only in the first cell after the accounts, unless all accounts are already shown.
            if(position == accounts.size() && !fragment.isShowingAllAccounts()){
                addSign.setVisibility(View.VISIBLE);
                addSign.setContentDescription(fragment.getString(R.string.access_accounts_add_another));
            }
        }
    }
}
