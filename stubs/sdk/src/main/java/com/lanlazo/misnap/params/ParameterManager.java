// Stands for the MiSnap SDK's ParameterManager: the settings of one capture job (a manual, still capture here).
package com.lanlazo.misnap.params;

public class ParameterManager {
    private final String mJobName;
    private final int mImageQuality = 90;
    private final int mMiSnapLockView = 1;
    private final int mMaxBrightnessThreshold = 900;
    private final int mBrightnessThreshold = 400;
    private final int mAngleThreshold = 150;
    private final int mSharpnessThreshold = 500;

    public ParameterManager(String jobName) {
        mJobName = jobName;
    }

    public String getmJobName() {
        return mJobName;
    }

    public int getmImageQuality() {
        return mImageQuality;
    }

    public int getmMiSnapLockView() {
        return mMiSnapLockView;
    }

    public int getmMaxBrightnessThreshold() {
        return mMaxBrightnessThreshold;
    }

    public int getmBrightnessThreshold() {
        return mBrightnessThreshold;
    }

    public int getmAngleThreshold() {
        return mAngleThreshold;
    }

    public int getmSharpnessThreshold() {
        return mSharpnessThreshold;
    }

    public boolean isCurrentModeVideo() {
        return false;
    }

    public boolean isFlattenAndCropEnabled() {
        return false;
    }

    public boolean isTestScienceMode() {
        return false;
    }

    public boolean isTestScienceCaptureMode() {
        return false;
    }

    public boolean isTestScienceReplayMode() {
        return false;
    }
}
