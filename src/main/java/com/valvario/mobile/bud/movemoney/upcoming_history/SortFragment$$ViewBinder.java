/*
 * Binds a SortFragment: after the base fragment binding, it looks up the sort RecyclerView and the
 * Apply button by resource id and routes the button's clicks to btnApplyNowClick. unbind clears
 * the base fields first and then both of this class's fields.
 */
package com.valvario.mobile.bud.movemoney.upcoming_history;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.BaseFragment$$ViewBinder;

public class SortFragment$$ViewBinder<T extends SortFragment> extends BaseFragment$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Runs first so the fields inherited from the base fragment are bound before this class's
        // own.
        super.bind(finder, target, source);

        target.recyclerSort = (RecyclerView) finder.castView((View)finder.findRequiredView(source, R.id.recyclerSort, "field 'recyclerSort'"), R.id.recyclerSort, "field 'recyclerSort'");
        View view;
        view = (View)finder.findRequiredView(source, R.id.btnApplyNow, "field 'btnApplyNow' and method 'btnApplyNowClick'");
        target.btnApplyNow = (Button) finder.castView(view, R.id.btnApplyNow, "field 'btnApplyNow'");
        // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a fast
        // double tap calls btnApplyNowClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.btnApplyNowClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        target.recyclerSort = null;
        target.btnApplyNow = null;
    }
}
