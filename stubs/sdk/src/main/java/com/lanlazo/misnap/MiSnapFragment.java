// Stands for the MiSnap SDK's camera screen (MiSnapFragment): it starts the camera manager for the job named in
// its activity's intent (JOB_NAME) and takes one picture, handed to the activity, a Camera.PictureCallback.
package com.lanlazo.misnap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;

import com.lanlazo.misnap.camera.CaptureState;
import com.lanlazo.misnap.utils.Utils;

public class MiSnapFragment extends Fragment {
    public static final String JOB_NAME = "MiSnapJobName";

    /** Camera started (50000): make the camera view; view made (50001): take the picture; error (50011): give up. */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int message = intent.getIntExtra(Utils.MISNAP_MESSAGE_ID, 0);
            if (message == 50000) {
                Utils.sendMsgToCameraMgr(context, 20001);
            } else if (message == 50001) {
                Utils.sendMsgToCameraMgr(context, 20004);
            } else if (message == 50011 && getActivity() != null) {
                getActivity().finish();
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, new IntentFilter(Utils.MISNAP_BROADCASTER));
        new CaptureState(getActivity(), getActivity().getIntent().getStringExtra(JOB_NAME), (Camera.PictureCallback) getActivity());
    }

    @Override
    public void onPause() {
        Utils.sendMsgToCameraMgr(getActivity(), 20012);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        super.onPause();
    }
}
