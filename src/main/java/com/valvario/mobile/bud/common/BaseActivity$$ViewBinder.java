/*
 * Binds BaseActivity's view fields for ButterKnife: bind looks up each id in the source and stores
 * the view on the target, and unbind sets the same three fields back to null.
 */
package com.valvario.mobile.bud.common;

import android.view.View;

import butterknife.ButterKnife;

import com.valvario.mobile.bud.R;

public class BaseActivity$$ViewBinder<T extends BaseActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.loadingSpinner = (View)finder.findOptionalView(source, R.id.loadingSpinner, null);
        // This lookup is required, so binding fails when the id is absent, whereas the spinner and
        // blocker may stay null.
        target.mTipsOverlayContainer = finder.castView(finder.findRequiredView(source, R.id.tipsOverlay_container, "field \'mTipsOverlayContainer\'"), R.id.tipsOverlay_container, "field \'mTipsOverlayContainer\'");
        target.uiblocker = (View)finder.findOptionalView(source, R.id.uiblocker, null);
    }

    @Override public void unbind(T target) {
        target.loadingSpinner = null;
        target.mTipsOverlayContainer = null;
        target.uiblocker = null;
    }
}
