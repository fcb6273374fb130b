// Stands for the MiSnap SDK's workflow screen MultiTapHelpFragment; it keeps whether a cheque is being captured.
package com.lanlazo.misnap.misnapworkflow.ui.screen;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class MultiTapHelpFragment extends Fragment {

    public static MultiTapHelpFragment newInstance(boolean isCapturingCheck) {
        MultiTapHelpFragment fragment = new MultiTapHelpFragment();
        Bundle args = new Bundle();
        args.putBoolean("isCapturingCheck", isCapturingCheck);
        fragment.setArguments(args);
        return fragment;
    }
}
