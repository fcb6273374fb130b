/*
 * Hosts the enrolment journey in a web view loaded from the url passed to getNewInstance. Path
 * markers in the current page URL decide two things. On destroy, a page outside the native, home
 * and success paths has sendSessionExpiredNative run in it. On back, while backDialog is true, a
 * page outside the home and success paths shows a cancel confirmation.
 */
package com.valvario.mobile.bud.mobile_enrollment;

import android.os.Bundle;
import android.view.View;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.common.DefaultWebViewFragment;
import com.valvario.mobile.bud.framework.DialogFactory;
import com.valvario.mobile.bud.framework.IButtonAction;

@FragmentContentView(viewId = R.layout.fragment_webview)
public class MobileEnrolmentFragment extends DefaultWebViewFragment {
    private static final String NATIVE = "/native";
    private static final String HOME = "/home";
    private static final String SUCCESS = "/successEnrol";
    private static final String T2SUCCESS = "/t2success";

    public static MobileEnrolmentFragment getNewInstance(String url) {
        MobileEnrolmentFragment fragment = new MobileEnrolmentFragment();
        // The url is kept in two places: the field, which onViewCreated loads, and the arguments
        // bundle.
        fragment.url = url;
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putInt("title", R.string.signin_enrol_now);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView.loadUrl(url);
        // backDialog is cleared on each view creation, so the cancel dialog shows only once
        // backDialog becomes true again.
        backDialog = false;
    }

    @Override
    public void onDestroy() {
        // Matching is by substring. For example, a URL ending in /successEnrol skips the script,
        // while one ending in /enrol/step2 runs it before the base class is destroyed.
        if (null != webView && !webView.getUrl().contains(NATIVE) && !webView.getUrl().contains(HOME) && !webView.getUrl().contains(SUCCESS) && !webView.getUrl().contains(T2SUCCESS )) {
            webView.evaluateJavascript("sendSessionExpiredNative();", null);
        }
        super.onDestroy();
    }

    /**
     * Warns the user with a dialog before leaving the Mobile Enrollment
     * journey while it is still in progress.
     *
     * @return true if the 'back' event was handled here.
     */
    @Override
    public boolean handlesOnBackPressed() {
        // For example, with backDialog true on /enrol/step2, the dialog shows and true is
        // returned; on /home, false is returned and the caller's own back handling applies.
        // Tapping yes clears backDialog before goBack.
        if (backDialog && !webView.getUrl().contains(HOME) && !webView.getUrl().contains(SUCCESS) && !webView.getUrl().contains(T2SUCCESS)) {
            DialogFactory.createHtmlDialog(getContext(),
                    null,
                    (getString(R.string.mobile_enrolment_cancel_dialog_content)),
                    new IButtonAction() {
                        @Override
                        public final void performAction() {
                            // Do not show dialog again and try to exit
                            backDialog = false;
                            goBack();
                            return;
                        }
                    }, null, getString(R.string.dialog_yes),
                    getString(R.string.dialog_no),"")
                    .show();
            return true;
        }
        // Dialog disabled, or on the home or a success page
        return false;
    }
}
