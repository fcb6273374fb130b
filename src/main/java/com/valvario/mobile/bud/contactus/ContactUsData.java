/*
 * Builds the fixed contact directory as two sections of title and phone-number pairs, with every
 * string resolved through the given context's resources. Index 0 is the domestic section with
 * seven entries and index 1 is the international section with four. The fragment depends on this
 * order when it picks which section gets the sign-in prompt and the domestic dial behaviour.
 */
package com.valvario.mobile.bud.contactus;

import android.content.Context;

import com.valvario.mobile.bud.R;

import java.util.Arrays;
import java.util.List;

public class ContactUsData {


    /**
     * A section label paired with its entries; the adapter binds the entries and the fragment uses
     * the title as the header.
     */
    public static class SectionElement {
        SectionElement(String title, List<DataElement> elements) {
            this.title = title;
            this.elements = elements;
        }

        public String title;
        public List<DataElement> elements;
    }

    /**
     * Title and number fields are package-private and are read directly by the adapter in the same
     * package.
     */
    public static class DataElement {
        String title;
        String number;

        DataElement(String title, String number) {
            this.title = title;
            this.number = number;
        }
    }

    /**
     * Each call builds new objects and resolves strings through the context, so the text follows
     * that context's resources, including its locale.
     */
    public static SectionElement[] getSections(Context context) {

        SectionElement[] sections = {
                new SectionElement(
                        context.getString(R.string.contactus_domestic_Label),
                        Arrays.asList(
                                new DataElement(
                                        context.getString(R.string.contactus_banking),
                                        context.getString(R.string.contactus_domestic_Banking_number)),
                                new DataElement(
                                        context.getString(R.string.contactus_credit_Cards),
                                        context.getString(R.string.contactus_domestic_Credit_cards_number)),
                                new DataElement(
                                        context.getString(R.string.contactus_rbc_Direct_Investing),
                                        context.getString(R.string.contactus_domestic_GetRbc_Direct_Investing_number)),
                                new DataElement(
                                        context.getString(R.string.contactus_rbc_Dominion_Securities),
                                        context.getString(R.string.contactus_domestic_GetRbc_Dominion_Securities_number)),
                                new DataElement(
                                        context.getString(R.string.contactus_insurance),
                                        context.getString(R.string.contactus_domestic_Insurance_Number)),
                                new DataElement(
                                        context.getString(R.string.contactus_tty_credit_cards),
                                        context.getString(R.string.contactus_tty_credit_cards_banking_number)),
                                new DataElement(
                                        context.getString(R.string.contactus_tty_banking),
                                        context.getString(R.string.contactus_tty_banking_number))
                        )),

                new SectionElement(
                        context.getString(R.string.contactus_international_Label),
                        Arrays.asList(
                                new DataElement(
                                        context.getString(R.string.contactus_banking),
                                        context.getString(R.string.contactus_intnl_Banking_number)),
                                new DataElement(
                                        context.getString(R.string.contactus_credit_Cards),
                                        context.getString(R.string.contactus_intnl_Credit_cards_number)),
                                new DataElement(
                                        context.getString(R.string.contactus_rbc_Direct_Investing),
                                        context.getString(R.string.contactus_intnl_GetRbc_Direct_Investing_number)),
                                new DataElement(
                                        context.getString(R.string.contactus_rbc_Dominion_Securities),
                                        context.getString(R.string.contactus_intnl_GetRbc_Dominion_Securities_number))
                        ))
        };

        // Callers index this array by position, so reordering or removing a section changes which
        // one gets the domestic behaviour.
        return sections;
    }
}
