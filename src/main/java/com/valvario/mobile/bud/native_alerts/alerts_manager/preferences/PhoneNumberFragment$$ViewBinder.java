/*
 * Connects the views of a PhoneNumberFragment layout to its fields and clears them again. bind
 * lets the parent binder set the shared fields first, then looks up four required views by id and
 * casts each one to its field's type. unbind undoes this in the same order. ButterKnife's
 * findRequiredView and castView fail with the given description text, so a layout that lacks one
 * of these ids, or holds the wrong widget type for it, fails at bind time.
 */
package com.valvario.mobile.bud.native_alerts.alerts_manager.preferences;

import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvario.mobile.bud.R;

public class PhoneNumberFragment$$ViewBinder<T extends PhoneNumberFragment> extends AlertContactBaseFragment$$ViewBinder<T>
{
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source)
    {
        // The superclass bind runs first, so the fields declared on AlertContactBaseFragment are
        // set before this subclass's own fields.
        super.bind(finder, target, source);

        target.mDescription = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.description, "field 'mDescription'"), R.id.description, "field 'mDescription'");
        target.mContactModify = (Button) finder.castView((View) finder.findRequiredView(source, R.id.contact_modify, "field 'mContactModify'"), R.id.contact_modify, "field 'mContactModify'");
        target.mCurrentContact = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.contact_current, "field 'mCurrentContact'"), R.id.contact_current, "field 'mCurrentContact'");
        target.mContactContainer = (RadioGroup) finder.castView((View) finder.findRequiredView(source, R.id.contact_info_container, "field 'mContactContainer'"), R.id.contact_info_container, "field 'mContactContainer'");
    }

    @Override
    public void unbind(T target)
    {
        super.unbind(target);

        // Nulling these references means the fragment no longer holds these views once it is
        // unbound.
        target.mDescription = null;
        target.mContactModify = null;
        target.mCurrentContact = null;
        target.mContactContainer = null;
    }
}
