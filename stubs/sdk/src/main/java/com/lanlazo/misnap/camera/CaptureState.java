// Stands for the MiSnap SDK's camera manager (CaptureState): it starts the camera for a job, then acts on the
// messages CameraBroadcastReceiver passes on from the MiSnap screen and the camera.
package com.lanlazo.misnap.camera;

import android.content.Context;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.lanlazo.misnap.params.ParameterManager;
import com.lanlazo.misnap.utils.Utils;

import java.util.concurrent.atomic.AtomicBoolean;

public class CaptureState {
    static int state;
    static String tag = "CaptureState";
    final Context context;
    final Camera.PictureCallback callback;
    final ParameterManager parameters;
    final AtomicBoolean pendingDetach = new AtomicBoolean();
    CameraController camera;
    MiSnapCamera miSnapCamera;
    boolean mStillCapture;
    private final CameraBroadcastReceiver receiver = new CameraBroadcastReceiver(this);

    /** Starts the camera for the job named jobName (e.g. CheckFront); its picture goes to callback. */
    public CaptureState(Context context, String jobName, Camera.PictureCallback callback) {
        this.context = context;
        this.callback = callback;
        parameters = new ParameterManager(jobName);
        state = 0;
        new Handler(Looper.getMainLooper()).post(new CameraStartRunnable(this));
    }

    CameraController createCamera() {
        return new CameraController();
    }

    void initCameraParameters() {
        mStillCapture = !parameters.isCurrentModeVideo();
    }

    void initPreview() {
        MiSnapCamera.mSurfaceDestroyed = false;
    }

    void initCallbacks() {
        IntentFilter filter = new IntentFilter("CAMERA__MANAGER_BROADCASTER");
        filter.addAction("UI_FRAGMENT_BROADCASTER");
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    /** Preview frames are asked for only when the picture is taken from the video. */
    void startPreview() {
        MiSnapCamera.mRequestingFrame = !mStillCapture;
    }

    void handleBlurDetected() {
        if (miSnapCamera != null) {
            miSnapCamera.mHandler.post(miSnapCamera.mAutoFocusRunnable);
        }
    }

    void handleDetach() {
        if (state < 1) {
            pendingDetach.set(true);
        } else {
            startPreview();
        }
    }

    void handlePhotoCapture() {
        if (miSnapCamera != null && !MiSnapCamera.mTakingPicture) {
            mStillCapture = true;
            MiSnapCamera.mTakingPicture = true;
            camera.takePicture(miSnapCamera);
        }
    }

    void handleVideoCaptureStarted() {
        mStillCapture = false;
        startPreview();
    }

    void handleVideoCaptureStopped() {
        mStillCapture = true;
        startPreview();
    }

    void terminate() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        MiSnapCamera.mSurfaceDestroyed = true;
        miSnapCamera = null;
        camera = null;
        state = 0;
    }

    void handleActivityResuming() {
        startPreview();
    }

    void reset() {
        if (miSnapCamera != null) {
            miSnapCamera.resetCapture();
        }
    }

    /** Coaching is shown by the MiSnap screen. */
    void toggleCoach() {
        Utils.broadcastMsgToMiSnap(context, 20015);
    }

    /** The MiSnap screen's verdict on the picture: a good one (1) ends the capture, else the capture starts over. */
    void onPhotoEvaluated(int result) {
        if (result == 1) {
            terminate();
        } else {
            reset();
        }
    }

    void handleExit() {
        terminate();
    }
}
