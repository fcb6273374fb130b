/*
 * Clears the static camera.mIsAnalyzingFrame flag. Frame analysis posts this task after each
 * rejected or failed frame so that the next frame can be analyzed.
 */
package com.lanlazo.misnap.camera;

final class ResetAnalyzingTask implements Runnable {
    final MiSnapCamera camera;

    ResetAnalyzingTask(MiSnapCamera milocalCamera) {
        super();
        camera=milocalCamera;
    }

    @Override
    public final void run() {
        StringBuilder sb = new StringBuilder();
        sb.append("mAutoFocusAgain: mIsAnalyzingFrame ")
                .append(MiSnapCamera.mIsAnalyzingFrame);
        MiSnapCamera.mIsAnalyzingFrame = false;
    }
}
