/*
 * Shows help for a failed payee search by loading an HTML string resource into a WebView under a
 * help title. The WebView is found through the hosting activity's view hierarchy rather than
 * through the view passed to onViewCreated.
 */
package com.valvario.mobile.bud.manage_payees.payee;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.common.BaseFragment;

@FragmentContentView(viewId = R.layout.manage_payees_add_payee_search_help)
public class BillPayeeAddSearchHelpFragment extends BaseFragment {


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(getResources().getString(R.string.manage_payees_client_add_help));

        String sh_text = getResources().getString(R.string.manage_payees_add_payee_search_fail_help);

        WebView wv = (WebView)getActivity().findViewById(R.id.webview);
        // The resource text is passed as HTML with UTF-8 encoding, so markup in the string is
        // rendered.
        wv.loadData(sh_text, "text/html; charset=utf-8", "utf-8");
    }
}
