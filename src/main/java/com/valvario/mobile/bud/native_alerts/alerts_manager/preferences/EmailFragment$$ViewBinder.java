/*
 * Binds the email preference screen's description text, modify button, current-contact text and
 * radio group to the fragment, after the contact base binder has run. unbind nulls those four
 * fields after the base unbind, so the fragment keeps none of these views.
 */
package com.valvario.mobile.bud.native_alerts.alerts_manager.preferences;

import android.view.View;

import butterknife.ButterKnife;

import com.valvario.mobile.bud.R;

public class EmailFragment$$ViewBinder<T extends EmailFragment> extends AlertContactBaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.description, "field 'mDescription'");
    target.mDescription = finder.castView(view, R.id.description, "field 'mDescription'");
    view = finder.findRequiredView(source, R.id.contact_modify, "field 'mContactModify'");
    target.mContactModify = finder.castView(view, R.id.contact_modify, "field 'mContactModify'");
    view = finder.findRequiredView(source, R.id.contact_current, "field 'mCurrentContact'");
    target.mCurrentContact = finder.castView(view, R.id.contact_current, "field 'mCurrentContact'");
    // The radio group is required, so a layout without contact_info_container fails here rather
    // than later in populateEmails.
    view = finder.findRequiredView(source, R.id.contact_info_container, "field 'mContactContainer'");
    target.mContactContainer = finder.castView(view, R.id.contact_info_container, "field 'mContactContainer'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.mDescription = null;
    target.mContactModify = null;
    target.mCurrentContact = null;
    target.mContactContainer = null;
  }
}
