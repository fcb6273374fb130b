/*
 * Holds the upcoming-transactions result split into two lists by payee company id: entries whose
 * id is "5000" count as transfers, and all others count as payments. Each setter builds a new
 * list, so the source lists keep their contents, but the UpcomingPayment objects are shared.
 */
package com.valvario.mobile.webservices.service.PostDatedTransaction;

import com.valvario.mobile.shared.domain.BaseMessage;
import com.valvario.mobile.webservices.models.postdated.UpcomingPayment;

import java.util.ArrayList;
import java.util.List;

public class PostDatedTransactionListMessage extends BaseMessage {

    private List<UpcomingPayment> upcomingPayments;
    private List<UpcomingPayment> upcomingTransfers;

    public List<UpcomingPayment> getUpcomingPayments() {
        return upcomingPayments;
    }

    public void setUpcomingPayments(List<UpcomingPayment> payments) {

        this.upcomingPayments = new ArrayList<>();
        // A null list, or an entry with a null payee or company id, throws here.
        for ( UpcomingPayment p : payments ) {
            if (!p.getPayee().getCompanyId().equals("5000")){
                p.setIstransfer(false);
                this.upcomingPayments.add(p);
            }
        }
    }

    public List<UpcomingPayment> getUpcomingTransfers() {
        return upcomingTransfers;
    }

    public void setUpcomingTransfers(List<UpcomingPayment> payments, List<UpcomingPayment> transfers) {
        this.upcomingTransfers = new ArrayList<>();

        for ( UpcomingPayment p : payments ) {
            if(p.getPayee().getCompanyId().equals("5000")){
                this.upcomingTransfers.add(p);
            }
        }
        // Every transfer is appended after the "5000" payments; for example, payments [A id 100, B
        // id 5000] and transfers [C] give [B, C].
        for( UpcomingPayment p : transfers ){
            this.upcomingTransfers.add(p);
        }
    }
}
