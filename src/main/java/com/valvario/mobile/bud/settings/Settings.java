/*
 * Shows the profile settings layout named in its content-view annotation and binds the tooltip
 * switch; onViewCreated adds nothing beyond the base class, and nothing in this class reads or
 * changes the switch.
 */
package com.valvario.mobile.bud.settings;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import butterknife.Bind;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.common.BaseFragment;

@FragmentContentView(viewId = R.layout.setting_myprofile)
public class Settings extends BaseFragment {
	@Bind(R.id.switchTooltip)
	SwitchCompat switchTooltip;

	@Override
	public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
		// Must be called to use the base functionality
		super.onViewCreated(view, savedInstanceState);
	}
}
