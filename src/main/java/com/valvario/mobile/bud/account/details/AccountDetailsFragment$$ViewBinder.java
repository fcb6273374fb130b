/*
 * Fills and clears the fragment's view fields by layout id, after the base binder does the same
 * for the inherited fields. bind looks up six views as required and casts each to its field's
 * type. unbind nulls the same six fields so the fragment holds no views once its view is gone. The
 * quoted field names serve only as text for the error a failed lookup reports.
 */
package com.valvario.mobile.bud.account.details;

import android.view.View;

import butterknife.ButterKnife;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.BaseFragment$$ViewBinder;

// Generated code from Butter Knife. Do not modify!
public class AccountDetailsFragment$$ViewBinder<T extends AccountDetailsFragment> extends BaseFragment$$ViewBinder<T> {
  /**
   * Calls the base bind first so inherited fields are set before these. An id missing from source
   * makes findRequiredView fail rather than leave the field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progress_bar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.account_details, "field 'mainContainer'");
    target.mainContainer = finder.castView(view, R.id.account_details, "field 'mainContainer'");
    view = finder.findRequiredView(source, R.id.account_details_frame, "field 'container'");
    target.container = finder.castView(view, R.id.account_details_frame, "field 'container'");
    view = finder.findRequiredView(source, R.id.collapsing_toolbar, "field 'collaspingToolbar'");
    target.collaspingToolbar = finder.castView(view, R.id.collapsing_toolbar, "field 'collaspingToolbar'");
    view = finder.findRequiredView(source, R.id.toolbar_actionbar, "field 'toolbarActionbar'");
    target.toolbarActionbar = finder.castView(view, R.id.toolbar_actionbar, "field 'toolbarActionbar'");
    view = finder.findRequiredView(source, R.id.rlBalanceView, "field 'rlBalanceView'");
    target.rlBalanceView = finder.castView(view, R.id.rlBalanceView, "field 'rlBalanceView'");
  }

  /**
   * Mirrors bind field for field, after the base unbind clears the inherited fields.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.progressBar = null;
    target.mainContainer = null;
    target.container = null;
    target.collaspingToolbar = null;
    target.toolbarActionbar = null;
    target.rlBalanceView = null;
  }
}
