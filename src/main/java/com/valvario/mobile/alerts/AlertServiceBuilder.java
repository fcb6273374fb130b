/*
 * Supplies the service configuration for alert preference updates. Every PreferenceType posts to
 * the same alert settings endpoint under the base URL; only the body template differs.
 */
package com.valvario.mobile.alerts;

import android.content.Context;

import com.valvario.mobile.shared.parser.ResourceHelper;
import com.valvario.mobile.shared.service.ServiceConfigurationSource;
import com.valvario.mobile.shared.service.ServiceEnvironments;
import com.valvario.mobile.shared.service.mobilizer.AbstractServiceBuilder;

/**
 * Builder base for the alert preference services; the web service name is the PreferenceType,
 * which picks the body template sent to the alert settings endpoint.
 */
public abstract class AlertServiceBuilder extends AbstractServiceBuilder {

    public AlertServiceBuilder(Context context) {
        super(context);
    }

    @Override
    public ServiceConfigurationSource createServiceConfigurationSource() {
        return new ServiceConfigurationSource<PreferenceType>() {
            @Override
            public String getServiceUrl(PreferenceType type) {
                // The URL does not depend on the type; it is the base URL followed by the endpoint
                // string resource.
                return ServiceEnvironments.getInstance().baseUrl + getContext().getString(R.string.alert_settings_mobiliser_endpoint);
            }

            @Override
            public String getTemplateName(PreferenceType type) {
                // The array is indexed by ordinal, so it must list templates in PreferenceType
                // declaration order; DND has ordinal 2 and reads alert_prefs_dnd_update. Adding an
                // enum constant without adding a template here throws
                // ArrayIndexOutOfBoundsException.
                int[] templates = {R.raw.alert_prefs_number_update, R.raw.alert_prefs_email_update,
                        R.raw.alert_prefs_dnd_update, R.raw.alert_prefs_suspend_update};
                return ResourceHelper.readRawResource(getContext(), templates[type.ordinal()]);
            }
        };
    }
}
