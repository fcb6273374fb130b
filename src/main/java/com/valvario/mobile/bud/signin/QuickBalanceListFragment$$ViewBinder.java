/*
 * Butter Knife view binder that fills the fragment's preview view and progress bar fields from its
 * layout. The bind method runs the parent binder first and then looks up each required view by id
 * and casts it into its field; unbind clears the same fields after the parent's unbind.
 */
package com.valvario.mobile.bud.signin;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.BaseFragment$$ViewBinder;
import com.valvario.mobile.bud.quickview.QuickBalancePreviewView;

public class QuickBalanceListFragment$$ViewBinder<T extends QuickBalanceListFragment> extends BaseFragment$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // The id is looked up as a required view, so binding fails at this point if the layout
        // lacks it; the quoted text names the field in that failure.
        view = finder.findRequiredView(source, R.id.qbControlView, "field 'qbControlView'");
        target.qbControlView = finder.castView(view, R.id.qbControlView, "field 'qbControlView'");
        view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
        target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        // Both fields are nulled so the fragment keeps no view references once unbound.
        target.qbControlView = null;
        target.progressBar = null;
    }
}
