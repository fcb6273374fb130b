/*
 * Fills the fragment's three view fields after the base binder has run, by looking up each id in
 * the inflated layout as a required view. The web page view is also cast to WebView. Unbind clears
 * the same three fields after the base unbind, so the fragment keeps no references to the views.
 */
package com.valvario.mobile.bud.alert;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.BaseFragment$$ViewBinder;

public class AlertWebViewFragment$$ViewBinder<T extends AlertWebViewFragment> extends BaseFragment$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // A required lookup fails if the layout lacks the id, so every layout using this binder
        // needs alert_webPage, loading_bar and no_alerts_layout.
        view = (View) finder.findRequiredView(source, R.id.alert_webPage, "field 'webView'");
        target.webView = (WebView) finder.castView(view, R.id.alert_webPage, "field 'webView'");
        view = (View) finder.findRequiredView(source, R.id.loading_bar, "field 'loadingBar'");
        target.loadingBar = view;
        view = (View) finder.findRequiredView(source, R.id.no_alerts_layout, "field 'no_alerts_layout'");
        target.no_alerts_layout = view;
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        target.webView = null;
        target.loadingBar = null;
        target.no_alerts_layout = null;
    }
}
