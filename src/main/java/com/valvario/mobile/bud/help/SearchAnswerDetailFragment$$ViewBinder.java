/*
 * Binds seven views from the fragment's layout into the target fragment's fields by resource id,
 * after the base binder has bound the fields it handles, and sets those same fields back to null
 * in unbind.
 */
package com.valvario.mobile.bud.help;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.BaseFragment$$ViewBinder;

public class SearchAnswerDetailFragment$$ViewBinder<T extends com.valvario.mobile.bud.help.SearchAnswerDetailFragment> extends com.valvario.mobile.bud.common.BaseFragment$$ViewBinder<T> {
  /**
   * Each step finds a required view in source by id and casts it to its field's type; the quoted
   * field name appears only in the error raised when the view is missing or of the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first, so its fields are already bound before these.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.errorContainer, "field 'errorContainer'");
    target.errorContainer = finder.castView(view, R.id.errorContainer, "field 'errorContainer'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.answerWrapper, "field 'answerWrapper'");
    target.answerWrapper = finder.castView(view, R.id.answerWrapper, "field 'answerWrapper'");
    view = finder.findRequiredView(source, R.id.answerHeader, "field 'answerHeader'");
    target.answerHeader = finder.castView(view, R.id.answerHeader, "field 'answerHeader'");
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.webView, "field 'webView'");
    view = finder.findRequiredView(source, R.id.partialFAQRecycler, "field 'partialFAQRecycler'");
    target.partialFAQRecycler = finder.castView(view, R.id.partialFAQRecycler, "field 'partialFAQRecycler'");
    view = finder.findRequiredView(source, R.id.relatedFAQRecycler, "field 'relatedFAQRecycler'");
    target.relatedFAQRecycler = finder.castView(view, R.id.relatedFAQRecycler, "field 'relatedFAQRecycler'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Only the seven fields set in bind are cleared, so bind must run again before they are used.
    target.errorContainer = null;
    target.progressBar = null;
    target.answerWrapper = null;
    target.answerHeader = null;
    target.webView = null;
    target.partialFAQRecycler = null;
    target.relatedFAQRecycler = null;
  }
}
