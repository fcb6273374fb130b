/*
 * A SoonFragment subclass that adds only a factory, so all of its content and behavior come from
 * SoonFragment.
 */
package com.valvario.mobile.bud.native_alerts.alerts_manager.preferences;

import com.valvario.mobile.bud.common.SoonFragment;

/**
 * Alert-centre preference row of the alert preferences; the app has no screen for it yet, so it
 * shows the coming-soon page.
 */
public class AlertCentreFragment extends SoonFragment {

    public static AlertCentreFragment newInstance() {
        return new AlertCentreFragment();
    }
}
