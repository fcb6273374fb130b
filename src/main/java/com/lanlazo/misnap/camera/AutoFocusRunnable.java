/*
 * Starts one autofocus cycle on the controller's Camera and passes the shared camera object as the
 * focus callback. It then sets the focusing flag so that no second request overlaps the first. The
 * flags it checks are static fields, shared with AutoFocusRetry and frame analysis.
 */
package com.lanlazo.misnap.camera;

import android.hardware.Camera;

import com.lanlazo.misnap.R;
import com.lanlazo.misnap.utils.Utils;

final class AutoFocusRunnable implements Runnable {
    final MiSnapCamera camera;

    AutoFocusRunnable(MiSnapCamera milocalCamera) {
        super();
        camera=milocalCamera;
    }

    @Override
    public final void run() {
        try {
            if (camera.mDebug) {
                StringBuilder sb = new StringBuilder();
                sb.append("autoFocus received:")
                        .append("mFocusing ")
                        .append(MiSnapCamera.mFocusing)
                        .append(" :mIsAnalyzingFrame ")
                        .append(MiSnapCamera.mIsAnalyzingFrame)
                        .append(" mSurfaceDestroyed: ")
                        .append(MiSnapCamera.mSurfaceDestroyed);
            }
            // Skipped while a picture is in progress, focus is already running or the surface is
            // gone; the retry loop posts this runnable again later.
            if (!MiSnapCamera.mTakingPicture && !MiSnapCamera.mFocusing && !MiSnapCamera.mSurfaceDestroyed) {
                Camera cam = camera.mCameraController.mCamera;

                if (cam != null) {
                    cam.autoFocus(camera);
                    Utils.uxpEvent(camera.mContext, R.string.uxp_misnap_focus);
                    // Set only after autoFocus returns without throwing; while it is true,
                    // AutoFocusRetry stops posting this runnable.
                    MiSnapCamera.mFocusing = true;
                }
            }

        } catch (final Exception e) {
        }
    }
}
