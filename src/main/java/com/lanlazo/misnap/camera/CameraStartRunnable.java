/*
 * Opens and prepares the camera for a CaptureState, creating it only if none exists, then setting
 * parameters, preview and callbacks in that order. If creation throws, it broadcasts 50011 and
 * stops before any setup or state change; on success it sets state 1 and broadcasts 50000.
 */
package com.lanlazo.misnap.camera;

import com.lanlazo.misnap.utils.Utils;

final class CameraStartRunnable implements Runnable {

    final CaptureState manager;

    CameraStartRunnable(CaptureState manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        try {
            if (manager.camera == null) {
                manager.camera = manager.createCamera();
            }
            String tag = CaptureState.tag;
        } catch (Exception e) {
            e.printStackTrace();
            Utils.broadcastMsgToMiSnap(
                    manager.context,
                    50011,
                    "RESULT_ERROR_STARTING_CAMERA");
            return;
        }

        manager.initCameraParameters();
        manager.initPreview();
        manager.initCallbacks();

        // State 1 is the precondition the broadcast receiver checks before it creates the camera
        // view for message 20001.
        CaptureState.state = 1;
        Utils.broadcastMsgToMiSnap(manager.context, 50000);

        // Run a request that arrived while the camera was still starting
        if (manager.pendingDetach.get()) {
            manager.startPreview();
            manager.pendingDetach.set(false);
        }
    }
}
