/*
 * Stand-in for the Pangle (CSJ) express/banner ad com.bytedance.sdk.openadsdk.TTNativeExpressAd:
 * a blank view; render() reports render success on the main looper; its "关闭" control reports
 * the user's dislike ("不感兴趣") to the dislike callback.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class TTNativeExpressAd {
    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    private final View adView;
    private final AdSlot adSlot;
    private ExpressAdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;

    TTNativeExpressAd(Context context, AdSlot adSlot) {
        this.adSlot = adSlot;
        this.adView = StandInAdView.create(context, () -> {
            if (dislikeCallback != null) {
                dislikeCallback.onSelected(0, "不感兴趣", false);
            }
        });
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        this.dislikeCallback = callback;
    }

    public View getExpressAdView() {
        return adView;
    }

    public void render() {
        // Reports the slot's requested express size and never calls onRenderFail; onAdShow and
        // onAdClicked are never called here, unlike the real ad, which reports showing and clicks.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onRenderSuccess(adView, adSlot.expressWidth, adSlot.expressHeight);
            }
        });
    }

    public void destroy() {
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        listener = null;
        dislikeCallback = null;
    }
}
