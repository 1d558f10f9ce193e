// Stands in for com.bytedance.sdk.djx.DJXSdkConfig of the Pangle short-drama SDK (DJX). The app
// sets no option, so it is only built.
package com.bytedance.sdk.djx;

public final class DJXSdkConfig {
    private DJXSdkConfig() {
    }

    public static final class Builder {
        public DJXSdkConfig build() {
            return new DJXSdkConfig();
        }
    }
}
