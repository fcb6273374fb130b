/*
 * Caches the title, number and contact-text views of one contact row so binding avoids repeated
 * view lookups. It also carries the domestic flag that the adapter reads to choose between dial
 * and copy behaviour.
 */
package com.valvario.mobile.bud.contactus;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valvario.mobile.bud.R;

public class ContactRowViewHolder extends RecyclerView.ViewHolder {

    TextView title;
    TextView number;
    TextView contactText;
    /**
     * Left unset here; the adapter assigns it on every bind before any click can read it.
     */
    Fragment fragment;
    boolean isDomestic;

    ContactRowViewHolder(View itemView, boolean isDomestic) {
        super(itemView);
        title = (TextView) itemView.findViewById(R.id.title);
        number = (TextView) itemView.findViewById(R.id.number);
        contactText = (TextView) itemView.findViewById(R.id.contact_text);
        this.isDomestic = isDomestic;
    }
}
