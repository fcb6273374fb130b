/*
 * Binds the agreement intro screen on top of the base fragment binding. It stores the bodyText
 * view in the target's field and makes the continue button call openEaaViewFragment.
 */
package com.valvario.mobile.bud.mobile_enrollment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.BaseFragment$$ViewBinder;

public class MobileEnrolmentEaaFragment$$ViewBinder<T extends com.valvario.mobile.bud.mobile_enrollment.MobileEnrolmentEaaFragment> extends BaseFragment$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.bodyText, "field 'bodyText'");
        // castView checks that the found view is a TextView, so changing the layout element's type
        // makes binding fail here rather than later.
        target.bodyText = (TextView) finder.castView(view, R.id.bodyText, "field 'bodyText'");
        view = finder.findRequiredView(source, R.id.continueButton, "method 'openEaaViewFragment'");
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override public void doClick(
                    View p0
                ) {
                    target.openEaaViewFragment();
                }
            });
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        // Clearing the field leaves the fragment holding no reference to a destroyed view
        // hierarchy.
        target.bodyText = null;
    }
}
