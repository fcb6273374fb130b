/*
 * Sorts a payment list in place and splits it into ordered sections keyed by source label, account
 * type label, or the first character of the payee's company name. Each group method first sorts
 * the list with one of the public comparators, then walks it once and returns a LinkedHashMap, so
 * sections keep the sorted order. Account-type and payee grouping depend on that sort keeping
 * equal keys next to each other. The constructor keeps the caller's list, so the caller also sees
 * the reordering.
 */
package com.valvario.mobile.bud.movemoney.upcoming_history;

import android.content.Context;

import com.valvario.mobile.webservices.models.payment.Payment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

public class HistoryDataSort {
    @SuppressWarnings("WeakerAccess")
    List<Payment> payments;
    @SuppressWarnings("WeakerAccess")
    Context context;

    public HistoryDataSort(List<Payment> payments, Context context) {
        this.payments = payments;
        this.context = context;
    }

    /**
     * Parses the strings from getAmount(true) as int; for example, 500 against 1200 gives -1, so
     * the smaller amount comes first.
     */
    public Comparator<Payment> amountAscending = new Comparator<Payment>() {
        @Override
        public int compare(Payment o1, Payment o2) {

            int amount_core = Integer.parseInt(o1.getPaymentAmount().getAmount(true));
            int amount_challenge = Integer.parseInt(o2.getPaymentAmount().getAmount(true));
            return  amount_core > amount_challenge ? 1 : (amount_core == amount_challenge) ? 0 : -1;
        }
    };

    /**
     * The test is swapped: 1200 against 500 gives -1, which puts the larger amount first.
     */
    public Comparator<Payment> amountDescending = new Comparator<Payment>() {
        @Override
        public int compare(Payment o1, Payment o2) {

            int amount_core = Integer.parseInt(o1.getPaymentAmount().getAmount(true));
            int amount_challenge = Integer.parseInt(o2.getPaymentAmount().getAmount(true));
            return  amount_challenge > amount_core ? 1 : (amount_core == amount_challenge) ? 0 : -1;

        }
    };

    /**
     * Compares display labels resolved from each from-account type name, not the raw names, so the
     * order follows the label text. A new mapping helper is created on every comparison.
     */
    public Comparator<Payment> accountTypeAscending = new Comparator<Payment>() {
        @Override
        public int compare(Payment o1, Payment o2) {
            HistoryKeysMappingHelper keyMappingHelper = new HistoryKeysMappingHelper(context);
            String acctType1 = keyMappingHelper.getAccountTypeLabel(o1.getFromAccount().typeName);
            String acctType2 = keyMappingHelper.getAccountTypeLabel(o2.getFromAccount().typeName);
            return acctType1.compareTo(acctType2);
        }
    };

    public Comparator<Payment> accountTypeDescending = new Comparator<Payment>() {
        @Override
        public int compare(Payment o1, Payment o2) {
            HistoryKeysMappingHelper keyMappingHelper = new HistoryKeysMappingHelper(context);
            String acctType1 = keyMappingHelper.getAccountTypeLabel(o1.getFromAccount().typeName);
            String acctType2 = keyMappingHelper.getAccountTypeLabel(o2.getFromAccount().typeName);
            return acctType2.compareTo(acctType1);
        }
    };

    /**
     * Plain String ordering of the raw source, which is case-sensitive, so for ASCII text
     * uppercase letters sort before lowercase ones.
     */
    public Comparator<Payment> sourceAscending = new Comparator<Payment>() {
        @Override
        public int compare(Payment o1, Payment o2) {
            return o1.getSource().compareTo(o2.getSource());
        }
    };

    public Comparator<Payment> sourceDescending = new Comparator<Payment>() {
        @Override
        public int compare(Payment o1, Payment o2) {
            return o2.getSource().compareTo(o1.getSource());
        }
    };

    /**
     * Orders by the full company name; groupByPayee relies on this to keep names with the same
     * first character together.
     */
    public Comparator<Payment> payeeAscending = new Comparator<Payment>() {
        @Override
        public int compare(Payment o1, Payment o2) {

            return o1.getPayee().getCompanyName().compareTo(o2.getPayee().getCompanyName());
        }
    };

    public Comparator<Payment> payeeDescending = new Comparator<Payment>() {
        @Override
        public int compare(Payment o1, Payment o2) {
            return o2.getPayee().getCompanyName().compareTo(o1.getPayee().getCompanyName());

        }
    };

    public Comparator<Payment> dateDescending = new Comparator<Payment>() {
        @Override
        public int compare(Payment o1, Payment o2) {
            return o2.getDate().date.compareTo(o1.getDate().date);
        }
    };

    public Comparator<Payment> dateAscending = new Comparator<Payment>() {
        @Override
        public int compare(Payment o1, Payment o2) {
            return o1.getDate().date.compareTo(o2.getDate().date);
        }
    };

