/*
 * Looks up each view the fragment's layout must contain and stores it in the matching field of the
 * target, after the base binder has bound its own views; the footer also gets a click listener
 * that calls onGmeFooterClick. unbind clears the same fields so the fragment holds no views once
 * its view is gone. bind must run before those fields are used, and a missing id makes
 * findRequiredView fail with the given description.
 */
package com.valvario.mobile.bud.contactus.gme;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.BaseFragment$$ViewBinder;

public class GmeWrapperFragment$$ViewBinder<T extends GmeWrapperFragment> extends BaseFragment$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.gmeErrorOverlayLayout, "field 'gmeErrorOverlayLayout'");
        target.gmeErrorOverlayLayout = finder.castView(view, R.id.gmeErrorOverlayLayout, "field 'gmeErrorOverlayLayout'");
        view = finder.findRequiredView(source, R.id.gmeScrollView, "field 'gmeScrollView'");
        target.gmeScrollView = finder.castView(view, R.id.gmeScrollView, "field 'gmeScrollView'");
        view = finder.findRequiredView(source, R.id.gmeHeader, "field 'gmeHeader'");
        target.gmeHeader = finder.castView(view, R.id.gmeHeader, "field 'gmeHeader'");
        view = finder.findRequiredView(source, R.id.gmeFooter, "field 'gmeFooter' and method 'onGmeFooterClick'");
        target.gmeFooter = view;
        // The listener captures the final target, so clicks reach the fragment this binder bound;
        // DebouncingOnClickListener ignores repeat clicks that arrive in quick succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onGmeFooterClick();
          }
        });
        view = finder.findRequiredView(source, R.id.gmeFragmentContainer, "field 'gmeFragmentContainer'");
        target.gmeFragmentContainer = finder.castView(view, R.id.gmeFragmentContainer, "field 'gmeFragmentContainer'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        target.gmeErrorOverlayLayout = null;
        target.gmeScrollView = null;
        target.gmeHeader = null;
        target.gmeFooter = null;
        target.gmeFragmentContainer = null;
    }
}
