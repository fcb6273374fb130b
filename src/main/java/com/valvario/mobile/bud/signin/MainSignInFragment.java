/*
 * Sign-in fragment shown with the root sign-in layout. All of its behaviour comes from
 * SignInFragment.
 */
package com.valvario.mobile.bud.signin;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.annotations.FragmentContentView;

@FragmentContentView(viewId = R.layout.fragment_signin_root)
public class MainSignInFragment extends SignInFragment {

    public static MainSignInFragment getNewInstance() {
        MainSignInFragment fragment = new MainSignInFragment();
        return fragment;
    }
}
