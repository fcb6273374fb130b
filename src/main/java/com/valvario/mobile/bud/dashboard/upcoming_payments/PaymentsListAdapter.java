/*
 * Binds a list of upcoming payments into dashboard rows, each showing a date, amount, source
 * account and payee with the last four digits of its account. onBindViewHolder reads the payment
 * at the position and hides the date when the previous entry falls on the same day. It also shows
 * the bottom separator only on the last row. ViewHolder looks up the row views once and forwards
 * row clicks to the optional itemListener. In French locales the day and month text views swap
 * roles and are restyled when each holder is created.
 */
package com.valvario.mobile.bud.dashboard.upcoming_payments;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.annotations.InstanceState;
import com.valvario.mobile.bud.movemoney.common.AccountNameHelper;
import com.valvario.mobile.bud.movemoney.common.FrequencyHelper;
import com.valvario.mobile.bud.movemoney.common.PayeeNameHelper;
import com.valvario.mobile.bud.movemoney.upcoming_history.UpcomingKeysMappingHelper;
import com.valvario.mobile.shared.CurrencyFormat;
import com.valvario.mobile.shared.DateUtils;
import com.valvario.mobile.shared.DollarAmount;
import com.valvario.mobile.webservices.models.postdated.UpcomingAccount;
import com.valvario.mobile.webservices.models.postdated.UpcomingPayment;
import com.valvario.mobile.webservices.service.PaymentHistory.PaymentHistoryEnum;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Adapter logic for handling upcoming payments
 */
public class PaymentsListAdapter extends RecyclerView.Adapter {



    /**
     * The caller's list is kept by reference, not copied, and the positions given to
     * onBindViewHolder and onItemSelected index into it.
     */
    @InstanceState private ArrayList<UpcomingPayment> payments;
    private Context context;
    OnItemSelectedListener itemListener;


    /**
     * Receives the adapter position of a tapped row, as passed from ViewHolder.onClick.
     */
    public interface OnItemSelectedListener {
        public void onItemSelected(int position);
    }

    /**
     * Constructor
     *
     * @param c    - context
     * @param data - upcoming payment data
     */
    public PaymentsListAdapter(Context c, ArrayList<UpcomingPayment> data) {
        payments = data;
        context = c;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing parent with attachToRoot false gives the row the RecyclerView's layout params
        // and leaves attaching it to the layout manager.
        View v = LayoutInflater.from(context).inflate(R.layout.dashboard_payments_list_item, parent, false);

        ViewHolder vh = new ViewHolder(v);
        return vh;
    }


