/*
 * Renders the header rows of the account summary list and supplies the Section type that
 * createView fills. The base RecyclerViewSectionAdapter places these headers among the rows of
 * each section's own item adapter. Each Section carries its AccountGroup, and
 * bindSectionViewHolder scans that group's balance currencies to decide which totals to show. A
 * CAD total is shown when any account has a CAD balance, a USD total line when any has a USD
 * balance, and the first header hides its separator.
 */
package com.valvario.mobile.bud.account.summary;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.RecyclerViewSectionAdapter;
import com.valvario.mobile.shared.CurrencyFormat;
import com.valvario.mobile.webservices.models.accounts.AccountGroup;
import com.valvario.mobile.webservices.models.accounts.RBCAccount;

/**
 * Adapter used for account's summaries. Includes formatting of total amount for the sections Default: Canadian $
 * Optional foreign currencies are rendered as well.
 */
public class AccountSummarySectionAdapter extends RecyclerViewSectionAdapter {
    Gson gson = new Gson();

    /**
     * Supplies the context that formatDollars needs to build the totals' content descriptions.
     */
    private AccountSummaryFragment fragment;
    /**
     * Shared by every instance and set by the four-argument Section constructor; each call
     * overwrites the previous value.
     */
    public static AccountSummaryFragment sectionFragment;

    public AccountSummarySectionAdapter(AccountSummaryFragment fragment) {
        // Passes the header layout and the account_name title view id to the base class.
        super(fragment.getActivity(), R.layout.account_summary_header, R.id.account_name, -1);
        this.fragment = fragment;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(final ViewGroup parent) {
        // The row is inflated without attaching it to parent, and the holder caches its subviews
        // once per row.
        final View accountLayout = LayoutInflater.from(context).inflate(itemLayoutRes, parent, false);
        return new SectionViewHolder(accountLayout, titleViewId);
    }

    @Override
    public void bindSectionViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final Section section = (Section) getSectionForPosition(position);
        final SectionViewHolder sectionViewHolder = (SectionViewHolder) holder;

        final String title = section.title;
        sectionViewHolder.titleView.setText(title);
        // Screen readers get the title followed by the heading suffix string.
        String contentDescription = title + " " + context.getString(R.string.access_heading);
        sectionViewHolder.titleView.setContentDescription(contentDescription);
        boolean hasCadBalance = false;
        boolean hasUsdBalance = false;

        // Totals appear only for a non-null group with at least one item. A Personal credit
        // section with a null group hides the total layout and the USD line.
        if (section.group != null && section.group.getItemCount() > 0) {
            sectionViewHolder.totalLayout.setVisibility(View.VISIBLE);

            if ((section.group).getAccounts() != null) {
                // Exact, case-sensitive currency matches set the flags. For example, CAD and USD
                // accounts show both totals; only USD accounts blank the CAD text but keep the
                // layout visible and show the USD line.
                for (RBCAccount account : section.group.getAccounts()) {
                    if (account.getBalance() != null) {
                        if ((account.getBalance().getCurrency()).equals("CAD")) {
                            hasCadBalance = true;
                        }
                        if ((account.getBalance().getCurrency()).equals("USD")) {
                            hasUsdBalance = true;
                        }
                    }
                }
            }
            if (hasCadBalance) {
                // The visible text comes from formatCents, while the content description comes
                // from formatDollars with the fragment's context.
                sectionViewHolder.totalAmountView.setText(CurrencyFormat.formatCents(section.group.getTotal()));
                String text = CurrencyFormat.formatDollars(fragment.getContext(), section.group.getTotal());

                sectionViewHolder.totalAmountView.setContentDescription(text);
            } else {
                sectionViewHolder.totalAmountView.setText("");
            }

            if (hasUsdBalance) {
                sectionViewHolder.usdTotalAmountView.setVisibility(View.VISIBLE);
                sectionViewHolder.usdTotalAmountView.setText("USD " + CurrencyFormat.formatCents(section.group.getUsdTotal()));
                String text = CurrencyFormat.formatDollars(fragment.getContext(), section.group.getUsdTotal());

                // The description is the formatted dollars followed by the currency code passed
                // through spaceOutCharacters.
                sectionViewHolder.usdTotalAmountView.setContentDescription(text + CurrencyFormat.spaceOutCharacters("USD"));
            } else {
                // Holders are reused for other sections, so each branch resets both visibility and
                // text.
                sectionViewHolder.usdTotalAmountView.setVisibility(View.GONE);
                sectionViewHolder.usdTotalAmountView.setText("");
            }
        } else {
            sectionViewHolder.totalLayout.setVisibility(View.GONE);
            sectionViewHolder.usdTotalAmountView.setVisibility(View.GONE);
        }
        // Position 0 is the first row, so the top header never shows a separator.
        if (position == 0) {
            sectionViewHolder.separatorLayout.setVisibility(View.GONE);
        } else {
            sectionViewHolder.separatorLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A base section extended with the AccountGroup whose totals the header displays; the group
     * may be null for the credit section.
     */
    public static class Section extends RecyclerViewSectionAdapter.Section {

        private AccountGroup group;

        /**
         * Create a section object with a title.
         *
         * @param title   Title
         * @param adapter Item adapter
         */
        public Section(final AccountGroup group, final String title, final RecyclerView.Adapter adapter) {
            super(title, adapter);
            this.group = group;
        }

        /**
         * Create a section object with a title for Credit accounts.
         *
         * @param title   Title
         * @param adapter Item adapter
         */
        public Section(final AccountGroup group, final String title, final RecyclerView.Adapter adapter, AccountSummaryFragment fragment) {
            super(title, adapter);
            this.group = group;
            AccountSummarySectionAdapter.sectionFragment = fragment;
        }
    }

    /**
     * Holds the header's subviews, looked up once when the holder is created, so that binding only
     * sets text and visibility.
     */
    public static class SectionViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public LinearLayout totalLayout;
        public LinearLayout separatorLayout;
        TextView totalAmountView;
        TextView usdTotalAmountView;

        public SectionViewHolder(final View itemView, final int titleViewId) {
            super(itemView);
            this.titleView = (TextView) itemView.findViewById(titleViewId);
            this.totalAmountView = (TextView) itemView.findViewById(R.id.account_total_amount);
            this.usdTotalAmountView = (TextView) itemView.findViewById(R.id.account_usd_total_amount);
            this.totalLayout = (LinearLayout) itemView.findViewById(R.id.llAccountTotal);
            this.separatorLayout = (LinearLayout) itemView.findViewById(R.id.llSeparatorGroup);
        }

    }
}
