/*
 * Shows the important-information screen, using the layout named in its FragmentContentView
 * annotation and setting the toolbar title from a string resource once the view exists.
 */
package com.valvario.mobile.bud.contactus.gme;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.common.BaseFragment;

@FragmentContentView(viewId = R.layout.fragment_gme_important_info)
public class GmeImportantInfoFragment extends BaseFragment {

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		String title = getResources().getString(R.string.gme_important_info_title_text);
		setTitle(title);
	}
}
