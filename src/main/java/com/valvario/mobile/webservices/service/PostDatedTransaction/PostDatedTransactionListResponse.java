/*
 * Parsed body of the upcoming-transactions call: a status plus separate payment and transfer
 * lists. setPayments moves entries whose payee company id is "5000" out of payments and into
 * transfers before storing the rest.
 */
package com.valvario.mobile.webservices.service.PostDatedTransaction;

import com.valvario.mobile.shared.GsonStatic;
import com.valvario.mobile.shared.parser.BaseResponse;
import com.valvario.mobile.webservices.models.postdated.PostDatedStatus;
import com.valvario.mobile.webservices.models.postdated.UpcomingPayment;

import java.util.List;

public class PostDatedTransactionListResponse extends BaseResponse {
    private List<UpcomingPayment> payments;
    private PostDatedStatus status;
    private List<UpcomingPayment> transfers;

    public PostDatedStatus getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return GsonStatic.toJson(this);
    }

    public void setTransfers(List<UpcomingPayment> transfers) {
        this.transfers = transfers;
    }

    public List<UpcomingPayment> getPayments() {
        return payments;
    }

    public void setPayments(List<UpcomingPayment> payments) {
        // Moves payments to company "5000" over to the transfers
        for (int i = 0; i < payments.size(); i++) {
            if (payments.get(i).getPayee().getCompanyId().equals("5000")) {
                // Appends to the stored transfers list, so setTransfers must have supplied a list
                // first; the passed payments list is altered in place.
                transfers.add(payments.get(i));
                // The post-decrement steps the index back after removal, so the item that slides
                // into this slot is checked too; for example, [A, B(5000), C(5000)] drops B at
                // index 1, then C at index 1.
                payments.remove(i--);
            }
        }
        this.payments = payments;
    }

    public List<UpcomingPayment> getTransfers() {
        return transfers;
    }
}
