/*
 * Maps the XML payment history reply onto an object through Simple XML annotations, on top of the
 * status fields from BaseResponse. Besides the payments it carries a continue flag, three
 * sort-next values and a count, all optional elements. PaymentHistorySubsequentRequest takes
 * fields of the same names, but as String and int where this class uses Boolean and String.
 */
package com.valvario.mobile.webservices.service.PaymentHistory;

import com.valvario.mobile.shared.GsonStatic;
import com.valvario.mobile.shared.parser.BaseResponse;
import com.valvario.mobile.webservices.models.payment.Payment;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "RBCGetPaymentHistoryResponse")
public class PaymentHistoryResponse extends BaseResponse {

    /**
     * Inline list: Payment elements sit directly under the root with no wrapper element, and when
     * none are present the list stays null rather than empty.
     */
    @ElementList(inline = true, required = false)
    private List<Payment> paymentList;
    /**
     * Boxed Boolean, so an absent element leaves null, which is distinct from false.
     */
    @Element(required = false)
    private Boolean continueFlag;
    @Element(required = false)
    private String sortNextDate;
    @Element(required = false)
    private String sortNextTime;
    @Element(required = false)
    private String sortNextSeqNo;
    @Element(required = false)
    private String count;

    public List<Payment> getPaymentList() {
        return paymentList;
    }

    @Override public String toString(){
        return GsonStatic.toJson(this);
    }

    public Boolean getContinueFlag() {
        return continueFlag;
    }

    public void setContinueFlag(Boolean continueFlag) {
        this.continueFlag = continueFlag;
    }

    public String getSortNextDate() {
        return sortNextDate;
    }

    public void setSortNextDate(String sortNextDate) {
        this.sortNextDate = sortNextDate;
    }

    public String getSortNextTime() {
        return sortNextTime;
    }

    public void setSortNextTime(String sortNextTime) {
        this.sortNextTime = sortNextTime;
    }

    public String getSortNextSeqNo() {
        return sortNextSeqNo;
    }

    public void setSortNextSeqNo(String sortNextSeqNo) {
        this.sortNextSeqNo = sortNextSeqNo;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setPaymentList(List<Payment> paymentList) {
        this.paymentList = paymentList;
    }

}
