/*
 * Binds the confirmation screen's views to the fields of a BaseConfirmationFragment and wires its
 * two inline buttons to the fragment's abstract click handlers. bind runs the base binder first,
 * then looks up each view by resource id, failing if a required view is missing, and casts it to
 * the field's type. unbind calls the base unbind and then clears the same eight fields.
 */
package com.valvario.mobile.bud.movemoney.common;

import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.BaseFragment$$ViewBinder;
import com.valvario.mobile.bud.common.controls.AnimatedFavourite;
import com.valvario.mobile.bud.common.controls.AnimatedHeader;
import com.valvario.mobile.bud.common.controls.InformationIcon;
import com.valvario.mobile.bud.common.controls.SpinnerButton;

public class BaseConfirmationFragment$$ViewBinder<T extends BaseConfirmationFragment> extends BaseFragment$$ViewBinder<T>
{
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, final Object source)
	{
		// The base binder runs first so the inherited BaseFragment fields are filled before this
		// screen's own fields.
		super.bind(finder, target, source);
		target.confirmationList =
		  (ConfirmationListControl) finder.castView((View) finder.findRequiredView(source, R.id.confirmationList, "field 'confirmationList'"), R.id.confirmationList, "field 'confirmationList'");
		target.animatedHeader =
		  (AnimatedHeader) finder.castView((View) finder.findRequiredView(source, R.id.animated_header_container, "field 'animatedHeader'"), R.id.animated_header_container, "field 'animatedHeader'");
		target.txtInlineMessage = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.txtError, "field 'txtInlineMessage'"), R.id.txtError, "field 'txtInlineMessage'");
		// One lookup serves both the field and the click handler, so the error message names both
		// in case the view is missing.
		View view = (View) finder.findRequiredView(source, R.id.error_button1, "field 'button1_inline' and method 'button_middleClicked'");
		target.button1_inline = (SpinnerButton) finder.castView(view, R.id.error_button1, "field 'button1_inline'");
		// ButterKnife's debouncing listener filters rapid repeat taps before calling
		// button_middleClicked, which the footer's middle button also calls.
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(final View p0)
			{
				target.button_middleClicked();
			}
		});
		view = (View) finder.findRequiredView(source, R.id.error_button2, "field 'button2_inline' and method 'button_bottomClicked'");
		target.button2_inline = (Button) finder.castView(view, R.id.error_button2, "field 'button2_inline'");
		// error_button2 feeds the same button_bottomClicked handler that the footer's bottom
		// button uses.
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(final View p0)
			{
				target.button_bottomClicked();
			}
		});
		target.scrollView = (ScrollView) finder.castView((View) finder.findRequiredView(source, R.id.idscroll, "field 'scrollView'"), R.id.idscroll, "field 'scrollView'");
		target.af =
		  (AnimatedFavourite) finder.castView((View) finder.findRequiredView(source, R.id.animated_header_favourite, "field 'af'"), R.id.animated_header_favourite, "field 'af'");
		target.informationIconHidden =
		  (InformationIcon) finder.castView((View) finder.findRequiredView(source, R.id.informationIconHidden, "field 'informationIconHidden'"), R.id.informationIconHidden, "field 'informationIconHidden'");
	}

	@Override
	public void unbind(final T target)
	{
		// Clearing each bound field drops this fragment's references to the views after unbinding.
		super.unbind(target);
		target.confirmationList = null;
		target.animatedHeader = null;
		target.txtInlineMessage = null;
		target.button1_inline = null;
		target.button2_inline = null;
		target.scrollView = null;
		target.af = null;
		target.informationIconHidden = null;
	}
}
