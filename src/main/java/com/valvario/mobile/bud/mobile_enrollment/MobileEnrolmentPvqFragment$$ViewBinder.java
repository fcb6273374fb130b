/*
 * Connects MobileEnrolmentPvqFragment to the views in its layout, looking each one up by id,
 * casting it and storing it on the fragment. It also routes taps on the continue button to
 * submit() and taps on the cancel button to cancel(). bind runs after the base class has bound its
 * own fields, and unbind reverses it by clearing each view field set here.
 */
package com.valvario.mobile.bud.mobile_enrollment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.BaseFragment$$ViewBinder;
import com.valvario.mobile.bud.common.CompoundEditInput;
import com.valvario.mobile.bud.common.CompoundEditSpinner;
import com.valvario.mobile.bud.common.controls.SpinnerButton;

public class MobileEnrolmentPvqFragment$$ViewBinder<T extends MobileEnrolmentPvqFragment> extends BaseFragment$$ViewBinder<T> {
    /**
     * findRequiredView fails with the quoted field or method description when the id is not in the
     * layout, so every id named here must exist in the fragment's layout. castView reports a wrong
     * view type with the same description.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        target.pvqQuestion1 = (CompoundEditSpinner) finder.castView((View) finder.findRequiredView(source, R.id.pvqQuestion1, "field 'pvqQuestion1'"), R.id.pvqQuestion1, "field 'pvqQuestion1'");
        target.pvqQuestion2 = (CompoundEditSpinner) finder.castView((View) finder.findRequiredView(source, R.id.pvqQuestion2, "field 'pvqQuestion2'"), R.id.pvqQuestion2, "field 'pvqQuestion2'");
        target.pvqQuestion3 = (CompoundEditSpinner) finder.castView((View) finder.findRequiredView(source, R.id.pvqQuestion3, "field 'pvqQuestion3'"), R.id.pvqQuestion3, "field 'pvqQuestion3'");
        target.txtAnswer1 = (CompoundEditInput) finder.castView((View) finder.findRequiredView(source, R.id.pvqAnswer1, "field 'txtAnswer1'"), R.id.pvqAnswer1, "field 'txtAnswer1'");
        target.txtAnswer2 = (CompoundEditInput) finder.castView((View) finder.findRequiredView(source, R.id.pvqAnswer2, "field 'txtAnswer2'"), R.id.pvqAnswer2, "field 'txtAnswer2'");
        target.txtAnswer3 = (CompoundEditInput) finder.castView((View) finder.findRequiredView(source, R.id.pvqAnswer3, "field 'txtAnswer3'"), R.id.pvqAnswer3, "field 'txtAnswer3'");
        // A single lookup of the continue button serves both the field and the click listener.
        // DebouncingOnClickListener filters out repeated taps that arrive together, so submit() is
        // not started twice by a double tap.
        view = (View) finder.findRequiredView(source, R.id.continueButton, "field 'continueButton' and method 'submit'");
        target.continueButton = (SpinnerButton) finder.castView(view, R.id.continueButton, "field 'continueButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.submit();
            }
        });
        // The cancel button is used only for its click handler and is never stored, so unbind has
        // no field to clear for it.
        view = (View) finder.findRequiredView(source, R.id.cancelButton, "method 'cancel'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.cancel();
            }
        });
    }

    /**
     * Only the seven stored views are nulled; the click listeners stay on the views themselves.
     */
    @Override public void unbind(T target) {
        super.unbind(target);

        target.pvqQuestion1 = null;
        target.pvqQuestion2 = null;
        target.pvqQuestion3 = null;
        target.txtAnswer1 = null;
        target.txtAnswer2 = null;
        target.txtAnswer3 = null;
        target.continueButton = null;

    }
}
