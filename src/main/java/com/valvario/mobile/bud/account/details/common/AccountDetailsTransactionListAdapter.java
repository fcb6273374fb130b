/*
 * Builds a RecyclerView list of account transactions from a flat list of typed row objects that
 * callers append through the add methods. Each row class reports a view type number from 0 to 5.
 * onCreateViewHolder inflates the layout and holder for that number, and onBindViewHolder has the
 * holder cast the row at its position back to its own class and copy the row's prepared strings
 * into its views. The adapter-wide shaded flag flips on every addSubHeaderRow, and transaction
 * rows and sub-footers added afterwards copy its current value, so consecutive date groups
 * alternate between dark and light backgrounds. Constructors that format amounts or dates read the
 * fragment, so the adapter must be built with a non-null fragment before those rows are added.
 */
package com.valvario.mobile.bud.account.details.common;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.account.DateUtils;
import com.valvario.mobile.bud.common.BaseFragment;
import com.valvario.mobile.bud.common.controls.HelpIcon;
import com.valvario.mobile.shared.CurrencyFormat;
import com.valvario.mobile.shared.DollarAmount;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AccountDetailsTransactionListAdapter extends RecyclerView.Adapter {

    /**
     * Parses the year-month-day strings given to addSubHeaderRow; it is static, so every adapter
     * instance shares this one formatter.
     */
    static final DateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Shown in list order: the position RecyclerView passes is an index into this list, and each
     * entry's view type decides which holder binds it.
     */
    public List<RowInterface> rows = new ArrayList<>();
    /**
     * Current group shading: addSubHeaderRow flips it, then addRow and addSubFooterRow copy it
     * into their rows; true selects the dark background.
     */
    public boolean shaded = false;
    private BaseFragment fragment = null;


    /**
     * Common holder type, so onBindViewHolder can dispatch with one cast. Each subclass's bind
     * casts rows.get(position) to the row class of its own view type, so a row and holder of
     * different types would throw ClassCastException.
     */
    public abstract class TransactionsViewHolder extends RecyclerView.ViewHolder {
        public TransactionsViewHolder(View itemView) {
            super(itemView);
        }
        public abstract void bind(int position);
    }

    private class HeaderViewHolder extends TransactionsViewHolder {

        public TextView titleText = null;
        public TextView subtitleText = null;
        public HelpIcon helpIcon = null;
        public HeaderViewHolder(View view) {
            super(view);
            titleText = (TextView) itemView.findViewById(R.id.title);
            subtitleText = (TextView) itemView.findViewById(R.id.step_subtitle);
            helpIcon = (HelpIcon) itemView.findViewById(R.id.helpIcon);
        }

        @Override
        public final void bind(int position) {
            HeaderRow header = (HeaderRow) rows.get(position);
            titleText.setText(header.title);
            titleText.setContentDescription(header.title);

            subtitleText.setText(header.subtitle);
            // Hides the subtitle when it is empty so the line takes no space; subtitle must be
            // non-null because isEmpty is called on it.
            if (header.subtitle.isEmpty()) {
                subtitleText.setVisibility(View.GONE);
            }
            else {
                subtitleText.setVisibility(View.VISIBLE);
            }

            // -1 is the value the two-argument HeaderRow constructor stores when there is no help
            // topic; any other value gives the icon the fragment, shows it and sets its spoken
            // label.
            if (header.helpId != -1) {
                helpIcon.fragment = AccountDetailsTransactionListAdapter.this.fragment;
                helpIcon.show(header.helpId);
                helpIcon.setContentDescription(
                        AccountDetailsTransactionListAdapter.this.fragment.getResources().getString(R.string.help_transactions));
            }

            // Marks the title as the label for the help icon, so accessibility services announce
            // the icon together with the title text.
            titleText.setLabelFor(helpIcon.getId());
        }
    }

    private class SubHeaderViewHolder extends TransactionsViewHolder {

        public TextView titleText = null;
        public View rootView = null;

        public SubHeaderViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            titleText = (TextView) itemView.findViewById(R.id.title);
        }

        @Override
        public final void bind(int position) {
            SubHeaderRow header = (SubHeaderRow) rows.get(position);
            titleText.setText(header.dateText);

            // The shading copied into the row when it was added picks the dark or light colour, so
            // a whole date group shares one background.
            rootView.setBackgroundColor(header.shaded ? ContextCompat.getColor(rootView.getContext(), R.color.list_item_bg_dark) :
                    ContextCompat.getColor(rootView.getContext(), R.color.list_item_bg_light));
        }
    }

    private class RowViewHolder extends TransactionsViewHolder {
        public TextView descriptionText = null;
        public TextView amountText = null;
        public View rootView = null;

        public RowViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            descriptionText = (TextView) itemView.findViewById(R.id.description);
            amountText = (TextView) itemView.findViewById(R.id.amount);
        }

        @Override
        public final void bind(int position) {

            final Row row = (Row) rows.get(position);
            descriptionText.setText(row.description);
            amountText.setText(row.amount);
            // The visible amount has no dollar sign, so screen readers are given the separately
            // formatted accessible amount instead.
            amountText.setContentDescription(row.accessibleAmount);

            rootView.setBackgroundColor(row.shaded ? ContextCompat.getColor(rootView.getContext(), R.color.list_item_bg_dark) :
                    ContextCompat.getColor(rootView.getContext(), R.color.list_item_bg_light));
        }
    }

    private class SubFooterRowViewHolder extends TransactionsViewHolder {
        public View rootView;

        public SubFooterRowViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
        }

        @Override
        public final void bind(int position) {

            final SubFooterRow row = (SubFooterRow) rows.get(position);

            rootView.setBackgroundColor(row.shaded ? ContextCompat.getColor(rootView.getContext(), R.color.list_item_bg_dark) :
                    ContextCompat.getColor(rootView.getContext(), R.color.list_item_bg_light));
        }
    }

    private class TotalRowViewHolder extends TransactionsViewHolder {
        public TextView totalText = null;
        public View rootView = null;

        public TotalRowViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;

            totalText = (TextView) itemView.findViewById(R.id.total);
        }

        @Override
        public final void bind(int position) {

            final TotalRow row = (TotalRow) rows.get(position);
            totalText.setText(row.formattedAmount);
            totalText.setContentDescription(row.accessibleAmount);

            // Binding a total row resets the adapter-wide toggle, so a sub-header added after that
            // flips it to true and starts dark.
            shaded = false;

            // A total row's background follows its emphasized flag, not the group shading.
            rootView.setBackgroundColor(row.emphasized ? ContextCompat.getColor(rootView.getContext(), R.color.list_item_bg_dark) :
                    ContextCompat.getColor(rootView.getContext(), R.color.list_item_bg_light));
        }
    }

    private class MessageRowViewHolder extends TransactionsViewHolder {
        public TextView messageText = null;
        public View rootView = null;

        public MessageRowViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;

            messageText = (TextView) itemView.findViewById(R.id.message);
        }

        @Override
        public final void bind(int position) {

            final MessageRow row = (MessageRow) rows.get(position);
            messageText.setText(row.text);
            // Message rows always use the dark background
            rootView.setBackgroundColor(ContextCompat.getColor(rootView.getContext(), R.color.list_item_bg_dark));
        }
    }

    /**
     * Each implementation returns a fixed number from 0 to 5 that must match a case in
     * onCreateViewHolder.
     */
    private interface RowInterface {
        public int getViewType();
    }

    public static class HeaderRow implements RowInterface {
        public String title;
        public String subtitle;
        /**
         * -1 means no help icon; any other value is passed to HelpIcon.show.
         */
        public int helpId;

        public HeaderRow(String title, String subtitle) {
            this.title = title;
            this.subtitle = subtitle;
            this.helpId = -1;
        }

        public HeaderRow(String title, String subtitle, int helpId) {
            this.title = title;
            this.subtitle = subtitle;
            this.helpId = helpId;
        }

        @Override
        public final int getViewType() {
            return 0;
        }
    }

    /**
     * Non-static because its constructor reads the adapter's fragment to format the date.
     */
    private class SubHeaderRow implements RowInterface {
        public String dateText;
        public boolean shaded;

        final DateFormat monthDayYearFormat = new SimpleDateFormat("MMM dd, yyyy");
        final DateFormat dayMonthYearFormat = new SimpleDateFormat("dd MMM yyyy");

        public SubHeaderRow(Date date, boolean shaded) {
            this.shaded = shaded;
            // Date is null when the date string was null or the ISO parse failed; the header then
            // has no text. Needs fragment set, since its resources are read.
            dateText = date == null ? null : DateUtils.formatDate(fragment.getResources(), date);
        }

        @Override
        public final int getViewType() {
            return 1;
        }
    }

    private class Row implements RowInterface {
        public String description;
        public String amount;
        public String accessibleAmount;
        public String note;
        public boolean shaded;

        /**
         * Example: isNegative true with an amount string that has no minus sign gets a "-" prefix
         * on both texts; an amount string that already contains "-" gets no second one.
         */
        public Row(String description, DollarAmount amount, boolean isNegative, boolean shaded, String note) {
            this.shaded = shaded;
            this.description = description;
            String modifier = "";
            // The prefix is added only when the amount and its string are non-null and the string
            // has no minus sign of its own.
            if (isNegative && amount != null && amount.getAmount() != null && !amount.getAmount().contains("-")) {
                modifier = "-";
            }
            // Display text is the formatCents output with every "$" removed, prefixed by the
            // modifier.
            this.amount = modifier + CurrencyFormat.formatCents(amount).replace("$", "");
            // Spoken form built from the fragment's context, carrying the same minus prefix as the
            // display text.
            this.accessibleAmount = modifier + CurrencyFormat.formatDollars(fragment.getContext(), amount);

            this.note = note;
        }

        @Override
        public final int getViewType() {
            return 2;
        }
    }

    private class MessageRow implements RowInterface {
        public String text;

        public MessageRow(String text) {
            this.text = text;
        }

        @Override
        public final int getViewType() {
            return 3;
        }
    }

    public class TotalRow implements RowInterface {
        public String formattedAmount;
        public String accessibleAmount;
        public boolean emphasized;

        public TotalRow(DollarAmount amount, boolean emphasized) {
            this.emphasized = emphasized;
            // The visible total keeps formatCurrencyAmount's output as is, unlike transaction
            // rows, which strip the dollar sign.
            this.formattedAmount = CurrencyFormat.formatCurrencyAmount(amount);
            this.accessibleAmount = CurrencyFormat.formatDollars(fragment.getContext(), amount);
        }

        @Override
        public final int getViewType() {
            return 4;
        }
    }

    private class SubFooterRow implements RowInterface {
        public boolean shaded;

        public SubFooterRow(boolean shaded) {
            this.shaded = shaded;
        }

        @Override
        public final int getViewType() {
            return 5;
        }
    }


    /**
     * The fragment is kept for formatting dates and amounts and for the help icons in header rows.
     */
    public AccountDetailsTransactionListAdapter(BaseFragment fragment) {
        this.fragment = fragment;
    }


    /**
     * Does not reset shaded or call any notify method.
     */
    public final void clearRows() {
        rows.clear();
    }

    public final void addHeaderRow(String title, String subtitle, int helpId) {
        rows.add(new HeaderRow(title, subtitle, helpId));
    }

    /**
     * The shading flips even when the date cannot be parsed, so group alternation does not depend
     * on valid dates.
     */
    public final void addSubHeaderRow(String date) {
        shaded = !shaded;
        Date aDate = null;
        try {
            // A null string skips parsing; an unparseable one is caught; both give a null date,
            // which leaves the sub-header text null.
            aDate = date == null ? null : isoDateFormat.parse(date);
        } catch (ParseException e) {
            aDate = null;
        }
        rows.add(new SubHeaderRow(aDate, shaded));
    }

    public final void addRow(String description, DollarAmount amount, boolean isNegative, String note) {
        // Runs of whitespace in the description are replaced by one space.
        String formattedDescription = description == null ? description : description.replaceAll("\\s+", " ");
        rows.add(new Row(formattedDescription, amount, isNegative, shaded, note));
    }


    public final void addSubFooterRow() {
        // Closes a group using the same shading as the sub-header and rows before it.
        rows.add(new SubFooterRow(shaded));
    }

    public final void addMessageRow(String text) {
        rows.add(new MessageRow(text));
    }

    @Override
    public int getItemViewType(int position) {
        // The row itself decides its view type, so the holder created for this position always
        // matches the row class that bind will cast to.
        return rows.get(position).getViewType();
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TransactionsViewHolder) holder).bind(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view;

        TransactionsViewHolder result = null;

        // Case numbers must equal the getViewType values of the row classes; any other view type
        // leaves result null and null is returned.
        switch (viewType) {
            // Header row
            case 0:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.account_details_transactions_list_header_row, viewGroup, false);
                result = new HeaderViewHolder(view);
                break;

            // Sub-Header row
            case 1:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.account_details_transactions_list_subheader_row, viewGroup, false);
                result = new SubHeaderViewHolder(view);
                break;

            // Transaction row
            case 2:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.account_details_transactions_list_row, viewGroup, false);
                result = new RowViewHolder(view);
                break;

            // Message row
            case 3:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.account_details_transactions_list_none_row, viewGroup, false);
                result = new MessageRowViewHolder(view);
                break;

            // Total row
            case 4:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.account_details_transactions_list_total_row, viewGroup, false);
                result = new TotalRowViewHolder(view);
                break;

            // Transaction group footer
            case 5:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.account_details_transactions_list_subfooter_row, viewGroup, false);
                result = new SubFooterRowViewHolder(view);
                break;
        }

        return result;
    }
}
