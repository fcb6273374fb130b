/*
 * Wires LocatorSearchFragment's views after the base fragment's: it looks up the retry button, the
 * no-result container and its message by id, stores them in the fragment's fields, and nulls them
 * again on unbind.
 */
package com.valvario.mobile.bud.locator;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.BaseFragment$$ViewBinder;

public class LocatorSearchFragment$$ViewBinder<T extends LocatorSearchFragment> extends BaseFragment$$ViewBinder<T> {

  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.try_again_btn, "field 'txtTryAgain' and method 'txtTryAgainClick'");
    target.txtTryAgain = finder.castView(view, R.id.try_again_btn, "field 'txtTryAgain'");
    // A debounced click on the retry button calls txtTryAgainClick, so rapid repeat taps collapse
    // into one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.txtTryAgainClick();
      }
    });
    view = finder.findRequiredView(source, R.id.try_again_container, "field 'rlNoResultFound'");
    target.rlNoResultFound = finder.castView(view, R.id.try_again_container, "field 'rlNoResultFound'");
    view = finder.findRequiredView(source, R.id.try_again_message, "field 'txtNoSearchResult'");
    target.txtNoSearchResult = finder.castView(view, R.id.try_again_message, "field 'txtNoSearchResult'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Clears only the three fields set in bind; base fields are handled by super.unbind.
    target.txtTryAgain = null;
    target.rlNoResultFound = null;
    target.txtNoSearchResult = null;
  }
}
