// Stands for the MiSnap SDK's workflow screen FTVideoTutorialFragment; it keeps whether a cheque is being captured.
package com.lanlazo.misnap.misnapworkflow.ui.screen;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class FTVideoTutorialFragment extends Fragment {

    public static FTVideoTutorialFragment newInstance(boolean isCapturingCheck) {
        FTVideoTutorialFragment fragment = new FTVideoTutorialFragment();
        Bundle args = new Bundle();
        args.putBoolean("isCapturingCheck", isCapturingCheck);
        fragment.setArguments(args);
        return fragment;
    }
}
