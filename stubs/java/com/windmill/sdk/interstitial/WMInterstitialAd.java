/*
 * Stand-in for the WindMill/ToBid ad SDK's interstitial ad com.windmill.sdk.interstitial.WMInterstitialAd.
 * loadAd answers load success on the main looper; show puts up a blank full-screen ad view and
 * reports play start; its "关闭" control reports play end and close.
 */
package com.windmill.sdk.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.windmill.sdk.base.StandInAdView;
import com.windmill.sdk.models.AdInfo;

import java.util.HashMap;

public class WMInterstitialAd {
    private final WMInterstitialAdRequest request;
    private final AdInfo adInfo;
    private WMInterstitialAdListener listener;
    private boolean ready;

    public WMInterstitialAd(Activity activity, WMInterstitialAdRequest request) {
        this.request = request;
        this.adInfo = new AdInfo(request.getPlacementId());
    }

    public void setInterstitialAdListener(WMInterstitialAdListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return ready;
    }

    public void loadAd() {
        // This stub always reports load success, whereas the SDK can instead report
        // onInterstitialAdLoadError.
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = true;
            listener.onInterstitialAdLoadSuccess(request.getPlacementId());
        });
    }

    public void show(Activity activity, HashMap<String, String> options) {
        ready = false;
        StandInAdView.show(activity, "关闭", () -> {
            listener.onInterstitialAdPlayEnd(adInfo);
            listener.onInterstitialAdClosed(adInfo);
        });
        listener.onInterstitialAdPlayStart(adInfo);
    }
}
