/*
 * Connects a DashboardPaymentsFragment to its inflated layout. bind first lets the base binder
 * fill inherited fields, then looks up each required view by resource id and casts it into the
 * matching fragment field. It also attaches debounced click handlers that call the fragment's two
 * navigation methods. unbind reverses the field assignments after the base class does its own, so
 * the fragment holds no view references afterwards.
 */
package com.valvario.mobile.bud.dashboard.upcoming_payments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.BaseFragment$$ViewBinder;

public class DashboardPaymentsFragment$$ViewBinder<T extends DashboardPaymentsFragment> extends BaseFragment$$ViewBinder<T> {
    /**
     * Every lookup goes through findRequiredView, so a layout lacking any of these ids fails
     * binding; the quoted field or method name is used only to say which binding failed.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = (View) finder.findRequiredView(source, R.id.recyclerDashboardPayments, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recyclerDashboardPayments, "field 'mRecyclerView'");
        view = (View) finder.findRequiredView(source, R.id.progress_bar, "field 'progress_bar'");
        target.progress_bar = finder.castView(view, R.id.progress_bar, "field 'progress_bar'");
        view = (View) finder.findRequiredView(source, R.id.upcoming_payment_detail, "field 'paymentDetails'");
        target.paymentDetails = finder.castView(view, R.id.upcoming_payment_detail, "field 'paymentDetails'");
        view = (View) finder.findRequiredView(source, R.id.upcoming_payment_balance, "field 'paymentBalance'");
        target.paymentBalance = finder.castView(view, R.id.upcoming_payment_balance, "field 'paymentBalance'");
        view = (View) finder.findRequiredView(source, R.id.upcoming_payment_list, "field 'paymentListWrapper'");
        // paymentListWrapper is declared as a plain View, so the found view is assigned directly
        // without castView.
        target.paymentListWrapper = view;
        view = (View) finder.findRequiredView(source, R.id.footerLinks, "field 'footerLinks'");
        target.footerLinks = finder.castView(view, R.id.footerLinks, "field 'footerLinks'");
        view = (View) finder.findRequiredView(source, R.id.dashboard_no_upcoming_view, "field 'noUpcomingView'");
        target.noUpcomingView = finder.castView(view, R.id.dashboard_no_upcoming_view, "field 'noUpcomingView'");
        view = (View) finder.findRequiredView(source, R.id.upcoming_payments_title, "field 'upcoming_payments_title'");
        target.upcoming_payments_title = finder.castView(view, R.id.upcoming_payments_title, "field 'upcoming_payments_title'");
        view = (View) finder.findRequiredView(source, R.id.all_payments, "method 'allPaymentsOnClick'");
        // DebouncingOnClickListener ignores a click that arrives while an earlier one is still
        // being handled, so a fast double tap opens the transactions screen once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clicked) {
                target.allPaymentsOnClick();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.all_send_money, "method 'allSendMoneyOnClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clicked) {
                target.allSendMoneyOnClick();
            }
        });
    }

    /**
     * Only the eight view fields are nulled here; the two click listeners set in bind are left on
     * their views.
     */
    @Override public void unbind(T target) {
        super.unbind(target);

        target.mRecyclerView = null;
        target.progress_bar = null;
        target.paymentDetails = null;
        target.paymentBalance = null;
        target.paymentListWrapper = null;
        target.footerLinks = null;
        target.noUpcomingView = null;
        target.upcoming_payments_title = null;
    }
}
