/*
 * Binds the phone-editing screen's input field, save button and subtitle into a
 * PhoneUpdateFragment after the parent binder has set the shared fields. It also routes taps on
 * the save button to onSaveButtonClicked. unbind clears the three fields but leaves the click
 * listener attached to the button view.
 */
package com.valvario.mobile.bud.native_alerts.alerts_manager.preferences;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.CompoundEditInput;
import com.valvario.mobile.bud.common.controls.SpinnerButton;

public class PhoneUpdateFragment$$ViewBinder<T extends PhoneUpdateFragment> extends AlertContactBaseFragment$$ViewBinder<T>
{
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source)
    {
        super.bind(finder, target, source);

        target.mPhoneInputField = (CompoundEditInput) finder.castView((View) finder.findRequiredView(source, R.id.contact_input, "field 'mPhoneInputField'"), R.id.contact_input, "field 'mPhoneInputField'");
        // One lookup serves both the field and the click listener, which is why its description
        // names both uses.
        View view = (View) finder.findRequiredView(source, R.id.save_button, "field 'mSaveButton' and method 'onSaveButtonClicked'");
        target.mSaveButton = (SpinnerButton) finder.castView(view, R.id.save_button, "field 'mSaveButton'");
        // DebouncingOnClickListener ignores a tap that comes right after another, so a quick
        // double tap calls onSaveButtonClicked once.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onSaveButtonClicked();
            }
        });
        target.mSubtitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.subtitle, "field 'mSubtitle'"), R.id.subtitle, "field 'mSubtitle'");
    }

    @Override
    public void unbind(T target)
    {
        super.unbind(target);

        target.mPhoneInputField = null;
        target.mSaveButton = null;
        target.mSubtitle = null;
    }
}
