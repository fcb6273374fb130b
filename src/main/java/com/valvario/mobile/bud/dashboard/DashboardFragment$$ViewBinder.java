/*
 * Connects DashboardFragment's view fields and click handlers to the inflated layout. bind first
 * lets the BaseFragment binder fill the inherited fields. It then looks up each id in source,
 * casts the view to the field's type and stores it on the target. Finally it attaches debounced
 * click listeners that call the three navigation methods. unbind clears the inherited fields
 * through the base binder and then sets each dashboard field to null.
 */
package com.valvario.mobile.bud.dashboard;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.BaseFragment$$ViewBinder;

public class DashboardFragment$$ViewBinder<T extends DashboardFragment> extends BaseFragment$$ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The base binder runs first, so inherited fields are set before any dashboard field;
        // unbind follows the same order.
        super.bind(finder, target, source);

        // findRequiredView throws when the id is absent from source, and castView throws when the
        // found view is not of the field's type. A layout missing any of these views therefore
        // fails here rather than later through a null field.
        target.svDashboard = finder.castView((View) finder.findRequiredView(source, R.id.svDashboard, "field 'svDashboard'"), R.id.svDashboard, "field 'svDashboard'");
        target.links = finder.castView((View) finder.findRequiredView(source, R.id.links, "field 'links'"), R.id.links, "field 'links'");
        target.tvWelcome = finder.castView((View) finder.findRequiredView(source, R.id.tvWelcome, "field 'tvWelcome'"), R.id.tvWelcome, "field 'tvWelcome'");
        target.dashboard_header_curve = finder.castView((View) finder.findRequiredView(source, R.id.dashboard_header_curve, "field 'dashboard_header_curve'"), R.id.dashboard_header_curve, "field 'dashboard_header_curve'");
        target.rlPayBillLink = finder.castView((View) finder.findRequiredView(source, R.id.rlPayBillLink, "field 'rlPayBillLink'"), R.id.rlPayBillLink, "field 'rlPayBillLink'");
        target.txtPayBillLink = finder.castView((View) finder.findRequiredView(source, R.id.txtPayBillLink, "field 'txtPayBillLink'"), R.id.txtPayBillLink, "field 'txtPayBillLink'");
        target.rlMoveMoneyLink = finder.castView((View) finder.findRequiredView(source, R.id.rlMoveMoneyLink, "field 'rlMoveMoneyLink'"), R.id.rlMoveMoneyLink, "field 'rlMoveMoneyLink'");
        target.moveMoney_textView = finder.castView((View) finder.findRequiredView(source, R.id.moveMoney_textView, "field 'moveMoney_textView'"), R.id.moveMoney_textView, "field 'moveMoney_textView'");
        target.rlWalletLink = finder.castView((View) finder.findRequiredView(source, R.id.rlWalletLink, "field 'rlWalletLink'"), R.id.rlWalletLink, "field 'rlWalletLink'");
        target.walletTextView = finder.castView((View) finder.findRequiredView(source, R.id.walletTextView, "field 'walletTextView'"), R.id.walletTextView, "field 'walletTextView'");
        // The field is declared as plain View, so a direct cast is enough and no castView type
        // check applies.
        target.mCardsOverlay = (View) finder.findRequiredView(source, R.id.cards_overlay, "field 'mCardsOverlay'");
        // Field names do not always match their ids: this field takes payments_container,
        // flDashboardHeader takes rlDashboardHeader and mCardsContainer takes
        // dashboard_cards_container. These ids must stay in step with the @Bind annotations in the
        // fragment.
        target.upcoming_payments_card = finder.castView((View) finder.findRequiredView(source, R.id.payments_container, "field 'upcoming_payments_card'"), R.id.payments_container, "field 'upcoming_payments_card'");
        target.creditCardView = finder.castView((View) finder.findRequiredView(source, R.id.credit_cards_container, "field 'creditCardView'"), R.id.credit_cards_container, "field 'creditCardView'");
        target.gmeContainer = finder.castView((View) finder.findRequiredView(source, R.id.gme_container, "field 'gmeContainer'"), R.id.gme_container, "field 'gmeContainer'");
        target.flDashboardHeader = finder.castView((View) finder.findRequiredView(source, R.id.rlDashboardHeader, "field 'flDashboardHeader'"), R.id.rlDashboardHeader, "field 'flDashboardHeader'");
        target.mCardsContainer = finder.castView((View) finder.findRequiredView(source, R.id.dashboard_cards_container, "field 'mCardsContainer'"), R.id.dashboard_cards_container, "field 'mCardsContainer'");
        target.headerImage = finder.castView((View) finder.findRequiredView(source, R.id.headerImage, "field 'headerImage'"), R.id.headerImage, "field 'headerImage'");
        ((View) finder.findRequiredView(source, R.id.linkWallet, "method 'goToWallet'")).setOnClickListener(new DebouncingOnClickListener(){ @Override public void doClick(View view) {
            	target.goToWallet();
        } });
        ((View) finder.findRequiredView(source, R.id.linkMoveMoney, "method 'goToMoveMoney'")).setOnClickListener(new DebouncingOnClickListener(){ @Override public void doClick(View view) {
            	target.goToMoveMoney();
        } });
        ((View) finder.findRequiredView(source, R.id.linkPayBill, "method 'goToPayBill'")).setOnClickListener(new DebouncingOnClickListener(){ @Override public void doClick(View view) {
            	target.goToPayBill();
        } });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared; the click listeners set in bind stay on their views. Any
        // use of these fields after unbind and before the next bind throws NullPointerException.
        super.unbind(target);

        target.svDashboard = null;
        target.links = null;
        target.tvWelcome = null;
        target.dashboard_header_curve = null;
        target.rlPayBillLink = null;
        target.txtPayBillLink = null;
        target.rlMoveMoneyLink = null;
        target.moveMoney_textView = null;
        target.rlWalletLink = null;
        target.walletTextView = null;
        target.mCardsOverlay = null;
        target.upcoming_payments_card = null;
        target.creditCardView = null;
        target.gmeContainer = null;
        target.flDashboardHeader = null;
        target.mCardsContainer = null;
        target.headerImage = null;
    }
}
