/*
 * Keeps autofocus going as a 1500 ms polling loop: it asks for focus when none is running and then
 * reposts itself, until the handler is gone, a picture is being taken or the surface is destroyed.
 */
package com.lanlazo.misnap.camera;

final class AutoFocusRetry implements Runnable {
    final MiSnapCamera camera;

    AutoFocusRetry(MiSnapCamera milocalCamera) {
        super();
        camera=milocalCamera;
    }

    @Override
    public final void run() {
            // Returning here without reposting ends the loop, since only this method schedules the
            // next run.
            if (null == camera.mHandler
                    || camera.mTakingPicture
                    || camera.mSurfaceDestroyed) {
                return;
            }
            try {
                if (!camera.mFocusing) {
                    camera.mHandler.post(camera.mAutoFocusRunnable);
                }
                // FrameAnalysisTask removes these callbacks once it accepts a frame, which also
                // stops the loop.
                camera.mHandler.postDelayed(camera.mAutoFocusRetry, 1500L);

            } catch (Exception ex) {
            }

    }
}
