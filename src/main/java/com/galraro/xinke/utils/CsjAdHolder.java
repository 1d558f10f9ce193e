package com.galraro.xinke.utils;

import android.app.Application;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * 穿山甲（CSJ）广告 SDK 初始化
 */
public class CsjAdHolder {

    /**
     * Initialises the SDK with the app id, then starts it; the callback hears success, or the
     * failure code and message.
     */
    public static void init(String appId, Application application, TTAdSdk.Callback callback) {
        // Only the app id is set; every other setting keeps the SDK's default.
        TTAdConfig config = new TTAdConfig.Builder()
                .appId(appId)
                .build();
        // init must come before start; the callback hears the result later.
        TTAdSdk.init(application, config);
        TTAdSdk.start(callback);
    }
}
