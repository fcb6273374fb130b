/*
 * Wires the confirmation fragment's views from its layout. bind runs the superclass binding first,
 * stores the animated header and try-again button in the fragment's fields, and attaches debounced
 * click listeners that call tryAgainClicked and goHomeButtonClicked. unbind clears the two stored
 * fields after the superclass does its part.
 */
package com.valvario.mobile.bud.feedback;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvario.mobile.bud.R;

/** Generated class from Butter Knife. Do not modify! */
public class FeedbackConfirmationFragment$$ViewBinder<T extends com.valvario.mobile.bud.feedback.FeedbackConfirmationFragment> extends com.valvario.mobile.bud.common.BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.animated_header, "field 'animatedHeader'");
    target.animatedHeader = finder.castView(view, R.id.animated_header, "field 'animatedHeader'");
    // A single lookup serves both the field and the click listener. The description string is what
    // findRequiredView reports when the id is absent from the layout.
    view = finder.findRequiredView(source, R.id.try_again_btn, "field 'tryAgainBtn' and method 'tryAgainClicked'");
    target.tryAgainBtn = finder.castView(view, R.id.try_again_btn, "field 'tryAgainBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.tryAgainClicked();
      }
    });
    // The go-home button is looked up only to get its listener. No field keeps it, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.go_home_button, "method 'goHomeButtonClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.goHomeButtonClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Dropping these references means the fragment no longer points at the unbound views.
    target.animatedHeader = null;
    target.tryAgainBtn = null;
  }
}
