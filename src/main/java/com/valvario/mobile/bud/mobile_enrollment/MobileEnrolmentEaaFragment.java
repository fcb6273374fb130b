/*
 * Shows the introduction to the agreement. It titles the screen and makes links in the body text
 * tappable. On continue it replaces itself with the web view screen, which loads the agreement
 * page from a string resource.
 */
package com.valvario.mobile.bud.mobile_enrollment;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.common.BaseFragment;

@FragmentContentView(viewId = R.layout.fragment_mobile_enrolment_eaa)
public class MobileEnrolmentEaaFragment extends BaseFragment {

    @Bind(R.id.bodyText)
    TextView bodyText;

    public static MobileEnrolmentEaaFragment getNewInstance() {
        MobileEnrolmentEaaFragment fragment = new MobileEnrolmentEaaFragment();
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.mobile_enrolment_eaa_title);
        // Without LinkMovementMethod, links in the text are drawn but do not respond to taps.
        bodyText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @OnClick(R.id.continueButton)
    void openEaaViewFragment() {
        // The agreement URL comes from a string resource and becomes the view fragment's url
        // argument.
        replaceFragment(MobileEnrolmentEaaViewFragment.getNewInstance(getString(R.string.link_mobile_enrolment_eaa)));
    }
}
