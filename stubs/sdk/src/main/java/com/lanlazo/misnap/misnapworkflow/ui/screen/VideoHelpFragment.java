// Stands for the MiSnap SDK's workflow screen VideoHelpFragment; it keeps whether a cheque is being captured.
package com.lanlazo.misnap.misnapworkflow.ui.screen;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class VideoHelpFragment extends Fragment {

    public static VideoHelpFragment newInstance(boolean isCapturingCheck) {
        VideoHelpFragment fragment = new VideoHelpFragment();
        Bundle args = new Bundle();
        args.putBoolean("isCapturingCheck", isCapturingCheck);
        fragment.setArguments(args);
        return fragment;
    }
}
