/*
 * Connects the contact method fragment's fields to views in its inflated layout and detaches them
 * again. bind first lets the base binder fill inherited fields, then looks up five required views
 * by id, casts each to its field's type and assigns it; unbind clears the same five fields after
 * the base clears its own.
 */
package com.valvario.mobile.bud.contactus.gme;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.BaseFragment$$ViewBinder;
import com.valvario.mobile.bud.contactus.gme.common.GmeContactMethodItem;

public class GmeContactMethodFragment$$ViewBinder<T extends GmeContactMethodFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    // findRequiredView fails when the id is missing from the layout, and the quoted text names the
    // field in that failure, so each of these views must exist in the bound layout.
    view = finder.findRequiredView(source, R.id.gmeContactMethodLayout, "field 'gmeContactMethodLayout'");
    target.gmeContactMethodLayout = finder.castView(view, R.id.gmeContactMethodLayout, "field 'gmeContactMethodLayout'");
    view = finder.findRequiredView(source, R.id.childLoadingBar, "field 'childLoadingBar'");
    target.childLoadingBar = finder.castView(view, R.id.childLoadingBar, "field 'childLoadingBar'");
    view = finder.findRequiredView(source, R.id.gmeContactMethodItems, "field 'gmeContactMethodItems'");
    target.gmeContactMethodItems = finder.castView(view, R.id.gmeContactMethodItems, "field 'gmeContactMethodItems'");
    view = finder.findRequiredView(source, R.id.gmeCallNowItem, "field 'gmeCallNowItem'");
    target.gmeCallNowItem = finder.castView(view, R.id.gmeCallNowItem, "field 'gmeCallNowItem'");
    view = finder.findRequiredView(source, R.id.gmeScheduleCallItem, "field 'gmeScheduleCallItem'");
    target.gmeScheduleCallItem = finder.castView(view, R.id.gmeScheduleCallItem, "field 'gmeScheduleCallItem'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    // Nulling drops references to the destroyed view hierarchy, so these fields stay null until
    // the next bind.
    target.gmeContactMethodLayout = null;
    target.childLoadingBar = null;
    target.gmeContactMethodItems = null;
    target.gmeCallNowItem = null;
    target.gmeScheduleCallItem = null;
  }
}
