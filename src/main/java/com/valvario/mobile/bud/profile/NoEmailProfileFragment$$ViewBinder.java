/*
 * Binds the settings_email view of NoEmailProfileFragment to a debounced click listener that calls
 * linkAddNewphone. The fragment has no view fields, so unbind only runs the base class's unbind.
 */
package com.valvario.mobile.bud.profile;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.BaseFragment$$ViewBinder;

public class NoEmailProfileFragment$$ViewBinder<T extends NoEmailProfileFragment> extends BaseFragment$$ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		super.bind(finder, target, source);

		View view;
		// The view is required, so a layout without settings_email fails at bind time.
		view = finder.findRequiredView(source, R.id.settings_email, "method 'linkAddNewphone'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View clickedView) {
				target.linkAddNewphone();
			}
		});
	}

	@Override public void unbind(T target) {
		super.unbind(target);

	}
}
