// Stands for the MiSnap SDK's workflow screen FTManualTutorialFragment; it keeps whether a cheque is being captured.
package com.lanlazo.misnap.misnapworkflow.ui.screen;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class FTManualTutorialFragment extends Fragment {

    public static FTManualTutorialFragment newInstance(boolean isCapturingCheck) {
        FTManualTutorialFragment fragment = new FTManualTutorialFragment();
        Bundle args = new Bundle();
        args.putBoolean("isCapturingCheck", isCapturingCheck);
        fragment.setArguments(args);
        return fragment;
    }
}
