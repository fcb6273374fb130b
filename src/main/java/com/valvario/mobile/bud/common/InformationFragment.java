/*
 * Shows one string resource as text with clickable, tinted links under a title resource; the
 * factory methods only record the two resource ids, and onViewCreated applies them once the view
 * is bound.
 */
package com.valvario.mobile.bud.common;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.annotations.InstanceState;

/**
 * Common fragment used to display information. Use the static methods to pass in the string
 * resource of the text to display on the fragment.
 */
@FragmentContentView(viewId = R.layout.fragment_information)
public class InformationFragment extends BaseFragment {
    /**
     * Both are resource ids, not text; infoText must name a string resource because onViewCreated
     * resolves it.
     */
    @InstanceState private int infoText;
    @InstanceState private int title;

    @Bind(R.id.info_details) TextView infoDetails;

    public static InformationFragment getNewInstance(int txt) {
        InformationFragment fragment = new InformationFragment();
        fragment.infoText = txt;
        fragment.title = R.string.info_title;
        return fragment;
    }

    public static InformationFragment getNewInstance(int txt, int title) {
        InformationFragment fragment = new InformationFragment();
        fragment.infoText = txt;
        fragment.title = title;
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(title);
        // The accessibility description is the same text with " US ", " p.m. " and " a.m. "
        // rewritten. Matches need a space on both sides, so "open 9 a.m. to 5 p.m. daily" becomes
        // "open 9 AM to 5 PM daily", while a trailing "a.m." is left as is.
        String s = getString(infoText).replace(" US ", " U.S. ").replace(" p.m. ", " PM ").replace(" a.m. ", " AM ");


        // Setting the resource id rather than s keeps the resource's styled text, so link spans in
        // it become clickable through LinkMovementMethod.
        infoDetails.setText(infoText);
        infoDetails.setMovementMethod(LinkMovementMethod.getInstance());
        infoDetails.setLinkTextColor(ContextCompat.getColor(getContext(), R.color.linkcolor));
        infoDetails.setContentDescription(s);
    }
}
