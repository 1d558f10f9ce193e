/*
 * Stand-in for the WindMill/ToBid ad SDK's rewarded video ad com.windmill.sdk.reward.WMRewardAd.
 * loadAd answers on the main looper: the ad source's load start and success, then load success.
 * show puts up a blank full-screen ad view and reports play start and the reward (with a random
 * trans id); its "关闭" control reports play end and close.
 */
package com.windmill.sdk.reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.windmill.sdk.WMAdSourceStatusListener;
import com.windmill.sdk.base.StandInAdView;
import com.windmill.sdk.models.AdInfo;

import java.util.HashMap;
import java.util.UUID;

public class WMRewardAd {
    private final WMRewardAdRequest request;
    private final AdInfo adInfo;
    private WMRewardAdListener listener;
    private WMAdSourceStatusListener sourceStatusListener;
    private boolean ready;

    public WMRewardAd(Activity activity, WMRewardAdRequest request) {
        this.request = request;
        this.adInfo = new AdInfo(request.getPlacementId());
    }

    public void setRewardedAdListener(WMRewardAdListener listener) {
        this.listener = listener;
    }

    public void setAdSourceStatusListener(WMAdSourceStatusListener listener) {
        this.sourceStatusListener = listener;
    }

    public boolean isReady() {
        return ready;
    }

    public void loadAd() {
        // This stub always reports load success, whereas the SDK can instead report
        // onVideoAdLoadError.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (sourceStatusListener != null) {
                sourceStatusListener.onAdSourceLoadStart(adInfo);
                sourceStatusListener.onAdSourceLoadSuccess(adInfo);
            }
            ready = true;
            listener.onVideoAdLoadSuccess(request.getPlacementId());
        });
    }

    /** Options come as HashMap<String, String> from Java callers and HashMap<String, Any> from Kotlin ones. */
    public void show(Activity activity, HashMap<String, ?> options) {
        ready = false;
        StandInAdView.show(activity, "关闭", () -> {
            listener.onVideoAdPlayEnd(adInfo);
            listener.onVideoAdClosed(adInfo);
        });
        listener.onVideoAdPlayStart(adInfo);
        listener.onVideoRewarded(adInfo, new WMRewardInfo(true, UUID.randomUUID().toString()));
    }
}
