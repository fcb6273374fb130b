/*
 * Attaches the four radio views of an AlertsSetting fragment to its fields by resource id, after
 * the superclass binds its own views. unbind clears them again so the fragment stops holding the
 * views.
 */
package com.valvario.mobile.bud.native_alerts;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.BaseFragment$$ViewBinder;

public class AlertsSetting$$ViewBinder<T extends AlertsSetting> extends BaseFragment$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);
        // findRequiredView fails with the quoted field description if the id is missing from
        // source, and castView uses the same text if the view has the wrong type.
        target.noOfDays = (RadioGroup) finder.castView((View) finder.findRequiredView(source, R.id.no_of_days, "field 'noOfDays'"), R.id.no_of_days, "field 'noOfDays'");
        target.oneMonth = (RadioButton) finder.castView((View) finder.findRequiredView(source, R.id.one_month, "field 'oneMonth'"), R.id.one_month, "field 'oneMonth'");
        target.twoMonth = (RadioButton) finder.castView((View) finder.findRequiredView(source, R.id.two_month, "field 'twoMonth'"), R.id.two_month, "field 'twoMonth'");
        target.threeMonth = (RadioButton) finder.castView((View) finder.findRequiredView(source, R.id.three_month, "field 'threeMonth'"), R.id.three_month, "field 'threeMonth'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.noOfDays = null;
        target.oneMonth = null;
        target.twoMonth = null;
        target.threeMonth = null;
    }
}
