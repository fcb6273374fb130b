/*
 * Backs an account overview list in which callers append rows through the add methods, each row
 * keeping its text and a dark or light stripe flag fixed at the time it is added. The shared
 * striped flag is flipped by the toggled and dollar-amount add methods, so consecutive rows can
 * share one background shade while groups alternate. getItemViewType maps each row to a view type,
 * onCreateViewHolder inflates the matching holder, and each holder's bind reads its row back from
 * rows by position to set text, accessibility descriptions, background colour and an optional help
 * icon. An optional footerView takes one extra position after all rows.
 */
package com.valvario.mobile.bud.account.details.common;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.account.AccountUtils;
import com.valvario.mobile.bud.account.details.AccountDetailsFragment;
import com.valvario.mobile.bud.common.BaseFragment;
import com.valvario.mobile.bud.common.controls.HelpIcon;
import com.valvario.mobile.shared.CurrencyFormat;
import com.valvario.mobile.shared.DollarAmount;
import com.valvario.mobile.webservices.models.accounts.RBCAccount;

import java.util.ArrayList;
import java.util.List;

/**
 * Raw RecyclerView.Adapter; onBindViewHolder casts every holder to OverviewViewHolder, so
 * onCreateViewHolder must only produce holders of that type.
 */
public class AccountDetailsOverviewListAdapter extends RecyclerView.Adapter {

    /**
     * Negative, so it can't clash with the positive row types; used only for the trailing
     * footerView position.
     */
    private static final int VIEW_TYPE_FOOTER = -1;
    private static final int VIEW_TYPE_SIMPLE = 1;
    private static final int VIEW_TYPE_CHILD_ACCOUNT = 2;
    private static final int VIEW_TYPE_SUBTITLED = 3;
    private static final int VIEW_TYPE_SIMPLE_DOLLAR_AMOUNT = 4;
    private static final int VIEW_TYPE_SUBTITLED_DOLLAR_AMOUNT = 5;
    private static final int VIEW_TYPE_SUB_FOOTER = 6;

    /**
     * The host fragment supplies resources and context for formatting, the help icons and the
     * navigation started from child account rows.
     */
    private BaseFragment fragment;

    /**
     * Read once in the constructor, so row constructors can fill in missing amounts without a
     * resource lookup each time.
     */
    private String notApplicable;
    private String accessNotAvailable;

    /**
     * Stripe state for the next row: true gives the dark background. It starts false and clear
     * does not reset it, so a rebind continues from the last value.
     */
    public boolean striped = false;
    /**
     * List order is display order, and for every position except the footer the adapter position
     * equals the index in this list.
     */
    public List<RowInterface> rows = new ArrayList<RowInterface>();

    /**
     * When non-null it is shown as one extra item after the last row, using this same View
     * instance rather than an inflated layout.
     */
    public View footerView;


    public AccountDetailsOverviewListAdapter(BaseFragment fragment) {
        this.fragment = fragment;

        Resources res = fragment.getResources();
        notApplicable = res.getString(R.string.not_applicable);
        accessNotAvailable = res.getString(R.string.access_not_available);
    }


    public final void clear() {
        rows.clear();
    }

    /**
     * Uses the opposite of the current stripe without changing it, so the sub footer contrasts
     * with the group before it while the next untoggled row keeps the current shade.
     */
    public final void addToggledSubFooter() {
        rows.add(new SubFooterRow(!striped));
    }

    /**
     * Takes the current stripe, so it matches the row just before it.
     */
    public final void addSubFooter() {
        rows.add(new SubFooterRow(striped));
    }

    /**
     * Doesn't flip the stripe, so the row joins the group of the preceding row.
     */
    public final void addSimpleRow(String key, String value) {
        rows.add(new SimpleRow(key, value, striped));
    }

    /**
     * Flips first, then adds; starting from false, addToggledSimpleRow then addSimpleRow gives two
     * dark rows, and the next toggled call starts a light group.
     */
    public final void addToggledSimpleRow(String key, String value) {
        striped = !striped;
        addSimpleRow(key, value);
    }

