/*
 * Binds the sign-in fragment's view fields to views in its layout, and clears them again. bind
 * first lets the parent binder fill the inherited fields. It then looks up each id with
 * findRequiredView and, for typed fields, passes the result through castView. unbind also runs the
 * parent first, then nulls every field that bind set, so the fragment keeps no views after
 * teardown.
 */
package com.valvario.mobile.bud.signin;

import android.view.View;

import butterknife.ButterKnife;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.BaseFragment$$ViewBinder;

public class SignInFragment$$ViewBinder<T extends SignInFragment> extends BaseFragment$$ViewBinder<T> {
  /**
   * Every lookup is required, so binding fails if the layout lacks any of these ids instead of
   * leaving a field null. The quoted string names the field for that failure.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.signin_appbar_background, "field 'vAppBarBg'");
    target.vAppBarBg = finder.castView(view, R.id.signin_appbar_background, "field 'vAppBarBg'");
    view = finder.findRequiredView(source, R.id.signin_appbar, "field 'vAppBar'");
    target.vAppBar = finder.castView(view, R.id.signin_appbar, "field 'vAppBar'");
    view = finder.findRequiredView(source, R.id.signin_curve, "field 'vAppBarCurve'");
    // The curve, logo and qb_button fields are typed as plain View, so they take the found view
    // without a cast.
    target.vAppBarCurve = view;
    view = finder.findRequiredView(source, R.id.logo, "field 'vLogo'");
    target.vLogo = view;
    view = finder.findRequiredView(source, R.id.quickBalanceContainer, "field 'vQuickBalanceContainer'");
    target.vQuickBalanceContainer = finder.castView(view, R.id.quickBalanceContainer, "field 'vQuickBalanceContainer'");
    view = finder.findRequiredView(source, R.id.signin_appbar_background_blur, "field 'vAppBarBgBlur'");
    target.vAppBarBgBlur = finder.castView(view, R.id.signin_appbar_background_blur, "field 'vAppBarBgBlur'");
    view = finder.findRequiredView(source, R.id.signin_appbar_toggle_button, "field 'vExpandButton'");
    target.vExpandButton = finder.castView(view, R.id.signin_appbar_toggle_button, "field 'vExpandButton'");
    view = finder.findRequiredView(source, R.id.qb_button, "field 'qbButtonAccessableHandle'");
    target.qbButtonAccessableHandle = view;
    view = finder.findRequiredView(source, R.id.fragment_signin_root_ll, "field 'vRootLayout'");
    target.vRootLayout = finder.castView(view, R.id.fragment_signin_root_ll, "field 'vRootLayout'");
    view = finder.findRequiredView(source, R.id.rootScroll, "field 'vRootScroll'");
    target.vRootScroll = finder.castView(view, R.id.rootScroll, "field 'vRootScroll'");
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'vProgress'");
    target.vProgress = finder.castView(view, R.id.progress_bar, "field 'vProgress'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Clearing the fields drops the fragment's references to the destroyed view tree. The fields
    // must not be used again until the next bind.
    target.vAppBarBg = null;
    target.vAppBar = null;
    target.vAppBarCurve = null;
    target.vLogo = null;
    target.vQuickBalanceContainer = null;
    target.vAppBarBgBlur = null;
    target.vExpandButton = null;
    target.qbButtonAccessableHandle = null;
    target.vRootLayout = null;
    target.vRootScroll = null;
    target.vProgress = null;
  }
}
