/*
 * Connects EmailListProfileFragment's bound fields and click handlers to views in its inflated
 * layout, and releases them again. bind runs the parent binder first, then looks up each id with
 * findRequiredView, which fails when the id is absent, and casts the found view into the matching
 * target field. unbind clears the same fields after the parent's unbind. The fab view gets both a
 * field and a click listener, while settings_email gets only a listener, so unbind has nothing to
 * clear for it.
 */
package com.valvario.mobile.bud.profile;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.BaseFragment$$ViewBinder;

public class EmailListProfileFragment$$ViewBinder<T extends EmailListProfileFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binder handles the base class's own bindings before this class fills in the
    // fragment's fields.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.first_email_title, "field 'emailTitle'");
    target.emailTitle = finder.castView(view, R.id.first_email_title, "field 'emailTitle'");
    view = finder.findRequiredView(source, R.id.first_email_info, "field 'emailInfo'");
    target.emailInfo = finder.castView(view, R.id.first_email_info, "field 'emailInfo'");
    view = finder.findRequiredView(source, R.id.first_email, "field 'mPrimeEmail'");
    target.mPrimeEmail = finder.castView(view, R.id.first_email, "field 'mPrimeEmail'");
    view = finder.findRequiredView(source, R.id.settings_no_data, "field 'noEmailLayout'");
    target.noEmailLayout = finder.castView(view, R.id.settings_no_data, "field 'noEmailLayout'");
    view = finder.findRequiredView(source, R.id.otheremail, "field 'otherEmail'");
    target.otherEmail = finder.castView(view, R.id.otheremail, "field 'otherEmail'");
    view = finder.findRequiredView(source, R.id.ic_indicator_info1, "field 'ic_indicator_info1'");
    target.ic_indicator_info1 = finder.castView(view, R.id.ic_indicator_info1, "field 'ic_indicator_info1'");
    view = finder.findRequiredView(source, R.id.ic_indicator_info2, "field 'ic_indicator_info2'");
    target.ic_indicator_info2 = finder.castView(view, R.id.ic_indicator_info2, "field 'ic_indicator_info2'");
    view = finder.findRequiredView(source, R.id.other_email_title, "field 'otherEmailTitle'");
    target.otherEmailTitle = finder.castView(view, R.id.other_email_title, "field 'otherEmailTitle'");
    view = finder.findRequiredView(source, R.id.other_email_info, "field 'otherEmailInfo'");
    target.otherEmailInfo = finder.castView(view, R.id.other_email_info, "field 'otherEmailInfo'");
    // One lookup serves both the field and the click handler, so the description string used in a
    // failure message names both.
    view = finder.findRequiredView(source, R.id.fab, "field 'fabAddButton' and method 'fabClick'");
    target.fabAddButton = finder.castView(view, R.id.fab, "field 'fabAddButton'");
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap calls
    // fabClick once rather than opening two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.fabClick();
      }
    });
    view = finder.findRequiredView(source, R.id.settings_email, "method 'linkAddNewphone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.linkAddNewphone();
      }
    });
  }

  /**
   * Only the ten view fields are nulled; the two click listeners set in bind are left on their
   * views.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.emailTitle = null;
    target.emailInfo = null;
    target.mPrimeEmail = null;
    target.noEmailLayout = null;
    target.otherEmail = null;
    target.ic_indicator_info1 = null;
    target.ic_indicator_info2 = null;
    target.otherEmailTitle = null;
    target.otherEmailInfo = null;
    target.fabAddButton = null;
  }
}
