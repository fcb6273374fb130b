/*
 * Connects a ContactFieldPickerFragment to its inflated layout through ButterKnife. bind first
 * runs the base binder, then looks up the phone, email and name containers by id and casts them
 * into the fragment's fields. It then puts a click listener on the continue button that forwards
 * to onContinueClick. unbind runs the base unbind and then nulls the three container fields; the
 * button's listener is left on the view.
 */
package com.valvario.mobile.bud.common.contact_picker;

import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.BaseFragment$$ViewBinder;

public class ContactFieldPickerFragment$$ViewBinder<T extends com.valvario.mobile.bud.common.contact_picker.ContactFieldPickerFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws when the id is absent from source, and the quoted text names the
    // member in that error.
    view = finder.findRequiredView(source, R.id.phones_container, "field 'phonesContainer'");
    target.phonesContainer = finder.castView(view, R.id.phones_container, "field 'phonesContainer'");
    view = finder.findRequiredView(source, R.id.emails_container, "field 'emailsContainer'");
    target.emailsContainer = finder.castView(view, R.id.emails_container, "field 'emailsContainer'");
    view = finder.findRequiredView(source, R.id.names_container, "field 'namesContainer'");
    target.namesContainer = finder.castView(view, R.id.names_container, "field 'namesContainer'");
    view = finder.findRequiredView(source, R.id.continue_btn, "method 'onContinueClick'");
    // The debouncing listener drops taps that arrive before the previous click has been
    // dispatched, so one press calls onContinueClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.onContinueClick(clickedView);
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.phonesContainer = null;
    target.emailsContainer = null;
    target.namesContainer = null;
  }
}
