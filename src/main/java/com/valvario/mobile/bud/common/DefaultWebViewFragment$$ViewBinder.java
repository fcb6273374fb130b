/*
 * ButterKnife binder that runs the base class binding first, then looks up the web view and
 * loading bar by id and assigns them to the fragment's public fields; unbind clears both fields
 * after the base unbind.
 */
package com.valvario.mobile.bud.common;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.valvario.mobile.bud.R;

public class DefaultWebViewFragment$$ViewBinder<T extends DefaultWebViewFragment> extends BaseFragment$$ViewBinder<T> {

    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // findRequiredView fails with this field description when the id is missing from the
        // inflated layout.
        view = (View) finder.findRequiredView(source, R.id.webPage, "field 'webView'");
        target.webView = finder.castView(view, R.id.webPage, "field 'webView'");

        view = (View) finder.findRequiredView(source, R.id.loading_bar, "field 'loadingBar'");
        target.loadingBar = view;
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        target.webView = null;
        target.loadingBar = null;
    }
}
