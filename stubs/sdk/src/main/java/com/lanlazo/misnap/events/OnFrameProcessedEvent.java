// Stands for the MiSnap SDK's OnFrameProcessedEvent: the checks a preview frame passed (bits) and the document's corners.
package com.lanlazo.misnap.events;

public class OnFrameProcessedEvent {
    public final int indicatorBits;
    public final int[][] corners;

    public OnFrameProcessedEvent(int indicatorBits, int[][] corners) {
        this.indicatorBits = indicatorBits;
        this.corners = corners;
    }
}
