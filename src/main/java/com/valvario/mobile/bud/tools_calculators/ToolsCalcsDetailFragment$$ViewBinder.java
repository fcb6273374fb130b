/*
 * Connects the detail fragment's view fields to views in its layout by id, and sends taps on the
 * retry text to the fragment's retry handler. The web-view base binder runs first so that its
 * inherited fields are set before these. Unbinding clears the same fields after the parent clears
 * its own, which releases the fragment's references to the old view hierarchy.
 */
package com.valvario.mobile.bud.tools_calculators;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.DefaultWebViewFragment$$ViewBinder;

@SuppressWarnings("ALL")
public class ToolsCalcsDetailFragment$$ViewBinder<T extends ToolsCalcsDetailFragment> extends DefaultWebViewFragment$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the quoted field description when the id is missing, so a layout
    // edit that drops one of these ids shows up here at bind time.
    view = finder.findRequiredView(source, R.id.webView_container, "field 'mWebViewContainer'");
    target.mWebViewContainer = finder.castView(view, R.id.webView_container, "field 'mWebViewContainer'");
    view = finder.findRequiredView(source, R.id.error_view, "field 'mErrorView'");
    target.mErrorView = finder.castView(view, R.id.error_view, "field 'mErrorView'");
    view = finder.findRequiredView(source, R.id.refresh_loader, "field 'mRefreshLoader'");
    target.mRefreshLoader = finder.castView(view, R.id.refresh_loader, "field 'mRefreshLoader'");
    view = finder.findRequiredView(source, R.id.nointernet_textview, "field 'mNoInternetTextview'");
    target.mNoInternetTextview = finder.castView(view, R.id.nointernet_textview, "field 'mNoInternetTextview'");
    // This one view both fills a field and gets the click handler, as its description string
    // notes.
    view = finder.findRequiredView(source, R.id.try_again, "field 'mTryAgainTextView' and method 'onTryAgainClicked'");
    target.mTryAgainTextView = finder.castView(view, R.id.try_again, "field 'mTryAgainTextView'");
    // The debouncing listener drops repeat taps that arrive in the same burst, so a quick double
    // tap triggers only one retry.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onTryAgainClicked();
        }
      });
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    // Nulling these after the base unbind keeps the fragment from holding views that belong to a
    // destroyed layout.
    target.mWebViewContainer = null;
    target.mErrorView = null;
    target.mRefreshLoader = null;
    target.mNoInternetTextview = null;
    target.mTryAgainTextView = null;
  }
}
