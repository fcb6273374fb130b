/*
 * Requests a picture from the controller's Camera with only the JPEG callback set to the camera
 * object; any exception is ignored.
 */
package com.lanlazo.misnap.camera;

final class TakePictureTask implements Runnable {
    final MiSnapCamera camera;

    TakePictureTask(MiSnapCamera milocalCamera) {
        super();
        camera=milocalCamera;
    }

    @Override
    public final void run() {
        try {
            camera.mCameraController.mCamera.takePicture(null, null, null, camera);

        } catch (Exception ex) {
            // Do nothing
        }
    }
}
