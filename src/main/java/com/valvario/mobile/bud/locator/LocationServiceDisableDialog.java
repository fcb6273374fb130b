package com.valvario.mobile.bud.locator;

import android.app.Dialog;
import android.content.Context;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.annotations.FragmentContentView;

/**
 * The layout is tied to this dialog through the annotation, not through a setContentView call
 * here.
 */
@FragmentContentView(viewId = R.layout.location_service_disable_dialog)
public class LocationServiceDisableDialog extends Dialog {
    Context context;

    /**
     * Passes a null context to Dialog, and the context field is never assigned in this
     * constructor.
     */
    protected LocationServiceDisableDialog() {
        super(null);
    }
}
