/*
 * Shows the About screen. The layout comes from the class annotation, and once the view exists the
 * fragment sets the drawer title and fills in the version line.
 */
package com.valvario.mobile.bud;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.common.BaseFragment;
import com.valvario.mobile.bud.framework.Application;

/**
 * The About screen of the drawer: the app's name and the version installed.
 */
@FragmentContentView(viewId = R.layout.fragment_about)
public class AboutFragment extends BaseFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.nav_about);
        // Needs the fragment to be attached and the app's Application object to be the framework's
        // Application class, or the cast fails.
        String version = ((Application) getActivity().getApplication()).getVersionName();
        ((TextView) view.findViewById(R.id.about_version)).setText(getString(R.string.about_version, version));
    }
}
