/*
 * Connects LocatorDetailFragment's view fields to the inflated layout and sends clicks on three of
 * those views to the fragment's handler methods. bind looks up each view by resource id in source
 * through the Finder, casts it to the field's type and stores it on target. txtPhone, txtUber and
 * imgLocatorDirections also get a debouncing click listener that calls txtPhoneClick, txtUberClick
 * or imgLocatorDirectionsClick. unbind clears the same fields. In both directions the base class's
 * binder runs first, so BaseFragment's fields are set before this class's fields and cleared
 * before them too.
 */
package com.valvario.mobile.bud.locator;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.google.android.gms.maps.MapView;
import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.BaseFragment$$ViewBinder;

/**
 * The type parameter lets a subclass of LocatorDetailFragment use this binder, while the inherited
 * binder handles the fields declared on BaseFragment.
 */
public class LocatorDetailFragment$$ViewBinder<T extends LocatorDetailFragment> extends BaseFragment$$ViewBinder<T> {

    /**
     * target is final because the anonymous listeners below capture it and call its handler
     * methods when a click happens, long after bind returns.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        // findRequiredView fails with the given description when the id is not in source, so every
        // id bound here must exist in the layout. castView then converts the view to the field's
        // declared type, so a view of the wrong class fails at bind time and not at first use.
        target.txtLocationName = finder.castView((View) finder.findRequiredView(source, R.id.txtLocationName, "field 'txtLocationName'"), R.id.txtLocationName, "field 'txtLocationName'");
        target.txtLocationAddress = finder.castView((View) finder.findRequiredView(source, R.id.txtLocationAddress, "field 'txtLocationAddress'"), R.id.txtLocationAddress, "field 'txtLocationAddress'");
        target.txtLocationCashOption = finder.castView((View) finder.findRequiredView(source, R.id.txtLocationCashOption, "field 'txtLocationCashOption'"), R.id.txtLocationCashOption, "field 'txtLocationCashOption'");
        target.txtLocationDistance = finder.castView((View) finder.findRequiredView(source, R.id.txtLocationDistance, "field 'txtLocationDistance'"), R.id.txtLocationDistance, "field 'txtLocationDistance'");
        target.txtTodayOpenHours = finder.castView((View) finder.findRequiredView(source, R.id.txtTodayOpenHours, "field 'txtTodayOpenHours'"), R.id.txtTodayOpenHours, "field 'txtTodayOpenHours'");
        // The found view serves as both the field value and the click target. That is why it is
        // kept in the local variable view, which is then reused for the other two clickable ids.
        View view = (View) finder.findRequiredView(source, R.id.txtPhone, "field 'txtPhone' and method 'txtPhoneClick'");
        target.txtPhone = finder.castView(view, R.id.txtPhone, "field 'txtPhone'");
        // DebouncingOnClickListener drops further clicks until the main thread re-enables it, so a
        // quick double tap calls txtPhoneClick once instead of twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.txtPhoneClick();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.txtUber, "field 'txtUber' and method 'txtUberClick'");
        target.txtUber = finder.castView(view, R.id.txtUber, "field 'txtUber'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.txtUberClick();
            }
        });
        target.txtLanguages = finder.castView((View) finder.findRequiredView(source, R.id.txtLanguages, "field 'txtLanguages'"), R.id.txtLanguages, "field 'txtLanguages'");
        target.imgLocator = finder.castView((View) finder.findRequiredView(source, R.id.imgLocator, "field 'imgLocator'"), R.id.imgLocator, "field 'imgLocator'");
        view = (View) finder.findRequiredView(source, R.id.imgLocatorDirections, "field 'imgLocatorDirections' and method 'imgLocatorDirectionsClick'");
        target.imgLocatorDirections = finder.castView(view, R.id.imgLocatorDirections, "field 'imgLocatorDirections'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.imgLocatorDirectionsClick();
            }
        });
        target.mapLocatorDetails = finder.castView((View) finder.findRequiredView(source, R.id.mapLocatorDetails, "field 'mapLocatorDetails'"), R.id.mapLocatorDetails, "field 'mapLocatorDetails'");
        target.llOpenCloseDays = finder.castView((View) finder.findRequiredView(source, R.id.llOpenCloseDays, "field 'llOpenCloseDays'"), R.id.llOpenCloseDays, "field 'llOpenCloseDays'");
        target.locator_details_ll = finder.castView((View) finder.findRequiredView(source, R.id.locator_details_ll, "field 'locator_details_ll'"), R.id.locator_details_ll, "field 'locator_details_ll'");
        target.trPhone = finder.castView((View) finder.findRequiredView(source, R.id.trPhone, "field 'trPhone'"), R.id.trPhone, "field 'trPhone'");
        target.trUber = finder.castView((View) finder.findRequiredView(source, R.id.trUber, "field 'trUber'"), R.id.trUber, "field 'trUber'");
        target.trLang = finder.castView((View) finder.findRequiredView(source, R.id.trLang, "field 'trLang'"), R.id.trLang, "field 'trLang'");
        target.trHours = finder.castView((View) finder.findRequiredView(source, R.id.trHours, "field 'trHours'"), R.id.trHours, "field 'trHours'");
        target.trAtmCapabilities = finder.castView((View) finder.findRequiredView(source, R.id.trAtmCapabilities, "field 'trAtmCapabilities'"), R.id.trAtmCapabilities, "field 'trAtmCapabilities'");
        target.txtDetail = finder.castView((View) finder.findRequiredView(source, R.id.txtDetail, "field 'txtDetail'"), R.id.txtDetail, "field 'txtDetail'");
        target.txtAtmCapabilities = finder.castView((View) finder.findRequiredView(source, R.id.txtAtmCapabilities, "field 'txtAtmCapabilities'"), R.id.txtAtmCapabilities, "field 'txtAtmCapabilities'");
        // Field and id names differ here: tableLayout is read from tableLayout01 and hoursControl
        // from hoursControlView. The description strings carry the field names.
        target.tableLayout = finder.castView((View) finder.findRequiredView(source, R.id.tableLayout01, "field 'tableLayout'"), R.id.tableLayout01, "field 'tableLayout'");
        target.hoursControl = finder.castView((View) finder.findRequiredView(source, R.id.hoursControlView, "field 'hoursControl'"), R.id.hoursControlView, "field 'hoursControl'");
    }

    /**
     * Each of the 22 fields set in bind is nulled here, so the fragment keeps no references into a
     * discarded layout. A field added to bind needs a matching line in this method.
     */
    @Override
    public void unbind(T target) {
        super.unbind(target);

        target.txtLocationName = null;
        target.txtLocationAddress = null;
        target.txtLocationCashOption = null;
        target.txtLocationDistance = null;
        target.txtTodayOpenHours = null;
        target.txtPhone = null;
        target.txtUber = null;
        target.txtLanguages = null;
        target.imgLocator = null;
        target.imgLocatorDirections = null;
        target.mapLocatorDetails = null;
        target.llOpenCloseDays = null;
        target.locator_details_ll = null;
        target.trPhone = null;
        target.trUber = null;
        target.trLang = null;
        target.trHours = null;
        target.trAtmCapabilities = null;
        target.txtDetail = null;
        target.txtAtmCapabilities = null;
        target.tableLayout = null;
        target.hoursControl = null;
    }
}
