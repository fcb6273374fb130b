/*
 * Binds the fragment's views to its fields after the base class binds its own. webPage and
 * loading_bar are required and their casts are checked, while loadingSpinner may be absent. unbind
 * nulls all three fields.
 */
package com.valvario.mobile.bud.account.pay_with_points;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.BaseFragment$$ViewBinder;

public class WebViewBaseFragment$$ViewBinder<T extends WebViewBaseFragment> extends BaseFragment$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.webPage, "field 'webView'");
        target.webView = (WebView) finder.castView(view, R.id.webPage, "field 'webView'");
        view = finder.findRequiredView(source, R.id.loading_bar, "field 'loadingBar'");
        target.loadingBar = (ProgressBar) finder.castView(view, R.id.loading_bar, "field 'loadingBar'");
        // findOptionalView yields null when the layout lacks this id, instead of failing, so the
        // field may stay null.
        view = finder.findOptionalView(source, R.id.loadingSpinner, null);
        target.loadingSpinner = view;
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        target.webView = null;
        target.loadingBar = null;
        target.loadingSpinner = null;
    }
}
