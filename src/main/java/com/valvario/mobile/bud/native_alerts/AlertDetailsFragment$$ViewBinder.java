package com.valvario.mobile.bud.native_alerts;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.BaseFragment$$ViewBinder;
import com.valvario.mobile.bud.common.controls.SpinnerButton;

public class AlertDetailsFragment$$ViewBinder<T extends AlertDetailsFragment> extends BaseFragment$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.pay_now_button, "field 'payNow' and method 'payNow'");
        target.payNow = (SpinnerButton) finder.castView(view, R.id.pay_now_button, "field 'payNow'");
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override
                public void doClick(
                    View view
                ) {
                    target.payNow();
                }
            });
        view = finder.findRequiredView(source, R.id.header_date, "field 'headerDate'");
        target.headerDate = (TextView) finder.castView(view, R.id.header_date, "field 'headerDate'");
        view = finder.findRequiredView(source, R.id.header_value, "field 'headerValue'");
        target.headerValue = (TextView) finder.castView(view, R.id.header_value, "field 'headerValue'");
        view = finder.findRequiredView(source, R.id.body_text, "field 'alertBody'");
        target.alertBody = (TextView) finder.castView(view, R.id.body_text, "field 'alertBody'");
        view = finder.findRequiredView(source, R.id.idscroll, "field 'detailsView'");
        target.detailsView = (ScrollView) finder.castView(view, R.id.idscroll, "field 'detailsView'");
        view = finder.findRequiredView(source, R.id.recyclerBudgetList, "field 'recyclerView'");
        target.recyclerView = (RecyclerView) finder.castView(view, R.id.recyclerBudgetList, "field 'recyclerView'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.payNow = null;
        target.headerDate = null;
        target.headerValue = null;
        target.alertBody = null;
        target.detailsView = null;
        target.recyclerView = null;
    }
}
