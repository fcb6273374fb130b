package com.valvario.mobile.bud.movemoney.upcoming_history;

import android.view.View;

import butterknife.ButterKnife;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.BaseFragment$$ViewBinder;

/**
 * ButterKnife support for {@link TransactionsFragment}
 */
public class TransactionsFragment$$ViewBinder<T extends TransactionsFragment> extends BaseFragment$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);
        target.tabs = finder.castView((View) finder.findRequiredView(source, R.id.tabs, "field 'tabs'"), R.id.tabs, "field 'tabs'");
        target.tabContent = finder.castView((View) finder.findRequiredView(source, R.id.tabContent, "field 'tabContent'"), R.id.tabContent, "field 'tabContent'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.tabs = null;
        target.tabContent = null;
    }
}
