// Stands for the MiSnap SDK's controller of the device camera. There is no camera device here (mCamera stays
// null): a picture is a blank JPEG of a cheque's proportions.
package com.lanlazo.misnap.camera;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;

import java.io.ByteArrayOutputStream;

public class CameraController {
    static final int PICTURE_WIDTH = 1600, PICTURE_HEIGHT = 720;
    Camera mCamera;

    Camera.Parameters getParameters() {
        return mCamera == null ? null : mCamera.getParameters();
    }

    void takePicture(Camera.PictureCallback callback) {
        Bitmap picture = Bitmap.createBitmap(PICTURE_WIDTH, PICTURE_HEIGHT, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.WHITE);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        picture.recycle();
        callback.onPictureTaken(jpeg.toByteArray(), mCamera);
    }
}
