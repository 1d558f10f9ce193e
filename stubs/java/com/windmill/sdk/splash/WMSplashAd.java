/*
 * Stand-in for the WindMill/ToBid ad SDK's splash ad com.windmill.sdk.splash.WMSplashAd.
 * loadAdOnly answers load success on the main looper; showAd puts a blank ad view with a "跳过"
 * control into the given container and reports it presented; tapping "跳过" reports the close
 * (with no splash eye ad).
 */
package com.windmill.sdk.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.windmill.sdk.base.StandInAdView;
import com.windmill.sdk.models.AdInfo;

public class WMSplashAd {
    private final WMSplashAdRequest request;
    private final WMSplashAdListener listener;
    private final AdInfo adInfo;
    private boolean ready;
    private View adView;

    public WMSplashAd(Activity activity, WMSplashAdRequest request, WMSplashAdListener listener) {
        this.request = request;
        this.listener = listener;
        this.adInfo = new AdInfo(request.getPlacementId());
    }

    public boolean isReady() {
        return ready;
    }

    public void loadAdOnly() {
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = true;
            listener.onSplashAdSuccessLoad(request.getPlacementId());
        });
    }

    public void showAd(ViewGroup container) {
        ready = false;
        adView = StandInAdView.show(container, "跳过", () -> listener.onSplashClosed(adInfo, null));
        listener.onSplashAdSuccessPresent(adInfo);
    }

    public void destroy() {
        if (adView != null && adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
    }
}
