// Stands for the MiSnap SDK's workflow screen VideoTimeoutFragment; it keeps whether a cheque is being captured.
package com.lanlazo.misnap.misnapworkflow.ui.screen;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class VideoTimeoutFragment extends Fragment {

    public static VideoTimeoutFragment newInstance(boolean isCapturingCheck) {
        VideoTimeoutFragment fragment = new VideoTimeoutFragment();
        Bundle args = new Bundle();
        args.putBoolean("isCapturingCheck", isCapturingCheck);
        fragment.setArguments(args);
        return fragment;
    }
}
