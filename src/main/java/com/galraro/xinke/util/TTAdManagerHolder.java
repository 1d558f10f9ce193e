/*
 * Asks TTAdSdk for its ad manager on every call; this class keeps no reference to it.
 */
package com.galraro.xinke.util;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * 穿山甲广告管理器，用于创建广告加载器（CsjAdHolder 初始化之后使用）
 */
public class TTAdManagerHolder {

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }
}
