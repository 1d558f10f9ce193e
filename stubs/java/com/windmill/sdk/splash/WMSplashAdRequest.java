/* Stand-in for the WindMill/ToBid ad SDK's splash request com.windmill.sdk.splash.WMSplashAdRequest. */
package com.windmill.sdk.splash;

import java.util.Map;

public class WMSplashAdRequest {
    private final String placementId;
    private final String userId;
    private final Map<String, Object> options;

    public WMSplashAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
        this.userId = userId;
        this.options = options;
    }

    public String getPlacementId() {
        return placementId;
    }
}
