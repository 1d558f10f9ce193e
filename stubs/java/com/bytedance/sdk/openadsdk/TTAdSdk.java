/*
 * Stand-in for the Pangle (CSJ) ad SDK's entry point com.bytedance.sdk.openadsdk.TTAdSdk:
 * init keeps the config; start answers on the main looper, success once init has been called.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class TTAdSdk {
    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    private static TTAdConfig config;
    private static final TTAdManager adManager = new TTAdManager();

    private TTAdSdk() {
    }

    public static boolean init(Context context, TTAdConfig adConfig) {
        config = adConfig;
        return true;
    }

    public static void start(Callback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // Only a missing init fails here; the real start can fail otherwise too.
            if (config == null) {
                callback.fail(4000, "TTAdSdk.init has not been called");
            } else {
                callback.success();
            }
        });
    }

    public static TTAdManager getAdManager() {
        return adManager;
    }
}
