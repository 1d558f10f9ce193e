// Stands in for com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener of the Pangle
// short-drama SDK (DJX). When the widget reaches a locked episode it calls unlockFlowStart; the app
// answers through the UnlockCallback (onConfirm with how to unlock, or onCancel). For METHOD_AD in
// DJXDramaUnlockAdMode.MODE_SPECIFIC the widget then asks for the app's ad with showCustomAd and
// unlocks only when the app reports a verified reward through the CustomAdCallback. Callbacks may
// come from any thread; the widget acts on them on the main thread.
package com.bytedance.sdk.djx.interfaces.listener;

import com.bytedance.sdk.djx.DJXRewardAdResult;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXDramaUnlockInfo;

import java.util.Map;

public interface IDJXDramaUnlockListener {
    /** map is the widget's episode map ("index" is the locked episode). */
    void unlockFlowStart(DJXDrama drama, UnlockCallback callback, Map<String, Object> map);

    /** Only called in MODE_SPECIFIC; without an override the ad fails. */
    default void showCustomAd(DJXDrama drama, CustomAdCallback callback) {
        callback.onError();
    }

    interface UnlockCallback {
        /** May be called again (say, after an ad failed) until the episode is unlocked. */
        void onConfirm(DJXDramaUnlockInfo info);

        /** The user gave up; the episode stays locked until tapped again. */
        void onCancel();
    }

    interface CustomAdCallback {
        void onShow(String adId);

        void onRewardVerify(DJXRewardAdResult result);

        void onError();
    }
}
