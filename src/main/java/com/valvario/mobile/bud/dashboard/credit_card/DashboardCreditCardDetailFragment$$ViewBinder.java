/*
 * Wires the credit card detail fragment's title, dollars and cents views to their layout views
 * after the base binder has bound its own fields, and clears them again on unbind.
 */
package com.valvario.mobile.bud.dashboard.credit_card;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.BaseFragment$$ViewBinder;
import com.valvario.mobile.bud.common.controls.autofit_textview.AutofitTextView;

/**
 * Can only bind {@link DashboardCreditCardDetailFragment}
 */
public class DashboardCreditCardDetailFragment$$ViewBinder<T extends DashboardCreditCardDetailFragment> extends BaseFragment$$ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        // findRequiredView fails with the quoted field description if the layout lacks the id;
        // castView then converts the found view to the field's declared type.
        target.titleTextView = finder.castView((View) finder.findRequiredView(source, R.id.titleTextView, "field 'titleTextView'"), R.id.titleTextView, "field 'titleTextView'");
        target.txtAccountBalanceDollars = finder.castView((View) finder.findRequiredView(source, R.id.txtAccountBalanceDollars, "field 'txtAccountBalanceDollars'"), R.id.txtAccountBalanceDollars, "field 'txtAccountBalanceDollars'");
        target.txtAccountBalanceCents = finder.castView((View) finder.findRequiredView(source, R.id.txtAccountBalanceCents, "field 'txtAccountBalanceCents'"), R.id.txtAccountBalanceCents, "field 'txtAccountBalanceCents'");

    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        // Nulled so the fragment keeps no reference to views from a destroyed layout.
        target.titleTextView = null;
        target.txtAccountBalanceDollars = null;
        target.txtAccountBalanceCents = null;
    }

}
