/*
 * Wires four views of the confirmation layout into the target fragment's fields, after the
 * inherited binder has set the base fragment's fields. bind looks up each view by resource id and
 * casts it to its field type, and unbind clears the same four fields after the base unbind.
 */
package com.valvario.mobile.bud.manage_payees;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.BaseFragment$$ViewBinder;
import com.valvario.mobile.bud.common.controls.AnimatedHeader;
import com.valvario.mobile.bud.movemoney.common.ConfirmationListControl;

public class ManagePayeesBaseConfirmationFragment$$ViewBinder<T extends ManagePayeesBaseConfirmationFragment> extends BaseFragment$$ViewBinder<T> {

	@Override
	public void bind(ButterKnife.Finder finder, T target, Object source) {
		// Superclass binding runs first, so base fields are set before these four.
		super.bind(finder, target, source);

		View view;
		// The quoted field name only feeds ButterKnife's error message when the view is absent or
		// of the wrong type.
		view = (View) finder.findRequiredView(source, R.id.payeeConfirmationList, "field 'confirmationList'");
		target.confirmationList = (ConfirmationListControl) finder.castView(view, R.id.payeeConfirmationList, "field 'confirmationList'");
		view = (View) finder.findRequiredView(source, R.id.managePayeesAnimatedHeader, "field 'animatedHeader'");
		target.animatedHeader = (AnimatedHeader) finder.castView(view, R.id.managePayeesAnimatedHeader, "field 'animatedHeader'");
		view = (View) finder.findRequiredView(source, R.id.tvManagePayeesError, "field 'txtInlineMessage'");
		target.txtInlineMessage = (TextView) finder.castView(view, R.id.tvManagePayeesError, "field 'txtInlineMessage'");
		view = (View) finder.findRequiredView(source, R.id.svConfirmation, "field 'scrollView'");
		target.scrollView = (ScrollView) finder.castView(view, R.id.svConfirmation, "field 'scrollView'");
	}

	@Override
	public void unbind(T target) {
		super.unbind(target);
		// Nulling the fields drops the fragment's references to the unbound views.
		target.confirmationList = null;
		target.animatedHeader = null;
		target.txtInlineMessage = null;
		target.scrollView = null;
	}
}
