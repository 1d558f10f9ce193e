// Stands in for com.bytedance.sdk.djx.DJXRewardAdResult of the Pangle short-drama SDK (DJX): what
// the app reports for its own rewarded ad (DJXDramaUnlockAdMode.MODE_SPECIFIC).
package com.bytedance.sdk.djx;

public class DJXRewardAdResult {
    private final boolean rewardVerify;

    public DJXRewardAdResult(boolean rewardVerify) {
        this.rewardVerify = rewardVerify;
    }

    public boolean isRewardVerify() {
        return rewardVerify;
    }
}
