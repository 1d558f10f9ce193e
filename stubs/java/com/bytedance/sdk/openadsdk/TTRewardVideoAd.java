/*
 * Stand-in for the Pangle (CSJ) rewarded video ad com.bytedance.sdk.openadsdk.TTRewardVideoAd:
 * showRewardVideoAd puts up a blank full-screen ad view and reports it shown and the reward
 * verified and arrived; its "关闭" control takes the view away and reports the close.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationRewardManager;

public class TTRewardVideoAd {
    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onSkippedVideo();
    }

    private RewardAdInteractionListener listener;
    private View adView;

    TTRewardVideoAd() {
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        adView = StandInAdView.create(activity, () -> {
            removeAdView();
            listener.onAdClose();
        });
        content.addView(adView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onAdShow();
        listener.onRewardVerify(true, 1, "", 0, "");
        listener.onRewardArrived(true, 0, new Bundle());
    }

    /** destroy() takes away a view still showing and drops the listener. */
    public MediationRewardManager getMediationManager() {
        return () -> {
            removeAdView();
            listener = null;
        };
    }

    private void removeAdView() {
        if (adView != null && adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        adView = null;
    }
}