    /**
     * Each dollar-amount add flips the stripe before adding, so successive amount rows alternate
     * dark and light.
     */
    public final void addSimpleDollarAmountRow(String key, DollarAmount value) {
        striped = !striped;
        rows.add(new SimpleDollarAmountRow(key, value, striped));
    }

    public final void addSubtitledDollarAmountRow(String key, String secondaryKey, DollarAmount value) {
        striped = !striped;
        rows.add(new SubtitledDollarAmountRow(key, secondaryKey, value, striped));
    }

    /**
     * Same as addSubtitledDollarAmountRow, except the row's help icon shows the available-credit
     * help text.
     */
    public final void addSubtitledDollarAmountRowWithHelp(String key, String secondaryKey, DollarAmount value) {
        striped = !striped;
        rows.add(new SubtitledDollarAmountRow(key, secondaryKey, value, striped, (byte) 0));
    }

    @Override
    public int getItemViewType(int position) {
        // With footerView set and three rows, getItemCount is 4 and position 3 is the footer;
        // positions 0 to 2 come from rows.
        if (position == getItemCount() - 1 && footerView != null) {
            return VIEW_TYPE_FOOTER;
        } else {
            return rows.get(position).getViewType();
        }
    }

    @Override
    public int getItemCount() {
        return footerView != null ? rows.size() + 1 : rows.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((OverviewViewHolder) viewHolder).bind(position);
    }

    /**
     * Each view type inflates its own layout; the subtitled and subtitled-dollar types share one
     * layout but use different holders.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        OverviewViewHolder viewHolder = null;

        switch (viewType) {
            case VIEW_TYPE_SIMPLE: {
                View simpleView = LayoutInflater.from(parent.getContext()).inflate(R.layout.account_details_overview_list_simple_grouped_row, parent, false);
                viewHolder = new SimpleRowViewHolder(simpleView);
                break;
            }
            case VIEW_TYPE_SIMPLE_DOLLAR_AMOUNT: {
                View simpleDollarAmountView = LayoutInflater.from(parent.getContext()).inflate(R.layout.account_details_overview_list_simple_row, parent, false);
                viewHolder = new SimpleDollarAmountRowViewHolder(simpleDollarAmountView);
                break;
            }
            case VIEW_TYPE_SUBTITLED_DOLLAR_AMOUNT: {
                View subtitledDollarAmountView = LayoutInflater.from(parent.getContext()).inflate(R.layout.account_details_overview_list_subtitled_row, parent, false);
                viewHolder = new SubtitledDollarAmountRowViewHolder(subtitledDollarAmountView);
                break;
            }
            case VIEW_TYPE_CHILD_ACCOUNT: {
                View childAccountView = LayoutInflater.from(parent.getContext()).inflate(R.layout.account_details_overview_list_titled_row, parent, false);
                viewHolder = new ChildAccountRowViewHolder(childAccountView);
                break;
            }
            case VIEW_TYPE_SUBTITLED: {
                View subtitled = LayoutInflater.from(parent.getContext()).inflate(R.layout.account_details_overview_list_subtitled_row, parent, false);
                viewHolder = new SubtitledRowViewHolder(subtitled);
                break;
            }
            // Not inflated: the caller's footerView is wrapped as it is.
            case VIEW_TYPE_FOOTER: {
                viewHolder = new FooterViewHolder(footerView);
                break;
            }
            case VIEW_TYPE_SUB_FOOTER: {
                View subFooter = LayoutInflater.from(parent.getContext()).inflate(R.layout.account_details_overview_header_footer_row, parent, false);
                viewHolder = new SubFooterRowViewHolder(subFooter);
                break;
            }
        }

        return viewHolder;
    }


    /**
     * Each subclass binds by reading rows at its position and casting to the row class of its view
     * type, so getItemViewType and onCreateViewHolder must stay in step.
     */
    public abstract class OverviewViewHolder extends RecyclerView.ViewHolder {

        public OverviewViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(int position);
    }


