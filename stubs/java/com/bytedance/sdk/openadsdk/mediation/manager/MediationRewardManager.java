/* Stand-in for the Pangle (CSJ) mediation manager of a rewarded ad, com.bytedance.sdk.openadsdk.mediation.manager.MediationRewardManager. */
package com.bytedance.sdk.openadsdk.mediation.manager;

public interface MediationRewardManager {
    void destroy();
}
