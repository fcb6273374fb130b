/*
 * Attaches the preferences menu's views to a PreferencesFragment. After the base binder runs, four
 * required subtitle views are cast to TextView and stored in the fragment's fields. Six required
 * menu rows each get a debounced listener that passes the tapped view to onPreferenceItemClick.
 * The rows are not kept as fields, so unbind clears only the four subtitles and leaves the
 * listeners on the views. Every lookup is required, so the layout must contain all ten ids.
 */
package com.valvario.mobile.bud.native_alerts.alerts_manager.preferences;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.BaseFragment$$ViewBinder;

public class PreferencesFragment$$ViewBinder<T extends PreferencesFragment> extends BaseFragment$$ViewBinder<T>
{
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source)
    {
        super.bind(finder, target, source);

        // Each subtitle is looked up and then cast to TextView. The description text names the
        // field in any failure message.
        target.phoneSubTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.item_subtitle, "field 'phoneSubTitle'"), R.id.item_subtitle, "field 'phoneSubTitle'");
        target.dndSubTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.dnd_item_subtitle, "field 'dndSubTitle'"), R.id.dnd_item_subtitle, "field 'dndSubTitle'");
        target.suspendedSubTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.suspend_item_subtitle, "field 'suspendedSubTitle'"), R.id.suspend_item_subtitle, "field 'suspendedSubTitle'");
        target.emailSubTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.email_item_subtitle, "field 'emailSubTitle'"), R.id.email_item_subtitle, "field 'emailSubTitle'");

        // The email row maps to EmailFragment in onPreferenceItemClick. The same view variable is
        // reused for every row below.
        View view = (View) finder.findRequiredView(source, R.id.rlEmailPreference, "method 'onPreferenceItemClick'");
        // The listener forwards v, the tapped row, so onPreferenceItemClick can pick the screen
        // from its id. Debouncing drops a second tap that lands right after the first.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onPreferenceItemClick(v);
            }
        });

        // The text-message row maps to PhoneNumberFragment in onPreferenceItemClick.
        view = (View) finder.findRequiredView(source, R.id.rlTextPreference, "method 'onPreferenceItemClick'");
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onPreferenceItemClick(v);
            }
        });

        // The notification row maps to PushNotificationFragment in onPreferenceItemClick.
        view = (View) finder.findRequiredView(source, R.id.rl_notification_preference, "method 'onPreferenceItemClick'");
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onPreferenceItemClick(v);
            }
        });

        // The alert-centre row maps to AlertCentreFragment in onPreferenceItemClick.
        view = (View) finder.findRequiredView(source, R.id.rl_alertcenter_preference, "method 'onPreferenceItemClick'");
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onPreferenceItemClick(v);
            }
        });

        // The do-not-disturb row maps to DoNotDisturbFragment in onPreferenceItemClick.
        view = (View) finder.findRequiredView(source, R.id.rl_dnd_preference, "method 'onPreferenceItemClick'");
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onPreferenceItemClick(v);
            }
        });

        // The suspend row maps to SuspendAlertsFragment in onPreferenceItemClick.
        view = (View) finder.findRequiredView(source, R.id.rl_suspend_preference, "method 'onPreferenceItemClick'");
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onPreferenceItemClick(v);
            }
        });
    }

    @Override
    public void unbind(T target)
    {
        super.unbind(target);

        target.phoneSubTitle = null;
        target.dndSubTitle = null;
        target.suspendedSubTitle = null;
        target.emailSubTitle = null;
    }
}
