/*
 * Wraps the payment date element so that its inner date text is parsed by HistoryDateConvertor
 * rather than by the default date handling.
 */
package com.valvario.mobile.webservices.models.payment;

import java.io.Serializable;
import java.util.Date;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.convert.Convert;

@Element(name = "paymentDate")
public class PaymentDate implements Serializable {

    @Element
    @Convert(HistoryDateConvertor.class)
    public Date date;

    public Date getDate() {
        return date;
    }

}
