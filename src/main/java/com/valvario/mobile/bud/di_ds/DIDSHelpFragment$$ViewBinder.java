/*
 * Connects a DIDSHelpFragment's views after the base fragment's bindings. The recycler view is
 * required and the toolbar is optional, and unbind sets both fields back to null.
 */
package com.valvario.mobile.bud.di_ds;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.BaseFragment$$ViewBinder;

public class DIDSHelpFragment$$ViewBinder<T extends DIDSHelpFragment> extends BaseFragment$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.shared_recycler_view, "field 'contactList'");
        target.contactList = finder.castView(view, R.id.shared_recycler_view, "field 'contactList'");
        // A missing toolbar gives null, which matches the fragment's @Nullable field.
        view = finder.findOptionalView(source, R.id.toolbar_actionbar, null);
        target.toolbar = finder.castView(view, R.id.toolbar_actionbar, "field 'toolbar'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        // Clearing the fields after the base unbind releases the view references.
        target.contactList = null;
        target.toolbar = null;
    }
}
