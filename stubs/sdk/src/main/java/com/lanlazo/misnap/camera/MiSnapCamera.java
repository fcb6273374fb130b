// Stands for the MiSnap SDK's camera (MiSnapCamera): the state and steps of one capture, its picture processed by
// ImageProcessor and handed to the callback. The SDK's frame science (Analyze, PerspectiveWarp) is its native
// library, which is not here.
package com.lanlazo.misnap.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.lanlazo.misnap.params.ParameterManager;
import com.lanlazo.misnap.utils.Utils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

public class MiSnapCamera implements Camera.AutoFocusCallback, Camera.PictureCallback {
    static boolean mFocusing, mIsAnalyzingFrame, mSurfaceDestroyed, mTakingPicture, mRequestingFrame;
    static int mMeasuredWidth;
    /** Where frames are saved and replayed from in the science test modes. */
    static File mFrameDirectory;
    final Context mContext, mActivityContext;
    final Handler mHandler = new Handler(Looper.getMainLooper());
    boolean mDebug;
    final CameraController mCameraController;
    final ParameterManager mParameterManager;
    final ImageProcessor mImageProcessor;
    final Object mLock = new Object();
    final Runnable mResetAnalyzingTask = new ResetAnalyzingTask(this), mAutoFocusRetry = new AutoFocusRetry(this),
            mAutoFocusRunnable = new AutoFocusRunnable(this);
    byte[] mFrameData, mJpegFrame, mWarpedFrame, mWarpedJpeg;
    int[] mAnalysisResults;
    int mPreviewWidth, mPreviewHeight, mPreviewFormat, mWarpedWidth, mWarpedHeight, mFailureCount;
    double mLastConfidence;
    private final Camera.PictureCallback mCallback;

    MiSnapCamera(Context context, CaptureState captureState, Camera.PictureCallback callback) {
        mContext = context.getApplicationContext();
        mActivityContext = context;
        mCallback = callback;
        mCameraController = captureState.camera;
        mParameterManager = captureState.parameters;
        mImageProcessor = new ImageProcessor(context, captureState, mParameterManager);
    }

    native int Analyze(byte[] frame, int width, int height, int format, int[] results);

    native byte[] PerspectiveWarp(byte[] frame, int width, int height, int format, int[] corners, int[] outputDimensions);

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        mFocusing = false;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        mTakingPicture = false;
        mJpegFrame = mImageProcessor.processFrame(data, ImageFormat.JPEG, CameraController.PICTURE_WIDTH, CameraController.PICTURE_HEIGHT);
        if (mJpegFrame == null) {
            Utils.broadcastMsgToMiSnap(mContext, 50011, "RESULT_ERROR_TAKING_PICTURE");
        } else {
            mCallback.onPictureTaken(mJpegFrame, camera);
        }
    }

    /** Whether the document's bounding box is in the middle of the preview; measures its width. */
    boolean isCentered(int[] topLeft, int[] bottomRight) {
        mMeasuredWidth = bottomRight[0] - topLeft[0];
        int x = (topLeft[0] + bottomRight[0]) / 2, y = (topLeft[1] + bottomRight[1]) / 2;
        return Math.abs(x - mPreviewWidth / 2) <= mPreviewWidth / 8 && Math.abs(y - mPreviewHeight / 2) <= mPreviewHeight / 8;
    }

    void resetCapture() {
        mRequestingFrame = false;
        mIsAnalyzingFrame = false;
        mTakingPicture = false;
        mFailureCount = 0;
        mLastConfidence = 0;
    }

    /** Hands the accepted video frame over once its processing is done (the flattened one if there is one). */
    void prepareFrame() {
        mHandler.post(() -> mCallback.onPictureTaken(mWarpedJpeg != null ? mWarpedJpeg : mJpegFrame, null));
    }

    void scheduleNextFrame() {
        mRequestingFrame = true;
    }

    /** The four corners of the analysis results (x,y pairs), mirrored through the preview when flip is set. */
    int[] getCropCorners(int[] results, boolean flip) {
        int[] corners = new int[8];
        for (int i = 0; i < 8; i++) {
            corners[i] = flip ? (i % 2 == 0 ? mPreviewWidth : mPreviewHeight) - results[8 + i] : results[8 + i];
        }
        return corners;
    }

    /** The next saved frame with this extension not yet replayed (no .jpg beside it), read into mFrameData; null if none. */
    File createFrameFile(String extension) {
        File[] frames = mFrameDirectory == null ? null : mFrameDirectory.listFiles(new FrameFileFilter(this, ""));
        for (File frame : frames == null ? new File[0] : frames) {
            if (frame.getName().endsWith(extension) && !new File(mFrameDirectory, frame.getName().replace(extension, "jpg")).exists()) {
                try {
                    mFrameData = Files.readAllBytes(frame.toPath());
                    return frame;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /** Appends a replayed frame's analysis results to frames.csv. */
    void prepareCsv(int[] results) {
        try (FileWriter csv = new FileWriter(new File(mFrameDirectory, "frames.csv"), true)) {
            csv.write(Arrays.toString(results).replaceAll("[\\[\\] ]", "") + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** With no camera device the preview is the surface's size. */
    void configurePreview(SurfaceHolder holder, int width, int height) {
        mPreviewWidth = width;
        mPreviewHeight = height;
    }
}
