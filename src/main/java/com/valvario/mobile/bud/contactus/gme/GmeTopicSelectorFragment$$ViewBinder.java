/*
 * Looks up the three views the topic-selector fragment needs from the given source, casts each one
 * and stores it on the target's fields after the base binder has run. The unbind method clears the
 * same fields, so the fragment keeps no view references after unbinding.
 */
package com.valvario.mobile.bud.contactus.gme;

import android.view.View;

import butterknife.ButterKnife;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.BaseFragment$$ViewBinder;

public class GmeTopicSelectorFragment$$ViewBinder<T extends GmeTopicSelectorFragment> extends BaseFragment$$ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // The base binder runs first, so inherited view fields are bound before this class's own
        // fields.
        super.bind(finder, target, source);

        View view;
        // A required lookup fails with the quoted field description if the id is absent, so the
        // field is never silently left null.
        view = finder.findRequiredView(source, R.id.gmeTopicSelectorLayout, "field 'gmeTopicSelectorLayout'");
        target.gmeTopicSelectorLayout = finder.castView(view, R.id.gmeTopicSelectorLayout, "field 'gmeTopicSelectorLayout'");
        view = finder.findRequiredView(source, R.id.childLoadingBar, "field 'childLoadingBar'");
        target.childLoadingBar = finder.castView(view, R.id.childLoadingBar, "field 'childLoadingBar'");
        view = finder.findRequiredView(source, R.id.gmeRecyclerView, "field 'gmeRecyclerView'");
        target.gmeRecyclerView = finder.castView(view, R.id.gmeRecyclerView, "field 'gmeRecyclerView'");
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        target.gmeTopicSelectorLayout = null;
        target.childLoadingBar = null;
        target.gmeRecyclerView = null;
    }
}
