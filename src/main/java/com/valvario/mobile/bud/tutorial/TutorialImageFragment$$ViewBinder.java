/*
 * Puts debouncing click listeners on a TutorialImageFragment's "let's get started" text and its
 * root image, and each listener calls its own fragment handler. Both handlers notify the same
 * start listener. No fields are bound, so unbind has nothing to clear.
 */
package com.valvario.mobile.bud.tutorial;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvario.mobile.bud.R;

public class TutorialImageFragment$$ViewBinder<T extends TutorialImageFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.letsGetStartedTxt, "method 'onClickLetsGetStartedClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClickLetsGetStartedClick();
      }
    });
    view = finder.findRequiredView(source, R.id.fm_tutorial_imageview, "method 'onClickRootImageClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClickRootImageClick();
      }
    });
  }

  @Override public void unbind(final T target) {
  }
}
