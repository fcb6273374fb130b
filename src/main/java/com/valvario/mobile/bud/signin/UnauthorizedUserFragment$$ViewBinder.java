/*
 * Wires an UnauthorizedUserFragment to its layout. bind first lets the base binder run, then looks
 * up each required view by id in source, casts it into the matching field on target, and gives the
 * two buttons click listeners that call cancel and goToOnlineBanking. unbind also calls the base
 * binder first and then sets the same five view fields to null. The text passed with each lookup
 * names the field or method, and it appears in the error raised when the view is not in the
 * layout.
 */
package com.valvario.mobile.bud.signin;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.BaseFragment$$ViewBinder;

public class UnauthorizedUserFragment$$ViewBinder<T extends UnauthorizedUserFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.assistance_na_contact_info, "field 'assistance_na_contact_info'");
    target.assistance_na_contact_info = finder.castView(view, R.id.assistance_na_contact_info, "field 'assistance_na_contact_info'");
    view = finder.findRequiredView(source, R.id.assistance_outside_na_contact_info, "field 'assistance_outside_na_contact_info'");
    target.assistance_outside_na_contact_info = finder.castView(view, R.id.assistance_outside_na_contact_info, "field 'assistance_outside_na_contact_info'");
    view = finder.findRequiredView(source, R.id.un_auth_user_text, "field 'un_auth_user_text'");
    target.un_auth_user_text = finder.castView(view, R.id.un_auth_user_text, "field 'un_auth_user_text'");
    view = finder.findRequiredView(source, R.id.llNA, "field 'llNA'");
    target.llNA = finder.castView(view, R.id.llNA, "field 'llNA'");
    view = finder.findRequiredView(source, R.id.llOutsideNA, "field 'llOutsideNA'");
    target.llOutsideNA = finder.castView(view, R.id.llOutsideNA, "field 'llOutsideNA'");
    // btnLater and btnOnlineBanking only get listeners and are never stored in fields, so unbind
    // has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.btnLater, "method 'cancel'");
    // A debouncing listener ignores a tap that arrives straight after another one, so a quick
    // double tap does not run cancel twice in a row.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.cancel();
        }
      });
    view = finder.findRequiredView(source, R.id.btnOnlineBanking, "method 'goToOnlineBanking'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.goToOnlineBanking();
        }
      });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.assistance_na_contact_info = null;
    target.assistance_outside_na_contact_info = null;
    target.un_auth_user_text = null;
    target.llNA = null;
    target.llOutsideNA = null;
  }
}
