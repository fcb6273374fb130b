/*
 * An introductory screen for quick balance with a setup button. The FragmentContentView annotation
 * names its layout. onViewCreated sets a fixed title and welcome text. Tapping setup replaces this
 * screen with the sign-in fragment.
 */
package com.valvario.mobile.bud.quickview;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.common.BaseFragment;
import com.valvario.mobile.bud.signin.MainSignInFragment;

@FragmentContentView(viewId = R.layout.quickview_setup)
public class QuickViewFragment extends BaseFragment {

    @Bind(R.id.welcome_message_QV)
    protected TextView msg_welcome_textView;

    @Bind(R.id.welcome_message_title_QV)
    protected TextView msg_welcome_title;

    /**
     * Returns a plain instance with no arguments bundle attached.
     */
    public static QuickViewFragment getNewInstance() {
        QuickViewFragment quickViewFragment = new QuickViewFragment();

        return quickViewFragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The title and both messages are literal English strings set here, so they do not follow
        // the device language. The bound text views must already be assigned when this runs.
        setTitle("Quick Balance");
        msg_welcome_title.setText("Welcome to Quick Balance");
        msg_welcome_textView.setText("Use Quick Balance to preview your balance upto 5 accounts in one swipe - without signing in! Set it up now to turn it on");
    }

    @OnClick(R.id.setupButton)
    void quickViewSetUp() {
        // Hands the user to the sign-in fragment in place of this one.
        replaceFragment(MainSignInFragment.getNewInstance(), false);
    }
}
