// Stands for the MiSnap SDK's workflow screen ManualHelpFragment; it keeps whether a cheque is being captured.
package com.lanlazo.misnap.misnapworkflow.ui.screen;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class ManualHelpFragment extends Fragment {

    public static ManualHelpFragment newInstance(boolean isCapturingCheck) {
        ManualHelpFragment fragment = new ManualHelpFragment();
        Bundle args = new Bundle();
        args.putBoolean("isCapturingCheck", isCapturingCheck);
        fragment.setArguments(args);
        return fragment;
    }
}
