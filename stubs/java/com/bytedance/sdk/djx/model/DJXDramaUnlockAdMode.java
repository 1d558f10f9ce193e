// Stands in for com.bytedance.sdk.djx.model.DJXDramaUnlockAdMode of the Pangle short-drama SDK
// (DJX): who shows the rewarded ad that unlocks an episode. MODE_COMMON: the SDK's own ad (here a
// blank full-screen stand-in with a close control); MODE_SPECIFIC: the app's ad, asked for through
// IDJXDramaUnlockListener.showCustomAd.
package com.bytedance.sdk.djx.model;

public enum DJXDramaUnlockAdMode {
    MODE_COMMON,
    MODE_SPECIFIC
}
