/*
 * Starts the short-video content SDK for the app and builds its immersive draw widget; init passes
 * a default DPSdkConfig and DemoConst.SDK_SETTINGS_CONFIG to DPSdk.init and then calls
 * DPSdk.start.
 */
package com.galraro.xinke.video.utils;

import android.app.Application;
import android.util.Log;

import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPSdkConfig;
import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.IDPWidget;
import com.galraro.xinke.DemoConst;

/**
 * 穿山甲内容 SDK（短视频）的初始化和组件创建。
 */
public class DPHolder {

    public static void init(Application application) {
        DPSdkConfig config = new DPSdkConfig.Builder().build();
        DPSdk.init(application, DemoConst.SDK_SETTINGS_CONFIG, config);
        // The start result arrives in this listener and is only written to the log.
        DPSdk.start(new DPSdk.StartListener() {
            @Override
            public void onStartComplete(boolean isSuccess, String message) {
                Log.e("初始化短视频", "DPSdk start: " + isSuccess + ", " + message);
            }
        });
    }

    /**
     * 沉浸式短视频（draw）组件。
     */
    public static IDPWidget buildDrawWidget() {
        return DPSdk.factory().createDraw(DPWidgetDrawParams.obtain());
    }
}
