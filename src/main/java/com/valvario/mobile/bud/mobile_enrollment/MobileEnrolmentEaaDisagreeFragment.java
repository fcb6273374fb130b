/*
 * Shows the screen reached after declining the agreement, titled with the same agreement title.
 * Its back button returns to the previous screen, and its sign-out button hands the parent
 * activity a new main sign-in screen as its top-level fragment.
 */
package com.valvario.mobile.bud.mobile_enrollment;

import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.common.BaseFragment;
import com.valvario.mobile.bud.signin.MainSignInFragment;

@FragmentContentView(viewId = R.layout.fragment_mobile_enrolment_eaa_disagree)
public class MobileEnrolmentEaaDisagreeFragment extends BaseFragment {

    public static MobileEnrolmentEaaDisagreeFragment getNewInstance() {
        MobileEnrolmentEaaDisagreeFragment fragment = new MobileEnrolmentEaaDisagreeFragment();
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.mobile_enrolment_eaa_title);
    }

    @OnClick(R.id.backButton)
    void backPressed() {
        goBack();
    }

    @OnClick(R.id.signoutButton)
    void openSignInFragment() {
        // Unlike the back button, this does not step back within this screen's flow; a fresh
        // sign-in fragment goes to the parent activity as its top-level fragment.
        getParentActivity().setTopLevelFragment(MainSignInFragment.getNewInstance());
    }
}
