/*
 * Shows the screen for a user who is not allowed to go on. It lists help contact numbers and
 * offers buttons to leave or to open online banking. The static mstate is set by the one-argument
 * getNewInstance before the fragment is made. In onViewCreated it decides whether the sign-in
 * texts or the account-preview texts are shown. onViewCreated also builds spoken descriptions for
 * the two contact rows, lets the user dial one number and copy the other, and the two buttons are
 * bound through annotations.
 */
package com.valvario.mobile.bud.signin;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.common.Utils;

@FragmentContentView(viewId = R.layout.fragment_un_authorized_user)
public class UnauthorizedUserFragment extends BaseSignInFragment {

    @Bind(R.id.assistance_na_contact_info)
    TextView assistance_na_contact_info;

    @Bind(R.id.assistance_outside_na_contact_info)
    TextView assistance_outside_na_contact_info;

    @Bind(R.id.un_auth_user_text)
    TextView un_auth_user_text;

    @Bind(R.id.llNA)
    LinearLayout llNA;

    @Bind(R.id.llOutsideNA)
    LinearLayout llOutsideNA;

    /**
     * Shared by every instance and kept between calls. It starts as SIGNIN, but the no-argument
     * getNewInstance does not reset it, so a state set earlier by the other factory still applies.
     */
    static UnauthorisedStates mstate = UnauthorisedStates.SIGNIN;

    public static UnauthorizedUserFragment getNewInstance() {
        return new UnauthorizedUserFragment();
    }

    public static UnauthorizedUserFragment getNewInstance(UnauthorisedStates state)
    {
        mstate = state;
        return new UnauthorizedUserFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The sign-in protection title is set first. Only the ACCOUNTPREVIEW state replaces it,
        // and that state also swaps the body text.
        setTitle(getString(R.string.signin_wim_sign_in_protection));
        if(mstate == UnauthorisedStates.ACCOUNTPREVIEW)
        {
            setTitle(getString(R.string.qb_preview_title));
            un_auth_user_text.setText(getString(R.string.qb_un_auth_lockout_user_text));
        }
        hideToolbarNavIcon();

        // The spoken text is the heading string + "." + the number shown in the text view + ". " +
        // the dial hint, so it always follows what the layout displays.
        llNA.setContentDescription(getResources().getString(R.string.signin_assistance_north_america)+ "."+
                assistance_na_contact_info.getText()+". "+getResources().getString(R.string.access_dial));

        assistance_na_contact_info.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed. The catch means a tap does nothing on a device that has no
                // dialer.
                try {
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    // The displayed text goes after "tel:" unchanged, so the layout text has to be
                    // a number the dialer can read.
                    callIntent.setData(Uri.parse("tel:"+assistance_na_contact_info.getText().toString()));
                    startActivity(callIntent);
                } catch (ActivityNotFoundException activityException) {
                }

            }
        });

        llOutsideNA.setContentDescription(getResources().getString(R.string.signin_assistance_outside_na)+ "."+
                assistance_outside_na_contact_info.getText()+". "+getResources().getString(R.string.access_long_press));

        // The outside number is copied on a long press instead of dialed. Returning true marks the
        // long press as handled.
        assistance_outside_na_contact_info.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                Utils.copyToClipboard(getActivity(), assistance_outside_na_contact_info.getText().toString());
                return true;
            }
        });
    }

    @OnClick(R.id.btnLater)
    void cancel() {
        // Clears the whole back stack of the parent activity instead of popping just this
        // fragment.
        getParentActivity().clearBackStack();
    }

    @OnClick(R.id.btnOnlineBanking)
    void goToOnlineBanking() {
        // The link comes from a string resource and is handed to Utils.openUrl together with the
        // hosting activity.
        String url = getString(R.string.link_online_banking);
        Utils.openUrl(getActivity(), url);
    }

    @Override
    public boolean isToolbarIconHidden() {
        return true;
    }

    /**
     * Picks which texts the screen shows. Only ACCOUNTPREVIEW changes them from the defaults.
     */
    public enum UnauthorisedStates
    {
        SIGNIN,
        ACCOUNTPREVIEW
    }
}
