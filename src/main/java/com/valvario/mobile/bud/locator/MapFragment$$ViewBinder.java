/*
 * Connects a MapFragment to the views of its inflated layout and later undoes that link. bind
 * first lets the base binder fill the inherited fields. It then looks up each required view by id,
 * casts it to the field's declared type and stores it on the target. It also attaches click
 * listeners that forward taps on the header and on the floating button to the fragment's handlers.
 * unbind runs the base cleanup and sets every field that bind filled back to null, so the fragment
 * holds no view references afterwards.
 */
package com.valvario.mobile.bud.locator;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.google.android.gms.maps.MapView;
import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.BaseFragment$$ViewBinder;

public class MapFragment$$ViewBinder<T extends com.valvario.mobile.bud.locator.MapFragment> extends BaseFragment$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first, so inherited fields are set before this fragment's own views are
    // looked up.
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent, so every
    // id listed here must exist in the inflated layout. castView then casts the view to the
    // field's declared type.
    view = finder.findRequiredView(source, R.id.map_fragment_rl, "field 'mapFragmentRl'");
    target.mapFragmentRl = finder.castView(view, R.id.map_fragment_rl, "field 'mapFragmentRl'");
    view = finder.findRequiredView(source, R.id.rlLocatorHeader, "field 'rlLocatorHeader' and method 'rlLocatorHeaderClick'");
    target.rlLocatorHeader = finder.castView(view, R.id.rlLocatorHeader, "field 'rlLocatorHeader'");
    // The listener filters out rapid repeat taps before calling the fragment's handler, which also
    // keeps its own one-second guard.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rlLocatorHeaderClick();
      }
    });
    view = finder.findRequiredView(source, R.id.imgLocator, "field 'imgLocator'");
    target.imgLocator = finder.castView(view, R.id.imgLocator, "field 'imgLocator'");
    view = finder.findRequiredView(source, R.id.txtLocationName, "field 'txtLocationName'");
    target.txtLocationName = finder.castView(view, R.id.txtLocationName, "field 'txtLocationName'");
    view = finder.findRequiredView(source, R.id.txtLocationAddress, "field 'txtLocationAddress'");
    target.txtLocationAddress = finder.castView(view, R.id.txtLocationAddress, "field 'txtLocationAddress'");
    view = finder.findRequiredView(source, R.id.txtLocationCashOption, "field 'txtLocationCashOption'");
    target.txtLocationCashOption = finder.castView(view, R.id.txtLocationCashOption, "field 'txtLocationCashOption'");
    view = finder.findRequiredView(source, R.id.txtLocationDistance, "field 'txtLocationDistance'");
    target.txtLocationDistance = finder.castView(view, R.id.txtLocationDistance, "field 'txtLocationDistance'");
    view = finder.findRequiredView(source, R.id.map, "field 'mMapView'");
    target.mMapView = finder.castView(view, R.id.map, "field 'mMapView'");
    view = finder.findRequiredView(source, R.id.fabMyLocation, "field 'fabMyLocation' and method 'myLocationClick'");
    target.fabMyLocation = finder.castView(view, R.id.fabMyLocation, "field 'fabMyLocation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myLocationClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // The base fields are cleared before this class's own fields.
    super.unbind(target);

    // These are the same nine fields that bind sets, cleared in the same order.
    target.mapFragmentRl = null;
    target.rlLocatorHeader = null;
    target.imgLocator = null;
    target.txtLocationName = null;
    target.txtLocationAddress = null;
    target.txtLocationCashOption = null;
    target.txtLocationDistance = null;
    target.mMapView = null;
    target.fabMyLocation = null;
  }
}
