/*
 * Binds the activity's view fields after layout inflation and clears them on teardown, running the
 * base binder first so inherited fields are handled too. bind looks up three views as required,
 * which ButterKnife rejects when missing, and the dashboard header as optional; unbind nulls the
 * same four fields after the parent's unbind.
 */
package com.valvario.mobile.bud.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.BaseActivity$$ViewBinder;

public class PostAuthMainActivity$$ViewBinder<T extends PostAuthMainActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.tipsOverlay_container, "field 'mTipsOverlayContainer'");
    target.mTipsOverlayContainer = finder.castView(view, R.id.tipsOverlay_container, "field 'mTipsOverlayContainer'");
    // Optional lookup matches the @Nullable field: a layout without this header leaves the field
    // null instead of failing.
    view = finder.findOptionalView(source, R.id.flDashboardHeader, null);
    target.flDashboardHeader = finder.castView(view, R.id.flDashboardHeader, "field 'flDashboardHeader'");
    view = finder.findRequiredView(source, R.id.main_content, "field 'mainContent'");
    target.mainContent = finder.castView(view, R.id.main_content, "field 'mainContent'");
    view = finder.findRequiredView(source, R.id.blankScreen, "field 'blankScreen'");
    target.blankScreen = finder.castView(view, R.id.blankScreen, "field 'blankScreen'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.mTipsOverlayContainer = null;
    target.flDashboardHeader = null;
    target.mainContent = null;
    target.blankScreen = null;
  }
}
