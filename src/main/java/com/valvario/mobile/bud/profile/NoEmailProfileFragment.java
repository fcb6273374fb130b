/*
 * A fragment on the settings_view_emails layout that sets its title once its view is created. A
 * tap on settings_email, wired by its generated view binder, calls replaceFragment with a new
 * AddOrEditEmailFragment.
 */
package com.valvario.mobile.bud.profile;

import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.common.BaseFragment;

@FragmentContentView(viewId = R.layout.settings_view_emails)
public class NoEmailProfileFragment extends BaseFragment {

    public static NoEmailProfileFragment getNewInstance() {
        return new NoEmailProfileFragment();
    }
    public @Override void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(getString(R.string.title_myprofile_email));

    }
    @OnClick(R.id.settings_email)
    void linkAddNewphone(){
        replaceFragment(AddOrEditEmailFragment.getNewInstance());
    }

}
