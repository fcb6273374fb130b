// Stands for the MiSnap SDK's SDKConstants: the science thresholds a frame must reach to be taken as a document.
package com.lanlazo.misnap.params;

public class SDKConstants {
    public static final int SCIENCE_CODE_CONFIDENCE_THRESHOLD_VALUE = 500;
    public static final int SCIENCE_CODE_MIN_GAP_THRESHOLD_VALUE = 10;
}
