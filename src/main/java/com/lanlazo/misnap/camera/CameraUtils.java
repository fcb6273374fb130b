/*
 * Static helpers for the android.hardware.Camera API: one picks a preview size from a supported
 * list, the other sets the preview rotation from device rotation and camera 0's sensor
 * orientation.
 */
package com.lanlazo.misnap.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.Surface;

import com.lanlazo.misnap.utils.Utils;

import java.util.List;

public final class CameraUtils {
    /**
     * Returns the target if it is supported; otherwise the narrowest size at least as wide as the
     * target with exactly the same aspect ratio; failing that, the size whose width is closest to
     * minimumPixelWidth. Returns null if nothing qualifies.
     */
    public static Camera.Size findClosestPreviewSize(List<Camera.Size> supportedPreviewSizes, Camera.Size targetSize,
                                                     int minimumPixelWidth) {
        // A zero height would make the ratio below a division by zero, so it returns null instead.
        if (supportedPreviewSizes == null || targetSize == null || targetSize.height == 0) {
            return null;
        }

        // Camera.Size equality compares width and height, so any listed size with the same
        // dimensions counts as a match.
        if (supportedPreviewSizes.contains(targetSize)) {
            return targetSize;
        }

        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;
        double targetRatio = (double) targetSize.width / targetSize.height;
        int targetWidth = targetSize.width;

        for (Camera.Size size : supportedPreviewSizes) {
            double diff = Math.abs(size.width - targetWidth);
            double ratio = (double) size.width / size.height;

            // The ratio must match exactly as a double. For a 1280x720 target, 1920x1080 qualifies
            // (width 1920, height 1080 ≥ 720), while 1280x960 is rejected on ratio. Because the
            // test is <=, a later size with an equal width difference replaces an earlier one.
            if (diff <= minDiff
                    && size.width >= targetWidth
                    && size.height >= (9.0 / 16.0) * targetWidth
                    && ratio == targetRatio) {
                minDiff = diff;
                optimalSize = size;
            }
        }

        if (optimalSize != null) {
            return optimalSize;
        } else {
            if (supportedPreviewSizes == null) {
                return null;
            }

            // if an optimal size isn't available, settle for the closest width
            // that meets a minimum quality standard
            optimalSize = null;

            minDiff = Double.MAX_VALUE;
            // The fallback ignores aspect ratio. With minimumPixelWidth 640 a size needs width ≥
            // 640 and height ≥ 360; between 800x600 and 640x480, 640x480 wins with a difference of
            // 0.
            int targetHeight = minimumPixelWidth;

            for (Camera.Size size : supportedPreviewSizes) {
                double diff = Math.abs(size.width - targetHeight);

                if (diff <= minDiff && size.width >= minimumPixelWidth && size.height >= (9.0 / 16.0) * minimumPixelWidth) {
                    minDiff = diff;
                    optimalSize = size;
                }
            }
        }

        return optimalSize;
    }

    public static void setCameraDisplayOrientation(Context context, Camera camera) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Only camera id 0 is queried, whichever camera the caller passed.
        Camera.getCameraInfo(0, info);

        int degrees = 0;

        switch (Utils.getDeviceCurrentOrientation(context)) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }

        int result;

        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360;
            // Example: a front sensor at 270 with the device at ROTATION_90 gives (270+90)%360 =
            // 0, then (360-0)%360 = 0.
            result = (360 - result) % 360;  // compensate the mirror
        } else {  // back-facing
            // Adding 360 keeps the value non-negative: a sensor at 90 with the device at
            // ROTATION_270 gives (90-270+360)%360 = 180.
            result = (info.orientation - degrees + 360) % 360;
        }

        camera.setDisplayOrientation(result);
    }
}
