// Stands for the MiSnap SDK's workflow screen VideoFailoverFragment; it keeps whether a cheque is being captured.
package com.lanlazo.misnap.misnapworkflow.ui.screen;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class VideoFailoverFragment extends Fragment {

    public static VideoFailoverFragment newInstance(boolean isCapturingCheck) {
        VideoFailoverFragment fragment = new VideoFailoverFragment();
        Bundle args = new Bundle();
        args.putBoolean("isCapturingCheck", isCapturingCheck);
        fragment.setArguments(args);
        return fragment;
    }
}
