/*
 * Binds the agreement web view screen after the default web view binding. It fills the checkbox
 * and agree button fields, then sets click listeners so that agree calls openPvqFragment and
 * disagree calls openEaaDisagreeFragment.
 */
package com.valvario.mobile.bud.mobile_enrollment;

import android.view.View;
import android.widget.CheckBox;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.DefaultWebViewFragment$$ViewBinder;
import com.valvario.mobile.bud.common.controls.SpinnerButton;

public class MobileEnrolmentEaaViewFragment$$ViewBinder<T extends com.valvario.mobile.bud.mobile_enrollment.MobileEnrolmentEaaViewFragment> extends DefaultWebViewFragment$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.agreementCheckbox, "field 'agreementCheckbox'");
        target.agreementCheckbox = (CheckBox) finder.castView(view, R.id.agreementCheckbox, "field 'agreementCheckbox'");
        // One lookup serves both the field and the click listener. The cast to SpinnerButton is
        // checked, so the layout element must be that control.
        view = finder.findRequiredView(source, R.id.agreeButton, "field 'agreeButton' and method 'openPvqFragment'");
        target.agreeButton = (SpinnerButton) finder.castView(view, R.id.agreeButton, "field 'agreeButton'");
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override public void doClick(
                    View p0
                ) {
                    target.openPvqFragment();
                }
            });
        // The disagree button only gets a listener, because the fragment keeps no field for it.
        view = finder.findRequiredView(source, R.id.disagreeButton, "method 'openEaaDisagreeFragment'");
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override public void doClick(
                    View p0
                ) {
                    target.openEaaDisagreeFragment();
                }
            });
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        // Both stored views are cleared after the parent unbinding, so neither outlives the
        // fragment's view.
        target.agreementCheckbox = null;
        target.agreeButton = null;
    }
}