    public enum SortOrder {
        Ascending,
        Descending
    }

    /**
     * The list is sorted by raw source string but grouped by resolved label. Two sources that
     * resolve to the same label, for example when both labels are empty, share one section.
     */
    public final LinkedHashMap<String, List<Payment>> groupBySource(SortOrder sort) {
        LinkedHashMap<String, List<Payment>> groupedPaymentsCollection = new LinkedHashMap<>();
        List<Payment> payments_list = new ArrayList<>();
        HistoryKeysMappingHelper mKeysMappingHelper = new HistoryKeysMappingHelper(context);

        if (sort == SortOrder.Ascending) {
            Collections.sort(payments, sourceAscending);
        } else {
            Collections.sort(payments, sourceDescending);
        }

        for (Payment payment : payments) {

            String channel_source = payment.getSource();
            KeysMappingHelper keysMappingHelper = mKeysMappingHelper.keysMappingHelper;
            // For example, source "Mobile App" becomes the key "mobile_app" before lookup.
            String source_key = channel_source.toLowerCase().replace(" ", "_");
            String source_label;

            // mapped sources use their mapped key, others their own key, to find the label resource
            if (keysMappingHelper.channelKeys.containsKey(source_key)) {
                String mapped_key = keysMappingHelper.channelKeys.get(source_key);
                int identifier = keysMappingHelper.context.getResources()
                        .getIdentifier("history_source_" + mapped_key, "string", keysMappingHelper.context.getPackageName());
                // getIdentifier returns 0 when no string resource has the built name, which leads
                // to the empty label.
                if (identifier != 0) {
                    source_label = keysMappingHelper.context.getString(identifier);
                } else {
                    source_label = "";
                }
            } else {
                int identifier = keysMappingHelper.context.getResources()
                        .getIdentifier("history_source_" + source_key, "string", keysMappingHelper.context.getPackageName());
                if (identifier != 0) {
                    source_label = keysMappingHelper.context.getString(identifier);
                } else {
                    source_label = "";
                }
            }

            // A new list starts only for a label not yet seen. Otherwise the existing list for that
            // label is extended, and put just re-stores it, keeping the first insertion order.
            if (!groupedPaymentsCollection.containsKey(source_label)) {
                payments_list = new ArrayList<>();
            } else {
                payments_list = groupedPaymentsCollection.get(source_label);
            }

            payments_list.add(payment);
            groupedPaymentsCollection.put(source_label,payments_list);
        }

        return groupedPaymentsCollection;
    }

    public final LinkedHashMap<String, List<Payment>> groupByAccountType(SortOrder sort){
        LinkedHashMap<String, List<Payment>> groupedPaymentsCollection = new LinkedHashMap<>();
        List<Payment> payments_list = new ArrayList<>();
        HistoryKeysMappingHelper mKeysMappingHelper = new HistoryKeysMappingHelper(context);

        if (sort == SortOrder.Ascending) {
            Collections.sort(payments, accountTypeAscending);
        } else {
            Collections.sort(payments, accountTypeDescending);
        }

        for (Payment payment : payments) {

            String acctTypeLabel = mKeysMappingHelper.getAccountTypeLabel(payment.getFromAccount().typeName);

            // The list is replaced only when a new label appears and otherwise still points to the
            // previous label's list. This works only because the sort puts equal labels side by
            // side: labels A, A, B give A to [p1, p2] and B to [p3].
            if (!groupedPaymentsCollection.containsKey(acctTypeLabel)){
                payments_list = new ArrayList<>();
            }

            payments_list.add(payment);
            groupedPaymentsCollection.put(acctTypeLabel, payments_list);
        }

        return groupedPaymentsCollection;
    }

    public final LinkedHashMap<String, List<Payment>> groupByPayee(SortOrder sort){
        LinkedHashMap<String, List<Payment>> groupedPaymentsCollection = new LinkedHashMap<>();
        List<Payment> payments_list = new ArrayList<>();
        String payee_name = "";

        if (sort == SortOrder.Ascending) {
            Collections.sort(payments, payeeAscending);
        } else {
            Collections.sort(payments, payeeDescending);
        }

        for (Payment payment : payments) {

            // The key is the first character of the company name with its case kept, so names
            // starting with "a" and "A" form separate sections. payee_name changes only when a new
            // key appears, so later payments sharing that character go under it.
            if (!groupedPaymentsCollection.containsKey(String.valueOf(payment.getPayee().getCompanyName().charAt(0)))){
                payee_name = String.valueOf(payment.getPayee().getCompanyName().charAt(0));
                payments_list = new ArrayList<>();
            }
            payments_list.add(payment);
            groupedPaymentsCollection.put(payee_name, payments_list);
        }

        return groupedPaymentsCollection;
    }

}