    /**
     * Carries only a stripe flag, so its holder sets nothing but the background colour.
     */
    private class SubFooterRow implements RowInterface {

        public boolean dark;

        public SubFooterRow(boolean dark) {
            this.dark = dark;
        }

        @Override
        public final int getViewType() {
            return VIEW_TYPE_SUB_FOOTER;
        }
    }

    private class SubFooterRowViewHolder extends OverviewViewHolder {

        public View rowView;

        public SubFooterRowViewHolder(View itemView) {
            super(itemView);
            rowView = itemView;
        }

        @Override
        public final void bind(int position) {
            SubFooterRow row = (SubFooterRow) rows.get(position);
            rowView.setBackgroundColor(row.dark ? ContextCompat.getColor(rowView.getContext(), R.color.list_item_bg_dark) : ContextCompat.getColor(rowView.getContext(), R.color.list_item_bg_light));
        }
    }


    /**
     * Each row class returns one fixed view type, which getItemViewType passes on to choose the
     * holder.
     */
    private interface RowInterface {

        public int getViewType();
    }

    private class SimpleRow implements RowInterface {

        public String title;
        public boolean dark;
        public String value;

        public SimpleRow(String title, String value, boolean dark) {
            this.dark = dark;
            this.title = title;
            this.value = value;
        }

        @Override
        public final int getViewType() {
            return VIEW_TYPE_SIMPLE;
        }
    }

    /**
     * VIEW_TYPE_SIMPLE rows use the grouped-row layout, unlike the dollar-amount rows.
     */
    private class SimpleRowViewHolder extends OverviewViewHolder {

        public View rowView;
        public TextView descriptionView;
        public TextView dataView;

        public SimpleRowViewHolder(View itemView) {
            super(itemView);
            rowView = itemView;
            descriptionView = (TextView) itemView.findViewById(R.id.description);
            dataView = (TextView) itemView.findViewById(R.id.data);
        }

        @Override
        public final void bind(int position) {
            final SimpleRow row = (SimpleRow) rows.get(position);
            descriptionView.setText(row.title);
            dataView.setText(row.value);
            rowView.setBackgroundColor(row.dark ? ContextCompat.getColor(rowView.getContext(), R.color.list_item_bg_dark) : ContextCompat.getColor(rowView.getContext(), R.color.list_item_bg_light));
        }
    }

    /**
     * Display strings are computed at construction, so bind only copies text into the views.
     */
    private class SimpleDollarAmountRow implements RowInterface {

        public boolean dark;
        /**
         * When true, bind applies the side and outer padding dimensions to the row view.
         */
        public boolean padded;
        public String title;
        public String amount; //Formatted
        public String amountDescription; //Formatted
        /**
         * String resource id for the help icon; -1 means no icon is shown.
         */
        public int helpTextRes;


        public SimpleDollarAmountRow(String title, DollarAmount amount, boolean dark) {
            this.dark = dark;
            this.title = title;
            // A null amount shows the not-applicable text while the content description reads the
            // access-not-available text.
            if (amount == null) {
                this.amount = notApplicable;
                this.amountDescription = accessNotAvailable;
            } else {
                // formatCents gives the visible text and formatDollars the spoken content
                // description.
                this.amount = CurrencyFormat.formatCents(amount);
                this.amountDescription = CurrencyFormat.formatDollars(fragment.getContext(), amount);
            }
            this.helpTextRes = -1;
        }

        @Override
        public final int getViewType() {
            return VIEW_TYPE_SIMPLE_DOLLAR_AMOUNT;
        }
    }

    private class SimpleDollarAmountRowViewHolder extends OverviewViewHolder {

        public View rowView;
        public TextView descriptionView;
        public HelpIcon helpIcon;
        public TextView dataView;

        public SimpleDollarAmountRowViewHolder(View itemView) {
            super(itemView);
            rowView = itemView;
            descriptionView = (TextView) itemView.findViewById(R.id.description);
            dataView = (TextView) itemView.findViewById(R.id.data);
            helpIcon = (HelpIcon) itemView.findViewById(R.id.helpIcon);
        }

