/*
 * Provides the shared screen for a single alert setting. A subclass supplies the title,
 * description, inner layout, validation check and service call. This class inflates that layout
 * into the main container, shows or hides the form with the on/off switch, and lets a save go
 * ahead only when validation passes. mAlertEnabled holds whether the alert is on in stored data.
 * Turning the switch off while it is true sends a disable call at once, while turning it on only
 * reveals the form until Save is pressed.
 */
package com.valvario.mobile.bud.native_alerts.alerts_manager;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.annotations.InstanceState;
import com.valvario.mobile.bud.common.BaseFragment;
import com.valvario.mobile.bud.common.controls.SpinnerButton;

public abstract class BaseAlertTriggerFragment extends BaseFragment {
    @Bind(R.id.trigger_save_button)
    public SpinnerButton mSaveButton;

    // Parent
    @Bind(R.id.main_trigger_content)
    RelativeLayout mMainTriggerContainer;
    @Bind(R.id.disableOverlay)
    View mDisableOverlay;

    // Description
    @Bind(R.id.trigger_description)
    protected TextView mAlertDescription;

    // Switch
    @Bind(R.id.trigger_switch)
    public SwitchCompat mSwitch;

    // Instance state
    @InstanceState
    public boolean mAlertEnabled;

    protected abstract String getAlertTitle();
    protected abstract String getAlertDescription();
    protected abstract boolean validateUI();
    protected abstract void alertServiceCall(boolean ableToSave);
    protected abstract int innerAlertView();

    /**
     * The inner layout must be added before super binds. Otherwise ids that exist only in it, such
     * as fields a subclass binds, are not in the tree and required lookups fail.
     */
    @Override
    protected void butterKnifeBind(View view, LayoutInflater inflater) {
        // inflate the inner alert view into the main container before binding
        View alertView = inflater.inflate(innerAlertView(), null, false);
        assert alertView != null;
        RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.main_trigger_content);
        layout.addView(alertView);
        super.butterKnifeBind(view, inflater);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        configureView();
        // The switch starts from mAlertEnabled. Because setViewState calls setChecked, a change
        // fires onTriggerSwitchToggle, which calls setViewState again with the same value and
        // stops there.
        setViewState(mAlertEnabled);
    }

    @OnCheckedChanged(R.id.trigger_switch)
    public void onTriggerSwitchToggle(boolean enabled) {
        setViewState(enabled);
        // Only an on-to-off change of an alert that is enabled in stored data reaches the service.
        // AlertBillDueFragment hides this spinner again in onComplete.
        if (mAlertEnabled && !enabled) {
            getParentActivity().showLoadingSpinner();
            alertServiceCall(false);
        }
    }

    protected void setViewState(boolean enabled) {
        mSwitch.setChecked(enabled);
        if (enabled) {
            mMainTriggerContainer.setVisibility(View.VISIBLE);
            mSaveButton.setVisibility(View.VISIBLE);
            mSwitch.setText(getString(R.string.alerts_prefs_on));
        } else {
            mMainTriggerContainer.setVisibility(View.GONE);
            // INVISIBLE keeps the button's space in the layout, whereas GONE above collapses the
            // container.
            mSaveButton.setVisibility(View.INVISIBLE);
            mSwitch.setText(getString(R.string.alerts_prefs_off));
        }
    }

    private void configureView() {
        setTitle(getAlertTitle());
        mAlertDescription.setText(getAlertDescription());
    }

    @OnClick(R.id.trigger_save_button)
    protected final void onSaveButtonClicked() {
        if (validateUI()) {
            mSaveButton.setLoading(true);
            alertServiceCall(true);
        }
    }
}
