/*
 * Shows the help screen for adding a client, opened from ClientAddFragment's options menu; its
 * layout comes from the annotation, and its only work is setting the title.
 */
package com.valvario.mobile.bud.manage_payees.client;

import android.os.Bundle;
import android.view.View;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.common.BaseFragment;

@FragmentContentView(viewId = R.layout.manage_payees_add_client_help)
public class ClientAddHelpFragment extends BaseFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTitle(getResources().getString(R.string.manage_payees_client_add_help));

    }
}
