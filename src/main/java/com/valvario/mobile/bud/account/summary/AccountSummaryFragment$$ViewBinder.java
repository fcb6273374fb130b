/*
 * Connects an AccountSummaryFragment to its layout views. bind first lets the BaseFragment binder
 * attach its own views, then looks up the recycler view and its wrapper frame by id and assigns
 * them to the fragment's fields. unbind clears both fields after the parent's unbind.
 * findRequiredView fails, naming the quoted field, when a view is absent from the source.
 */
package com.valvario.mobile.bud.account.summary;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.BaseFragment$$ViewBinder;

public class AccountSummaryFragment$$ViewBinder<T extends com.valvario.mobile.bud.account.summary.AccountSummaryFragment>
        extends BaseFragment$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.shared_recycler_view, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.shared_recycler_view, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.shared_recycler_view_wrapper, "field 'wrapperView'");
        target.wrapperView = finder.castView(view, R.id.shared_recycler_view_wrapper, "field 'wrapperView'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.recyclerView = null;
        target.wrapperView = null;
    }
}
