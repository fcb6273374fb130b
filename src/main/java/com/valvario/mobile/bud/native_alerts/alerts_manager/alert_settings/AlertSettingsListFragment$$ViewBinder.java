/*
 * Looks up the fragment's recycler view and error layout in the inflated view by resource id and
 * assigns them to the target's fields, after the base binder has done its own binding. Unbind
 * calls the base first, then clears both references.
 */
package com.valvario.mobile.bud.native_alerts.alerts_manager.alert_settings;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.BaseFragment$$ViewBinder;

public class AlertSettingsListFragment$$ViewBinder<T extends com.valvario.mobile.bud.native_alerts.alerts_manager.alert_settings.AlertSettingsListFragment> extends com.valvario.mobile.bud.common.BaseFragment$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // ButterKnife's findRequiredView fails with the given field description when the id is
        // absent, so the layout must contain both views.
        view = finder.findRequiredView(source, R.id.details_recycler_view, "field 'recyclerView'");
        target.recyclerView = (RecyclerView) finder.castView(view, R.id.details_recycler_view, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.error_layout, "field 'errorLayout'");
        target.errorLayout = view;
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        target.recyclerView = null;
        target.errorLayout = null;
    }
}
