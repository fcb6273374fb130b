/*
 * Runs frame analysis off the UI thread, then on the UI thread turns the 20 result values into a
 * status bitmask event, a chain of rejection checks and, for a frame that passes them all, the
 * captured JPEG with an optional flattened crop. Data flows from camera.mFrameData through
 * camera.Analyze into camera.mAnalysisResults and back to onPostExecute. Each rejected or failed
 * real frame posts camera.mResetAnalyzingTask so the next preview frame can be analyzed, while an
 * accepted frame returns without that post. Test-science capture mode only resets; replay mode
 * sends a full-frame JPEG to the UI fragment and hands the results to prepareCsv.
 */
package com.lanlazo.misnap.camera;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.AsyncTask;

import com.lanlazo.misnap.R;
import com.lanlazo.misnap.events.OnFrameProcessedEvent;
import com.lanlazo.misnap.params.SDKConstants;
import com.lanlazo.misnap.utils.Utils;

import de.greenrobot.event.EventBus;

import java.io.File;

/**
 * Async task to run frame analysis
 *
*/
final class FrameAnalysisTask extends AsyncTask<Object, Void, int[]> {
    final MiSnapCamera camera;

    FrameAnalysisTask(MiSnapCamera camera) {
        super();
        this.camera = camera;

    }

    /**
     * The params are ignored; the frame to analyze is always read from camera.mFrameData.
     */
    @Override
    protected final int[] doInBackground(Object... params) {
        return analyzeFrame();
    }

