/*
 * Binds the sign-in section fragment's views onto its fields after the parent binder has bound its
 * own, and wires two click handlers, one on the entity header and one on the enrol link. bind must
 * run before any code reads these fields. unbind clears each reference that bind set, so the
 * fragment stops holding views after its layout is gone.
 */
package com.valvario.mobile.bud.signin;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvario.mobile.bud.R;

public class NewSignInSectionFragment$$ViewBinder<T extends NewSignInSectionFragment> extends SignInSectionFragment$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Parent fields are bound first so the subclass can rely on them, and unbind keeps the same
    // order.
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the quoted description when the id is absent, so every id below
    // must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.signin_footer_buttons, "field 'footerbuttons'");
    target.footerbuttons = finder.castView(view, R.id.signin_footer_buttons, "field 'footerbuttons'");
    view = finder.findRequiredView(source, R.id.entityNameHolder, "field 'entityNameContainer'");
    target.entityNameContainer = view;
    view = finder.findRequiredView(source, R.id.txtEntityName, "field 'txtEntityName' and method 'animateShowEntityType'");
    target.txtEntityName = finder.castView(view, R.id.txtEntityName, "field 'txtEntityName'");
    // The debouncing listener drops a tap that arrives while the previous one is still pending, so
    // a quick double tap opens the selector only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.animateShowEntityType(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.btnAccountList, "field 'btnAccountList'");
    target.btnAccountList = finder.castView(view, R.id.btnAccountList, "field 'btnAccountList'");
    // The view with the drop-down arrow id is stored in txtEntitySelector, which the fragment
    // types as an ImageView.
    view = finder.findRequiredView(source, R.id.imgDropDownArrow, "field 'txtEntitySelector'");
    target.txtEntitySelector = finder.castView(view, R.id.imgDropDownArrow, "field 'txtEntitySelector'");
    view = finder.findRequiredView(source, R.id.rbc_type_clip_rect, "field 'rbcTypeClipRect'");
    target.rbcTypeClipRect = finder.castView(view, R.id.rbc_type_clip_rect, "field 'rbcTypeClipRect'");
    view = finder.findRequiredView(source, R.id.rbc_type_cardview, "field 'rbcTypeCardview'");
    target.rbcTypeCardview = finder.castView(view, R.id.rbc_type_cardview, "field 'rbcTypeCardview'");
    view = finder.findRequiredView(source, R.id.rbc_type_holder, "field 'rbcTypeContainer'");
    target.rbcTypeContainer = finder.castView(view, R.id.rbc_type_holder, "field 'rbcTypeContainer'");
    view = finder.findRequiredView(source, R.id.btnServiceNoticeSeperator, "field 'btnServiceNoticeSeperator'");
    target.btnServiceNoticeSeperator = view;
    // The enrol link gets the same debounced wiring, and it calls mobileEnrol without passing the
    // clicked view.
    view = finder.findRequiredView(source, R.id.enrol_now, "field 'btnEnrollNow' and method 'mobileEnrol'");
    target.btnEnrollNow = finder.castView(view, R.id.enrol_now, "field 'btnEnrollNow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.mobileEnrol();
      }
    });
    view = finder.findRequiredView(source, R.id.btnServiceNotice, "field 'btnServiceNotice'");
    target.btnServiceNotice = finder.castView(view, R.id.btnServiceNotice, "field 'btnServiceNotice'");
    view = finder.findRequiredView(source, R.id.rbc_type_login, "field 'loginFieldsContainer'");
    target.loginFieldsContainer = view;
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    // Only this subclass's fields are cleared here, because super.unbind has already cleared the
    // parent's.
    target.footerbuttons = null;
    target.entityNameContainer = null;
    target.txtEntityName = null;
    target.btnAccountList = null;
    target.txtEntitySelector = null;
    target.rbcTypeClipRect = null;
    target.rbcTypeCardview = null;
    target.rbcTypeContainer = null;
    target.btnServiceNoticeSeperator = null;
    target.btnEnrollNow = null;
    target.btnServiceNotice = null;
    target.loginFieldsContainer = null;
  }
}
