/*
 * Reconfigures the camera preview for a new surface size, then caches the resulting preview width,
 * height and format on the camera object, where frame analysis and JPEG encoding read them.
 */
package com.lanlazo.misnap.camera;

import android.view.SurfaceHolder;

final class PreviewSizeUpdater implements Runnable {
    final MiSnapCamera camera;
    final SurfaceHolder holder;
    final int width;
    final int height;

    PreviewSizeUpdater(MiSnapCamera camera, final SurfaceHolder holder, final int width, final int height) {
        super();
        this.camera = camera;
        this.holder=holder;
        this.width=width;
        this.height=height;
    }

    @Override
    public final void run() {
        // This has to run first so that the cached values reflect the new configuration rather
        // than the old one.
        camera.configurePreview(holder, width, height);
        camera.mPreviewWidth = camera.mCameraController.getParameters().getPreviewSize().width;
        camera.mPreviewHeight = camera.mCameraController.getParameters().getPreviewSize().height;
        camera.mPreviewFormat = camera.mCameraController.getParameters().getPreviewFormat();
    }
}
