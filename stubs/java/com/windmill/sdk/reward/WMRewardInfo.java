/* Stand-in for the WindMill/ToBid ad SDK's reward result com.windmill.sdk.reward.WMRewardInfo. */
package com.windmill.sdk.reward;

public class WMRewardInfo {
    private final boolean isReward;
    private final String trans_id;

    public WMRewardInfo(boolean isReward, String trans_id) {
        this.isReward = isReward;
        this.trans_id = trans_id;
    }

    public boolean isReward() {
        return isReward;
    }

    public String getTrans_id() {
        return trans_id;
    }

    @Override
    public String toString() {
        return "WMRewardInfo{isReward=" + isReward + ", trans_id='" + trans_id + "'}";
    }
}
