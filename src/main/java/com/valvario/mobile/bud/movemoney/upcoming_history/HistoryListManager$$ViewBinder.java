/*
 * Binds a HistoryListManager to its views: bind looks up the list and the progress bar by resource
 * id in the source view, casts each one and stores it in the target's field, and unbind sets both
 * fields back to null.
 */
package com.valvario.mobile.bud.movemoney.upcoming_history;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.valvario.mobile.bud.R;

public class HistoryListManager$$ViewBinder<T extends HistoryListManager> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.recyclerHistoryUpcoming = (RecyclerView) finder.castView((View)finder.findRequiredView(source, R.id.recyclerHistoryUpcoming, "field 'recyclerHistoryUpcoming'"), R.id.recyclerHistoryUpcoming, "field 'recyclerHistoryUpcoming'");
        target.progress_bar = (ProgressBar) finder.castView((View)finder.findRequiredView(source, R.id.progress_bar, "field 'progress_bar'"), R.id.progress_bar, "field 'progress_bar'");
    }

    /**
     * After this runs, the manager has no view references until bind is called again, so any call
     * that touches the list or progress bar in between would fail.
     */
    @Override
    public void unbind(T target) {
        target.recyclerHistoryUpcoming = null;
        target.progress_bar = null;
    }
}
