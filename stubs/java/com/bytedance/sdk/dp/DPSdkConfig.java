// Stands in for com.bytedance.sdk.dp.DPSdkConfig of Pangle's content SDK (DP). Called members only.
package com.bytedance.sdk.dp;

public class DPSdkConfig {
    private DPSdkConfig() {
    }

    public static class Builder {
        public DPSdkConfig build() {
            return new DPSdkConfig();
        }
    }
}
