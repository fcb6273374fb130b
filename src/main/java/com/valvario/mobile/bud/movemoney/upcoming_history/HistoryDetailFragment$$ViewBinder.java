/*
 * Binds the two view fields of HistoryDetailFragment by id from the source after the base binder
 * has bound its own fields, and nulls them again on unbind so the fragment keeps no references to
 * views that have been torn down.
 */
package com.valvario.mobile.bud.movemoney.upcoming_history;

import android.view.View;

import butterknife.ButterKnife;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.BaseFragment$$ViewBinder;

@SuppressWarnings("unchecked")
public class HistoryDetailFragment$$ViewBinder<T extends HistoryDetailFragment> extends BaseFragment$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // ButterKnife fails with the given field description if the layout has no view with this
        // id.
        view = finder.findRequiredView(source, R.id.historyDetailList, "field 'historyDetailList'");
        target.historyDetailList = finder.castView(view, R.id.historyDetailList, "field 'historyDetailList'");
        view = finder.findRequiredView(source, R.id.frameLayout, "field 'frameLayout'");
        target.frameLayout = finder.castView(view, R.id.frameLayout, "field 'frameLayout'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        target.historyDetailList = null;
        target.frameLayout = null;
    }
}
