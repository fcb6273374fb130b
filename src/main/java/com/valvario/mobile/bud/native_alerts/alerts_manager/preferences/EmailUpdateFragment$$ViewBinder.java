/*
 * Binds the email input, save button and subtitle of the email update screen, after the contact
 * base binder. Clicks on the save button go to onSaveButtonClicked through a debouncing listener.
 * unbind clears the three fields after the base unbind.
 */
package com.valvario.mobile.bud.native_alerts.alerts_manager.preferences;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvario.mobile.bud.R;

public class EmailUpdateFragment$$ViewBinder<T extends EmailUpdateFragment> extends AlertContactBaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.contact_input, "field 'mEmailInputField'");
    target.mEmailInputField = finder.castView(view, R.id.contact_input, "field 'mEmailInputField'");
    view = finder.findRequiredView(source, R.id.save_button, "field 'mSaveButton' and method 'onSaveButtonClicked'");
    target.mSaveButton = finder.castView(view, R.id.save_button, "field 'mSaveButton'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not run
    // onSaveButtonClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSaveButtonClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.subtitle, "field 'mSubtitle'");
    target.mSubtitle = finder.castView(view, R.id.subtitle, "field 'mSubtitle'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.mEmailInputField = null;
    target.mSaveButton = null;
    target.mSubtitle = null;
  }
}