        @Override
        public final void bind(int position) {
            final SimpleDollarAmountRow row = (SimpleDollarAmountRow) rows.get(position);

            descriptionView.setText(row.title);
            dataView.setText(row.amount);
            dataView.setContentDescription(row.amountDescription);
            rowView.setBackgroundColor(row.dark ? ContextCompat.getColor(rowView.getContext(), R.color.list_item_bg_dark) : ContextCompat.getColor(rowView.getContext(), R.color.list_item_bg_light));
            // The help icon receives the adapter's fragment before show is called with the stored
            // help string.
            if (row.helpTextRes != -1) {
                helpIcon.fragment = fragment;
                helpIcon.show(row.helpTextRes);
            }
            if (row.padded) {
                int padding = fragment.getResources().getDimensionPixelSize(R.dimen.account_overview_side_padding);
                int paddingVertical = fragment.getResources().getDimensionPixelSize(R.dimen.account_overview_outer_padding);
                rowView.setPadding(padding, paddingVertical, padding, paddingVertical);
            }
        }
    }

    /**
     * Holds a linked account and its preformatted balance; tapping the bound row opens that
     * account's details.
     */
    public class ChildAccountRow implements RowInterface {

        public boolean dark;
        public RBCAccount account;
        public String title;
        public String balance; //Formatted
        public String balanceDescription; //Formatted


        public ChildAccountRow(String child, RBCAccount account, boolean dark) {
            this.dark = dark;
            this.title = child;
            this.account = account;

            Context context = fragment.getContext();
            // A null balance uses the same not-applicable and access-not-available strings as the
            // amount rows.
            if (account.getBalance() == null) {
                this.balance = context.getResources().getString(R.string.not_applicable);
                this.balanceDescription = context.getResources().getString(R.string.access_not_available);
            } else {
                this.balance = CurrencyFormat.formatCents(account.getBalance());
                this.balanceDescription = CurrencyFormat.formatDollars(context, account.getBalance());
            }
        }

        @Override
        public final int getViewType() {
            return VIEW_TYPE_CHILD_ACCOUNT;
        }
    }

    private class ChildAccountRowViewHolder extends OverviewViewHolder {

        public View rowView;
        public TextView titleView;
        public TextView descriptionView;
        public TextView dataView;

        public ChildAccountRowViewHolder(View itemView) {
            super(itemView);
            rowView = itemView;
            titleView = (TextView) itemView.findViewById(R.id.title);
            descriptionView = (TextView) itemView.findViewById(R.id.description);
            dataView = (TextView) itemView.findViewById(R.id.data);
        }

