/*
 * Wires MyProfileSetting to its inflated layout. bind looks up each required view by id in source,
 * casts it to the field's type and stores it on the target. It then attaches debounced click
 * listeners that forward to the target's handler methods. unbind runs the base class's unbind and
 * then clears every view field that bind set, so the fragment keeps no view references after it.
 * The ids, field names and method names here must match the annotations on MyProfileSetting.
 */
package com.valvario.mobile.bud.profile;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.BaseFragment$$ViewBinder;
import com.valvario.mobile.bud.common.controls.HelpIcon;

public class MyProfileSetting$$ViewBinder<T extends MyProfileSetting> extends BaseFragment$$ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		// The base binder runs first, so the fields that BaseFragment declares are bound before
		// this class's own fields.
		super.bind(finder, target, source);

		// The quoted description names the field in the error ButterKnife raises when the id is
		// missing from the layout or the view has another type, so a layout change that drops or
		// retypes a view fails here at bind time.
		target.container = (ViewGroup) finder.castView(finder.<View>findRequiredView(source, R.id.container, "field 'container'"), R.id.container, "field 'container'");
		target.errorContainer = (ViewGroup) finder.castView(finder.<View>findRequiredView(source, R.id.errorContainer, "field 'errorContainer'"), R.id.errorContainer, "field 'errorContainer'");
		target.errorMsg = (TextView) finder.castView(finder.<View>findRequiredView(source, R.id.error_msg, "field 'errorMsg'"), R.id.error_msg, "field 'errorMsg'");
		target.customerName = (TextView) finder.castView(finder.<View>findRequiredView(source, R.id.customerName, "field 'customerName'"), R.id.customerName, "field 'customerName'");
		target.addr1 = (TextView) finder.castView(finder.<View>findRequiredView(source, R.id.addr, "field 'addr1'"), R.id.addr, "field 'addr1'");
		target.phoneNumberInfo = (TextView) finder.castView(finder.<View>findRequiredView(source, R.id.phone_num, "field 'phoneNumberInfo'"), R.id.phone_num, "field 'phoneNumberInfo'");
		target.EmailAddInfo = (TextView) finder.castView(finder.<View>findRequiredView(source, R.id.email_addr, "field 'EmailAddInfo'"), R.id.email_addr, "field 'EmailAddInfo'");
		View view;
		// The help icon's view is fetched once and serves both as the helpIconInfo field and as
		// the click source for HelpIcon().
		view = finder.findRequiredView(source, R.id.helpIcon, "field 'helpIconInfo' and method 'HelpIcon'");
		target.helpIconInfo = (HelpIcon) finder.castView(view, R.id.helpIcon, "field 'helpIconInfo'");
		// The debouncing listener drops extra clicks that arrive right after an accepted one, so a
		// double tap runs the handler once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View clickedView) {
				target.HelpIcon();
			}
		});
		target.addrNotification = (ImageView) finder.castView(finder.<View>findRequiredView(source, R.id.addrNotification, "field 'addrNotification'"), R.id.addrNotification, "field 'addrNotification'");
		target.phoneNotification = (ImageView) finder.castView(finder.<View>findRequiredView(source, R.id.phoneNotification, "field 'phoneNotification'"), R.id.phoneNotification, "field 'phoneNotification'");
		target.emailNotification = (ImageView) finder.castView(finder.<View>findRequiredView(source, R.id.emailNotification, "field 'emailNotification'"), R.id.emailNotification, "field 'emailNotification'");
		target.textNotifyProfile = (TextView) finder.castView(finder.<View>findRequiredView(source, R.id.text_profile, "field 'textNotifyProfile'"), R.id.text_profile, "field 'textNotifyProfile'");
		target.contactNameLayout = (LinearLayout) finder.castView(finder.<View>findRequiredView(source, R.id.contactname, "field 'contactNameLayout'"), R.id.contactname, "field 'contactNameLayout'");
		target.mContentContainer = (FrameLayout) finder.castView(finder.<View>findRequiredView(source, R.id.root_content_container, "field 'mContentContainer'"), R.id.root_content_container, "field 'mContentContainer'");
		// The three rows below are bound only for their clicks and have no field on the fragment,
		// so unbind has nothing to clear for them.
		view = finder.findRequiredView(source, R.id.residence_address, "method 'residenceClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View clickedView) {
				target.residenceClick();
			}
		});
		view = finder.findRequiredView(source, R.id.layoutPhonenumber, "method 'PhonenumberClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View clickedView) {
				target.PhonenumberClick();
			}
		});
		view = finder.findRequiredView(source, R.id.layoutEmailAddress, "method 'EmailAddressClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View clickedView) {
				target.EmailAddressClick();
			}
		});
	}

	@Override public void unbind(T target) {
		super.unbind(target);

		// Only the fields are cleared here; the click listeners stay attached to their views.
		target.container = null;
		target.errorContainer = null;
		target.errorMsg = null;
		target.customerName = null;
		target.addr1 = null;
		target.phoneNumberInfo = null;
		target.EmailAddInfo = null;
		target.helpIconInfo = null;
		target.addrNotification = null;
		target.phoneNotification = null;
		target.emailNotification = null;
		target.textNotifyProfile = null;
		target.contactNameLayout = null;
		target.mContentContainer = null;
	}
}
