// Stands in for com.bytedance.sdk.djx.model.DJXDramaUnlockInfo of the Pangle short-drama SDK (DJX):
// the app's answer to IDJXDramaUnlockListener.unlockFlowStart, naming the drama, the episode
// (1-based) and how to unlock it.
package com.bytedance.sdk.djx.model;

public class DJXDramaUnlockInfo {
    public final long dramaId;
    public final int index;
    public final DJXDramaUnlockMethod method;

    public DJXDramaUnlockInfo(long dramaId, int index, DJXDramaUnlockMethod method) {
        this.dramaId = dramaId;
        this.index = index;
        this.method = method;
    }
}