        @Override
        public final void bind(int position) {
            final ChildAccountRow row = (ChildAccountRow) rows.get(position);
            titleView.setText(row.title);
            // The account number is formatted at bind time from the account and its type name.
            descriptionView.setText(AccountUtils.formatAccountNumber(row.account, row.account.getTypeName()));
            dataView.setText(row.balance);
            dataView.setContentDescription(row.balanceDescription);
            rowView.setBackgroundColor(row.dark ? ContextCompat.getColor(rowView.getContext(), R.color.list_item_bg_dark) : ContextCompat.getColor(rowView.getContext(), R.color.list_item_bg_light));

            // A new listener is set on each bind and captures this row, so a recycled view opens
            // the account it currently shows.
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AccountDetailsFragment fragment = AccountDetailsFragment.newInstance(row.account);
                    // Qualified because the local variable named fragment shadows the adapter's
                    // field.
                    AccountDetailsOverviewListAdapter.this.fragment.replaceFragment(fragment);
                }
            });
        }
    }

    private class SubtitledDollarAmountRow implements RowInterface {

        public boolean dark;
        public String title;
        public String subtitle;
        public String amount; //Formatted
        public String amountDescription; //Formatted
        public int helpTextRes;


        public SubtitledDollarAmountRow(String title, String subtitle, DollarAmount amount, boolean dark) {
            this.dark = dark;
            this.title = title;
            this.subtitle = subtitle;
            if (amount == null) {
                this.amount = notApplicable;
                this.amountDescription = accessNotAvailable;
            } else {
                this.amount = CurrencyFormat.formatCents(amount);
                this.amountDescription = CurrencyFormat.formatDollars(fragment.getContext(), amount);
            }
            this.helpTextRes = -1;
        }

        /**
         * The byte argument only selects this overload and its value isn't read; this constructor
         * attaches the credit card available-credit help text.
         */
        public SubtitledDollarAmountRow(String title, String subtitle, DollarAmount amount, boolean dark, byte type) {
            this.dark = dark;
            this.title = title;
            this.subtitle = subtitle;
            if (amount == null) {
                this.amount = notApplicable;
                this.amountDescription = accessNotAvailable;
            } else {
                this.amount = CurrencyFormat.formatCents(amount);
                this.amountDescription = CurrencyFormat.formatDollars(fragment.getContext(), amount);
            }
            this.helpTextRes = R.string.help_credit_card_overview_available_credit;
        }

        @Override
        public final int getViewType() {
            return VIEW_TYPE_SUBTITLED_DOLLAR_AMOUNT;
        }
    }

    private class SubtitledDollarAmountRowViewHolder extends OverviewViewHolder {

        public View rowView;
        public TextView descriptionView;
        public TextView subtitleView;
        public TextView dataView;
        public HelpIcon helpIcon;

        public SubtitledDollarAmountRowViewHolder(View itemView) {
            super(itemView);
            rowView = itemView;
            descriptionView = (TextView) itemView.findViewById(R.id.description);
            subtitleView = (TextView) itemView.findViewById(R.id.step_subtitle);
            dataView = (TextView) itemView.findViewById(R.id.data);
            helpIcon = (HelpIcon) itemView.findViewById(R.id.helpIcon);
        }

        @Override
        public final void bind(int position) {
            final SubtitledDollarAmountRow row = (SubtitledDollarAmountRow) rows.get(position);
            descriptionView.setText(row.title);
            subtitleView.setText(row.subtitle);
            dataView.setText(row.amount);
            dataView.setContentDescription(row.amountDescription);
            rowView.setBackgroundColor(row.dark ? ContextCompat.getColor(rowView.getContext(), R.color.list_item_bg_dark) : ContextCompat.getColor(rowView.getContext(), R.color.list_item_bg_light));
            // An empty subtitle hides its view; subtitle must be non-null because isEmpty is
            // called on it.
            if (row.subtitle.isEmpty()) {
                subtitleView.setVisibility(View.GONE);
            }
            if (row.helpTextRes != -1) {
                helpIcon.fragment = fragment;
                helpIcon.show(row.helpTextRes);
            }
        }
    }

    private class SubtitledRow implements RowInterface {

        public boolean dark;
        public String title;
        public String subtitle;
        public String value;


        @Override
        public final int getViewType() {
            return VIEW_TYPE_SUBTITLED;
        }
    }

    private class SubtitledRowViewHolder extends OverviewViewHolder {

        public View rowView;
        public TextView descriptionView;
        public TextView subtitleView;
        public TextView dataView;

        public SubtitledRowViewHolder(View itemView) {
            super(itemView);
            rowView = itemView;
            descriptionView = (TextView) itemView.findViewById(R.id.description);
            subtitleView = (TextView) itemView.findViewById(R.id.step_subtitle);
            dataView = (TextView) itemView.findViewById(R.id.data);
        }

        @Override
        public final void bind(int position) {
            final SubtitledRow row = (SubtitledRow) rows.get(position);
            descriptionView.setText(row.title);
            subtitleView.setText(row.subtitle);
            dataView.setText(row.value);
            rowView.setBackgroundColor(row.dark ? ContextCompat.getColor(rowView.getContext(), R.color.list_item_bg_dark) : ContextCompat.getColor(rowView.getContext(), R.color.list_item_bg_light));
        }
    }

    /**
     * Footer content comes ready-made in footerView, so binding sets nothing.
     */
    private class FooterViewHolder extends OverviewViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public final void bind(int position) {
        }
    }

}
