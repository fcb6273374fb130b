/*
 * Connects PhoneListFragment's bound fields and click handlers to the views of its inflated
 * layout, and clears those fields on unbind. bind runs the base binder first. It then looks up
 * each view by id and casts it into its field. For the add button and the add-number link, it also
 * installs a debounced listener that calls the fragment's handler.
 */
package com.valvario.mobile.bud.profile;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.BaseFragment$$ViewBinder;

public class PhoneListFragment$$ViewBinder<T extends PhoneListFragment> extends BaseFragment$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Base-class bindings run first here, and unbind likewise calls the base before clearing
        // this fragment's fields.
        super.bind(finder, target, source);

        View view;
        // findRequiredView fails with the given description when the id is missing, so each of
        // these ids must exist in the fragment's layout.
        view = (View) finder.findRequiredView(source, R.id.fab, "field 'fabAddButton' and method 'fabClick'");
        target.fabAddButton = (FloatingActionButton) finder.castView(view, R.id.fab, "field 'fabAddButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.fabClick();
            }
        });

        view = (View) finder.findRequiredView(source, R.id.container, "field 'containerInfo'");
        target.containerInfo = (LinearLayout) finder.castView(view, R.id.container, "field 'containerInfo'");

        view = (View) finder.findRequiredView(source, R.id.settings_no_data, "field 'settingsNoData'");
        target.settingsNoData = (ViewGroup) finder.castView(view, R.id.settings_no_data, "field 'settingsNoData'");

        view = (View) finder.findRequiredView(source, R.id.add_number, "field 'phonenumber' and method 'linkAddNewphone'");
        target.phonenumber = (TextView) finder.castView(view, R.id.add_number, "field 'phonenumber'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.linkAddNewphone();
            }
        });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        // Nulling the fields drops references to the old view hierarchy once it is torn down.
        target.fabAddButton = null;
        target.containerInfo = null;
        target.settingsNoData = null;
        target.phonenumber = null;
    }
}