    // Replace the contents of a view (invoked by the layout manager).
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int listPosition) {

        final ViewHolder holder = (ViewHolder) viewHolder;
        UpcomingPayment listContent = payments.get(listPosition);

        Calendar date = Calendar.getInstance();
        date.setTime(listContent.getNextRunDate().convertedDate());

        // In French locales monthText gets the zero-padded day and dayText gets the month name,
        // which matches the typefaces set in ViewHolder.
        if (isFrenchLocale()) {
            holder.monthText.setText(formatDayOfMonth(date));
            // Calendar.MONTH is zero-based, so adding 1 gives 1 to 12; March is 2 and is passed as
            // 3.
            holder.dayText.setText(DateUtils.getMonthName(context.getResources(), date.get(Calendar.MONTH) + 1));
        } else {
            holder.dayText.setText(formatDayOfMonth(date));
            holder.monthText.setText(DateUtils.getMonthName(context.getResources(), date.get(Calendar.MONTH) + 1));
        }
        // Enable the top/left date separator
        setDateVisibility(holder, View.VISIBLE);

        // If the currently selected date is the same as
        // the previous one in the arraylist, hide the separator
        if (listPosition > 0) {

            // Visibility was reset to VISIBLE just above because a recycled holder may still be
            // INVISIBLE from an earlier row.
            UpcomingPayment listContentPrev = payments.get(listPosition - 1);


            // Both dates are cut to the start of the day, so different times on one day still
            // match. Only the adjacent previous entry is checked, so two same-day payments with
            // another date between them each show their date.
            if (FrequencyHelper.startOfDay(listContentPrev.getNextRunDate().convertedDate()).equals(FrequencyHelper.startOfDay(listContent.getNextRunDate().convertedDate()))) {
                setDateVisibility(holder, View.INVISIBLE);
            }
        }

        // The shown amount is built from the amount's string form, while the spoken description
        // below is built from the raw amount through formatDollars.
        DollarAmount amount = new DollarAmount(String.valueOf(listContent.getAmount()), false);
        holder.amountText.setText(CurrencyFormat.formatCents(amount));
        String amountContentDescription = CurrencyFormat.formatDollars(context, new DollarAmount(listContent.getAmount(), false));
        holder.amountText.setContentDescription(amountContentDescription + ". ");

        // Set values
        UpcomingAccount fromAccount = listContent.getFromAccount();
        holder.fromAccountText.setText(context.getString(R.string.move_money_from) + " " + AccountNameHelper.getUpcomingAccountLabel(fromAccount, context));

        String payeeName;

        // Set Payee Name
        if (listContent.getType() == PaymentHistoryEnum.PAYMENTS) {
            // PAYMENTS shows the payee's display name. Every other type shows a label mapped from
            // the payee's type, using a new mapping helper on each bind.
            payeeName = PayeeNameHelper.getDisplayName(listContent.getPayee());
        } else {
            UpcomingKeysMappingHelper helper = new UpcomingKeysMappingHelper(context);
            payeeName = helper.getAccountKey(listContent.getPayee().getType());
        }

        // For example, a payee named Hydro whose account ends in 4321 gives 'Hydro (4321)'.
        holder.toAccountText.setText(payeeName + " (" + AccountNameHelper.getLastFourDigits(listContent.getPayee().getAccountId()) + ")");

        // Hide the last separator view if it's not the end of the collection
        if (payments.size() > 0 && payments.size() - 1 == listPosition) {
            // Only the final row shows the bottom separator; with 5 items that is position 4.
            holder.separatorBottom.setVisibility(View.VISIBLE);
        } else {
            holder.separatorBottom.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Hides/shows the separators and dates for each upcoming payment list item
     */
    private static void setDateVisibility(ViewHolder holder, int visibility) {

        // INVISIBLE, unlike GONE, keeps the layout space, so a row with a hidden date stays
        // aligned with the rows around it.
        holder.dayText.setVisibility(visibility);
        holder.monthText.setVisibility(visibility);
        holder.separatorTop.setVisibility(visibility);

    }


    /**
     * Pads the day of month to two digits (i.e. 01, 02)
     */
    private static String formatDayOfMonth(Calendar date) {

        // Day 7 becomes '07'; day 15 already has two characters and is returned as '15'.
        String day = String.valueOf(date.get(Calendar.DAY_OF_MONTH));

        if (day.length() == 1) {
            day = "0" + date.get(Calendar.DAY_OF_MONTH);
        }

        return day;
    }


    /**
     * Provide a reference to the type of views that you are using see.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView dayText;
        public TextView monthText;
        public TextView fromAccountText;
        public TextView toAccountText;
        public TextView amountText;
        public RelativeLayout mainLayout;
        public View separatorTop;
        public View separatorBottom;


        public ViewHolder(View itemView) {
            super(itemView);

            dayText = (TextView) itemView.findViewById(R.id.txtDay);
            monthText = (TextView) itemView.findViewById(R.id.txtMonth);

            // The locale is checked only when a holder is built, so existing holders keep the
            // typefaces chosen at that time.
            if (isFrenchLocale()) {
                Typeface tfNormal = Typeface.create("sans-serif-light", Typeface.NORMAL);
                dayText.setTypeface(tfNormal);
                monthText.setTypeface(null, Typeface.BOLD);
            }

            toAccountText = (TextView) itemView.findViewById(R.id.txtToAccount);
            fromAccountText = (TextView) itemView.findViewById(R.id.txtFromAccount);
            amountText = (TextView) itemView.findViewById(R.id.txtAmount);
            mainLayout = (RelativeLayout) itemView.findViewById(R.id.rlUpcomingMain);
            separatorTop = itemView.findViewById(R.id.separatorTop);
            separatorBottom = itemView.findViewById(R.id.separatorBottom);

            // Set onclick listener
            mainLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            if (itemListener != null) {
                // Clicks do nothing when no listener is set; otherwise the holder's current
                // position is passed on.
                itemListener.onItemSelected(getPosition());
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return payments != null ? payments.size() : 0;
    }

    public static boolean isFrenchLocale() {
        // Locale.equals compares language and country, so only fr_CA and plain fr match; fr_FR
        // returns false.
        return (Locale.getDefault().equals(Locale.CANADA_FRENCH) || Locale.getDefault().equals(Locale.FRENCH));
    }

}
