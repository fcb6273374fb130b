/*
 * Shows a placeholder screen titled "Coming Soon" whose text comes from the fragment arguments set
 * by getNewInstance. When that argument is the DIFFERENT_USER marker, a one-button dialog with a
 * localized alert is shown instead of the text.
 */
package com.valvario.mobile.bud.common;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.framework.DialogFactory;

@FragmentContentView(viewId = R.layout.fragment_soon)
public class SoonFragment extends BaseFragment {
    /**
     * Use this factory so the message reaches onViewCreated under the "message" key; a fragment
     * created any other way leaves the text view untouched.
     */
    public static SoonFragment getNewInstance(String comingSoonMessage){
        SoonFragment soonFragment = new SoonFragment();
        Bundle args = new Bundle();
        args.putString("message", comingSoonMessage);
        soonFragment.setArguments(args);
        return soonFragment;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle("Coming Soon");
        if (getArguments() != null) {
            String message = getArguments().getString("message");
            // The marker is compared exactly; any other non-null value, including an empty string,
            // is put into the text view.
            if (message!= null && message.equals("DIFFERENT_USER")) {
                showErrorNotification(getString(R.string.alert_different_user), getActivity());
            } else if (message!= null) {
                TextView textView = (TextView) view.findViewById(R.id.coming_soon_message);
                textView.setText(message);
            }
        }
    }

    protected void showErrorNotification(String message, Context context) {

        DialogFactory
                .createSingleButtonDialog(context, null, message, null,
                        getString(R.string.ok))
                .show();

    }
}
