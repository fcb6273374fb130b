/*
 * Connects the disagree screen's views to its handlers. After the parent binding runs, it finds
 * the back and sign-out buttons in the source view and sets click listeners that call backPressed
 * and openSignInFragment on the target fragment.
 */
package com.valvario.mobile.bud.mobile_enrollment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.BaseFragment$$ViewBinder;

public class MobileEnrolmentEaaDisagreeFragment$$ViewBinder<T extends com.valvario.mobile.bud.mobile_enrollment.MobileEnrolmentEaaDisagreeFragment> extends BaseFragment$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // findRequiredView fails if the id is missing from the layout, and this text names the
        // method so the failing binding can be identified.
        view = finder.findRequiredView(source, R.id.backButton, "method 'backPressed'");
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override public void doClick(
                    View p0
                ) {
                    target.backPressed();
                }
            });
        view = finder.findRequiredView(source, R.id.signoutButton, "method 'openSignInFragment'");
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override public void doClick(
                    View p0
                ) {
                    target.openSignInFragment();
                }
            });
    }

    /**
     * Only the parent's fields need clearing, since this binding stores no view fields on the
     * target.
     */
    @Override public void unbind(T target) {
        super.unbind(target);

    }
}
