/*
 * ButterKnife view binder for ReceiveEmtBaseFragment. bind lets the superclass bind its views
 * first, then looks up R.id.relativeLayout as a required view and stores it in the target's
 * relativeLayout field.
 */
package com.valvario.mobile.bud.movemoney.receiveemt;

import android.view.View;

import butterknife.ButterKnife;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.BaseFragment$$ViewBinder;

/**
 * <p/>
 * ButterKnife support for {@link ReceiveEmtBaseFragment}
 */

public class ReceiveEmtBaseFragment$$ViewBinder<T extends ReceiveEmtBaseFragment> extends BaseFragment$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);

        target.relativeLayout = finder.castView((View) finder.findRequiredView(source, R.id.relativeLayout, "field 'relativeLayout'"), R.id.relativeLayout, "field 'relativeLayout'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        // Cleared after the superclass unbind, so the fragment no longer holds the view.
        target.relativeLayout = null;
    }
}
