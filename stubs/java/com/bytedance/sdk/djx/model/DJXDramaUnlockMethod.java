// Stands in for the unlock method of the Pangle short-drama SDK (DJX): how the app chose to unlock
// a locked episode. METHOD_AD: by a rewarded ad (shown per the widget's DJXDramaUnlockAdMode);
// METHOD_PAID: the app has already unlocked it its own way (here, a play count on its server).
package com.bytedance.sdk.djx.model;

public enum DJXDramaUnlockMethod {
    METHOD_AD,
    METHOD_PAID
}