    /**
     * Analyze the frame, if it has been requested and the surface hasn't been destroyed.
     *
     * @return analysis results, or null
     */
    private int[] analyzeFrame() {
        int[] analysis = null;
        // Nothing is analyzed unless a frame was requested, the surface still exists and frame
        // data is present. The null result makes onPostExecute post a reset.
        if (!MiSnapCamera.mRequestingFrame || MiSnapCamera.mSurfaceDestroyed || camera.mFrameData == null) {
              return analysis;
        }

        if (camera.mDebug) {
            StringBuilder sb = new StringBuilder();
            sb.append("onPreviewFrame - received requ:")
            .append(camera.mFrameData.length);
        }

        Camera.Parameters parameters = camera.mCameraController.getParameters();
        // Without camera parameters the preview size is unknown, so the frame is skipped.
        if (null == parameters) {
            return analysis;
        }

        // Analyze fills the 20 slots in place. The same array stays on the camera, where
        // getCropCorners later reads it.
        camera.mAnalysisResults = new int[20];
        try {
            // The dimensions come from fresh parameters, while the later corner and JPEG steps use
            // the cached mPreviewWidth and mPreviewHeight. Any exception becomes a null result,
            // which is treated as a reset.
            camera.Analyze(camera.mFrameData, parameters.getPreviewSize().width, parameters.getPreviewSize().height, 2, camera.mAnalysisResults);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        analysis = camera.mAnalysisResults;

        return analysis;
    }


    @Override
    protected final void onPostExecute(int[] result) {
        super.onPostExecute(result);

        // A null result from doInBackground only re-enables analysis for the next frame.
        if (null == result) {
            camera.mHandler.post(camera.mResetAnalyzingTask);
            return;
        }

        // Real frames are handled under camera.mLock so that the frame data and capture fields are
        // not changed by other code holding the same lock.
        if (!camera.mParameterManager.isTestScienceMode()) {
            // Processing real frames
            synchronized (camera.mLock) {
                // A result of any other length skips straight to the reset post after this block.
                if (result.length == 20) {
                    try {
                        // Get MiSnap analysis results
                        int brightness = result[0];
                        int sharpness = result[1];
                        int confidence = result[2];
                        // Pitch and roll arrive divided by ten: result[3] = 4 gives 40, and 40 is
                        // what gets compared with the angle threshold.
                        int anglePitch = result[3] * 10;
                        int angleRoll = result[4] * 10;
                        // Index 7 is read as the mid-to-edge gap; indices 5 and 6 are not used
                        // here.
                        int midToEdge = result[7];

                        // Get corner points
                        boolean reversedOrientation = camera.mImageProcessor.isReversedOrientation();

                        int[][] corners = new int[4][2];

                        // Indices 8 to 15 hold four x,y pairs. In reversed orientation each point
                        // is mirrored through the frame centre, so with a 1280x720 preview the
                        // point (100, 50) becomes (1180, 670).
                        for (int c = 0; c < 4; ++c) {
                            if (reversedOrientation) {
                                corners[c] = new int[2];
                                corners[c][0] = camera.mPreviewWidth - result[8 + (c * 2) + 0];
                                corners[c][1] = camera.mPreviewHeight - result[8 + (c * 2) + 1];
                            } else {
                                corners[c] = new int[2];
                                corners[c][0] = result[8 + (c * 2) + 0];
                                corners[c][1] = result[8 + (c * 2) + 1];
                            }
                        }

                        // Indices 16 to 19 give the bounding box's top-left and bottom-right
                        // points, unmirrored, and they feed the centering checks.
                        int[] topLeft = new int[2];
                        topLeft[0] = result[16];
                        topLeft[1] = result[17];
                        int[] bottomRight = new int[2];
                        bottomRight[0] = result[18];
                        bottomRight[1] = result[19];

                        if (camera.mDebug) {
                            StringBuilder sb = new StringBuilder();
                            sb.append("bounding rect: ").append(bottomRight[0] - topLeft[0]);
                        }


                        Utils.uxpEvent(camera.mContext, R.string.uxp_measured_confidence, confidence);

                        // A frame whose confidence flips between zero and non-zero relative to the
                        // previous frame is dropped, and only its confidence is recorded. For the
                        // sequence 0, 80, 85 the frame with 80 is dropped and the frame with 85 is
                        // analyzed.
                        if (0 < camera.mLastConfidence && 0 == confidence) {
                            // White to black blip
                            camera.mLastConfidence = (double) confidence;
                            camera.mHandler.post(camera.mResetAnalyzingTask);
                            return;
                        } else if (0 == camera.mLastConfidence && 0 < confidence) {
                            // Black to white blip
                            camera.mLastConfidence = (double) confidence;
                            camera.mHandler.post(camera.mResetAnalyzingTask);
                            return;
                        }

                        camera.mLastConfidence = (double) confidence;

                        // Bits: 0x01 confident, 0x40 gap large enough, 0x02 centered, 0x08 under
                        // maximum brightness, 0x04 at or above minimum brightness, 0x10 pitch
                        // within threshold, 0x20 sharp enough. A frame meeting all of them gives
                        // 0x7F (127). It is built before the rejection checks, so listeners get it
                        // for every frame that passes the blip filter.
                        int TestScienceIndicator = 0;
                        if (confidence >= SDKConstants.SCIENCE_CODE_CONFIDENCE_THRESHOLD_VALUE) {
                            TestScienceIndicator |= 0x01;
                        }
                        if (midToEdge >= SDKConstants.SCIENCE_CODE_MIN_GAP_THRESHOLD_VALUE) {
                            TestScienceIndicator |= 0x40;
                        }
                        if (camera.isCentered(topLeft, bottomRight)) {
                            TestScienceIndicator |= 0x02;
                        }
                        if (brightness < camera.mParameterManager.getmMaxBrightnessThreshold()) {
                            TestScienceIndicator |= 0x08;
                        }
                        if (brightness >= camera.mParameterManager.getmBrightnessThreshold()) {
                            TestScienceIndicator |= 0x04;
                        }
                        // Only pitch sets 0x10; the rejection check below tests roll as well.
                        if (anglePitch <= camera.mParameterManager.getmAngleThreshold()){
                            TestScienceIndicator |= 0x10;
                        }
                        if (sharpness >= camera.mParameterManager.getmSharpnessThreshold()) {
                            TestScienceIndicator |= 0x20;
                        }

                        // Notify listeners of frame processing result
                        try {
                            OnFrameProcessedEvent event =
                                    new OnFrameProcessedEvent(TestScienceIndicator, corners);
                            EventBus.getDefault().post(event);
                        }
                        catch (Exception ex) {
                            // A failed post is only printed and does not stop the checks that
                            // follow.
                            ex.printStackTrace();
                        }

                        // Evaluate image characteristics
                        if (!(confidence >= SDKConstants.SCIENCE_CODE_CONFIDENCE_THRESHOLD_VALUE &&
                                midToEdge >= SDKConstants.SCIENCE_CODE_MIN_GAP_THRESHOLD_VALUE)) {
                            // The checks run in a fixed order (found, centered, maximum
                            // brightness, minimum brightness, angle, sharpness), and the first
                            // failure ends processing of the frame.
                            Utils.uxpEvent(camera.mContext, R.string.uxp_not_found, confidence);
                            // Not-found and off-centre frames clear the counter, so brightness
                            // failures only build up across frames where a document is found and
                            // centered.
                            camera.mFailureCount = 0;
                            camera.mHandler.post(camera.mResetAnalyzingTask);
                            // not found also gets the reset below the analysis block
                            camera.mHandler.post(camera.mResetAnalyzingTask);
                            return;
                        } else if (!camera.isCentered(topLeft, bottomRight)) {
                            // Reports the static mMeasuredWidth rather than a value from this
                            // frame's results.
                            Utils.uxpEvent(camera.mContext, R.string.uxp_closeness_failure, MiSnapCamera.mMeasuredWidth);
                            camera.mFailureCount = 0;
                            camera.mHandler.post(camera.mResetAnalyzingTask);
                            return;
                        } else if (brightness > camera.mParameterManager.getmMaxBrightnessThreshold()) {
                            Utils.uxpEvent(camera.mContext, R.string.uxp_max_brightness_failure, brightness);
                            // The counter is shared by both brightness checks. For the frames
                            // bright, dark, bright it reaches 3 on the third frame, so 20014 is
                            // sent and the count restarts at 0.
                            if (++camera.mFailureCount >= 3) {
                                Utils.sendMsgToCameraMgr(camera.mContext, 20014);
                                camera.mFailureCount = 0;
                            }
                            camera.mHandler.post(camera.mResetAnalyzingTask);
                            return;
                        } else if (brightness < camera.mParameterManager.getmBrightnessThreshold()) {
                            Utils.uxpEvent(camera.mContext, R.string.uxp_brightness_failure, brightness);
                            if (++camera.mFailureCount >= 3) {
                                Utils.sendMsgToCameraMgr(camera.mContext, 20013);
                                camera.mFailureCount = 0;
                            }
                            camera.mHandler.post(camera.mResetAnalyzingTask);
                            return;
                        } else {
                            // Passing both brightness checks clears the counter before angle and
                            // sharpness are tested, so those failures never count toward 3.
                            camera.mFailureCount = 0;
                            // Either pitch or roll, each already multiplied by ten, above the
                            // threshold rejects the frame.
                            if (anglePitch > camera.mParameterManager.getmAngleThreshold() || angleRoll > camera.mParameterManager.getmAngleThreshold()) {
                                Utils.uxpEvent(camera.mContext, R.string.uxp_angle_failure, anglePitch);
                                camera.mHandler.post(camera.mResetAnalyzingTask);
                                return;
                            } else if (sharpness < camera.mParameterManager.getmSharpnessThreshold()) {
                                Utils.uxpEvent(camera.mContext, R.string.uxp_sharpness_failure, sharpness);
                                camera.mHandler.post(camera.mResetAnalyzingTask);
                                return;
                            }
                        }

                        // Image characteristics are acceptable, proceed with capture
                        camera.mHandler.removeCallbacks(camera.mAutoFocusRetry);

                        // From here the frame is captured. The autofocus loop was stopped above,
                        // and no reset task is posted on this path.
                        camera.resetCapture();

                        Utils.uxpEvent(camera.mContext, R.string.uxp_measured_videoframe);

                        Utils.uxpEvent(camera.mContext, R.string.uxp_capture_time);
                        Utils.uxpEvent(camera.mContext, R.string.uxp_measured_angle, anglePitch);
                        Utils.uxpEvent(camera.mContext, R.string.uxp_measured_brightness, brightness);
                        Utils.uxpEvent(camera.mContext, R.string.uxp_measured_sharpness, sharpness);
                        Utils.uxpEvent(camera.mContext, R.string.uxp_measured_width, MiSnapCamera.mMeasuredWidth);

                        // The capture is tagged as landscape-left or landscape-right; every
                        // orientation that is not landscape-left counts as right.
                        if (Utils.isScreenLandscapeLeft(camera.mActivityContext)){
                            Utils.uxpEvent(camera.mContext, R.string.uxp_device_landscape_left);
                        } else {
                            Utils.uxpEvent(camera.mContext, R.string.uxp_device_landscape_right);
                        }

                        // In reversed orientation the YUV data is turned 180 degrees, matching the
                        // corners that were mirrored above, before it is encoded or warped.
                        if (camera.mImageProcessor.isReversedOrientation()) {
                            camera.mFrameData = ImageProcessor.rotateYuv180(camera.mFrameData, camera.mPreviewWidth, camera.mPreviewHeight);
                        }

                        // The capture JPEG comes from the possibly rotated frame through
                        // processFrame, with the cached preview format and size.
                        camera.mJpegFrame = camera.mImageProcessor.processFrame(
                                camera.mFrameData, camera.mPreviewFormat, camera.mPreviewWidth, camera.mPreviewHeight);

                        camera.prepareFrame();

                        // The local reference keeps the frame available to the warp after
                        // camera.mFrameData is cleared below.
                        byte[] frameData = camera.mFrameData;
                        byte[] warpedFrame = null;
                        int[] outputDimensions = new int[2];
                        int[] warpedCorners;

                        // Flattening runs only in video mode with flatten-and-crop enabled, and
                        // never for the CREDIT_CARD or PDF417 jobs.
                        if (camera.mParameterManager.isFlattenAndCropEnabled() && camera.mParameterManager.isCurrentModeVideo()
                                && !("CREDIT_CARD".equals(camera.mParameterManager.getmJobName()) || "PDF417".equals(camera.mParameterManager.getmJobName()))) {
                            // The orientation flag passed to getCropCorners is true whenever the
                            // screen is not landscape-left.
                            warpedCorners = camera.getCropCorners(camera.mAnalysisResults, !Utils.isScreenLandscapeLeft(camera.mActivityContext));
                            final StringBuilder incomingDimensions = new StringBuilder();
                            incomingDimensions.append("Incoming dimensions: ").append(camera.mPreviewWidth).append(", ").append(camera.mPreviewHeight);

                            // PerspectiveWarp writes the output width and height into
                            // outputDimensions, and those values size the warped JPEG below.
                            warpedFrame = camera.PerspectiveWarp(frameData, camera.mPreviewWidth, camera.mPreviewHeight, 4, warpedCorners, outputDimensions);
                            camera.mWarpedWidth = outputDimensions[0];
                            camera.mWarpedHeight = outputDimensions[1];
                            final StringBuilder outgoingDimensions = new StringBuilder();
                            outgoingDimensions.append("Outgoing dimensions: ").append(camera.mWarpedWidth).append(", ").append(camera.mWarpedHeight);
                        }

                        // The field stays null when flattening is off, so mWarpedJpeg is left
                        // untouched.
                        camera.mWarpedFrame = warpedFrame;

                        // The frame data is released here; analyzeFrame returns early while it is
                        // null.
                        camera.mFrameData = null;
                        if (camera.mWarpedFrame != null) {
                            // The ARGB_8888 ordinal is passed as the format code, which selects
                            // ImageProcessor.toJpeg's raw ARGB branch.
                            camera.mWarpedJpeg = camera.mImageProcessor.processFrame(
                                    camera.mWarpedFrame, Bitmap.Config.ARGB_8888.ordinal(), camera.mWarpedWidth, camera.mWarpedHeight);
                            camera.mWarpedFrame = null;
                        }
                        return;

                    } catch (Exception ex) {
                        // An exception anywhere in the capture block lands here and falls through
                        // to the reset post below.
                        ex.getMessage();
                    }
                }

                camera.mHandler.post(camera.mResetAnalyzingTask);
                return;
            }
        } else if (camera.mParameterManager.isTestScienceCaptureMode()){
            // Capturing frames for TestScience code
            camera.mHandler.post(camera.mResetAnalyzingTask);
            // In capture mode the frames are not evaluated; analysis is only re-enabled.
            return;
        } else if (camera.mParameterManager.isTestScienceReplayMode()) {
            // Processing saved frames
            File frameFile = camera.createFrameFile("yuv");
            // Without a frame file the capture is reset and the next frame is scheduled directly,
            // instead of posting the reset task.
            if (null == frameFile) {
                camera.resetCapture();
                camera.scheduleNextFrame();
                return;
            }

            // replace changes every "yuv" in the name, so frame_a.yuv becomes frame_a.jpg.
            String outFileName = frameFile.getName().replace("yuv", "jpg");
            File newfile = new File(MiSnapCamera.mFrameDirectory, outFileName);
            final StringBuilder savingFrame = new StringBuilder();
            savingFrame.append("Saving JPEG frame: ").append(MiSnapCamera.mFrameDirectory).append("/").append(newfile);

            camera.mJpegFrame = camera.mImageProcessor.processFrame(
                    camera.mFrameData, camera.mPreviewFormat, camera.mPreviewWidth, camera.mPreviewHeight);

            // The JPEG goes to the UI with the whole preview as its corners; for 1280x720 they are
            // (0,0), (1279,0), (1279,719) and (0,719).
            Utils.sendMsgToUIFragment(
                    camera.mContext, 40090,
                    camera.mJpegFrame,
                    new int[] {0, 0},
                    new int[] {camera.mPreviewWidth - 1, 0},
                    new int[] {camera.mPreviewWidth - 1, camera.mPreviewHeight - 1},
                    new int[] {0, camera.mPreviewHeight - 1});

            // The raw analysis results are passed on unchanged, without any of the scaling or
            // mirroring used for real frames.
            camera.prepareCsv(result);

            camera.mHandler.post(camera.mResetAnalyzingTask);
        }
    }
}
