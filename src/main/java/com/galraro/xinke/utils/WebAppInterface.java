/*
 * Exposes login, token storage and a rewarded video ad to page JavaScript, with the token kept in
 * SharedPreferencesUtils under "Token". loadRewardVideoAd creates fresh listeners, loads an ad for
 * the Const.jili slot and shows it as soon as it loads. When the reward arrives, the page's
 * resultRewardArrived gets a success object. onAdDestroy and showRewardVideoAd are not bridge
 * methods, so only Java code can call them.
 */
package com.galraro.xinke.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.galraro.xinke.bean.Const;
import com.galraro.xinke.newactivity.NewLoginActivity;
import com.galraro.xinke.util.SharedPreferencesUtils;
import com.galraro.xinke.util.TTAdManagerHolder;

public class WebAppInterface {


    Context mContext;
    /**
     * Preference store holding "Token". getParam returns Object, which the callers cast to String.
     */
    SharedPreferencesUtils sharedPreferencesUtils;


    WebView mWebView;
    public String mMediaId;
    /**
     * The last loaded ad. It is set by both the load and the cache callbacks and stays null until
     * one of them runs.
     */
    private TTRewardVideoAd mTTRewardVideoAd;
    private TTRewardVideoAd.RewardAdInteractionListener mRewardVideoAdInteractionListener;
    private TTAdNative.RewardVideoAdListener mRewardVideoListener;
    public Activity mactivity;

    /**
     * Instantiate the interface and set the context
     */
    public WebAppInterface(WebView help_web,Activity activity, Context c, SharedPreferencesUtils sharedPreferencesUtil) {
        sharedPreferencesUtils = sharedPreferencesUtil;
        mContext = c;
        mactivity = activity;
        mWebView = help_web;

    }
    @JavascriptInterface
    public void toLoginActivity() {
        Intent intent = new Intent(mContext, NewLoginActivity.class);
        mContext.startActivity(intent);
    }

    @JavascriptInterface
    public int delUser() {

        // Writes an empty Token and reads it back, returning 1 when it is now empty and 0
        // otherwise.
        sharedPreferencesUtils.setParam("Token", "");
        if (TextUtils.isEmpty((String) sharedPreferencesUtils.getParam("Token", ""))) {

            return 1;
        } else {
            return 0;
        }
    }
    @JavascriptInterface
    public int setUser(String data) {
        // Stores data as the Token and returns 1 if the read-back is non-empty, so setUser("")
        // clears the token and returns 0.
        sharedPreferencesUtils.setParam("Token", data);
        if (TextUtils.isEmpty((String) sharedPreferencesUtils.getParam("Token", ""))) {

            return 0;
        } else {
            return 1;
        }
    }
    @JavascriptInterface
    public String getUser() {
        // Also copies the token into the static Const.token, so other code reads the value from
        // the latest getUser call.
        Const.token = (String) sharedPreferencesUtils.getParam("Token", "");
        return Const.token;
    }

    @JavascriptInterface
    public void loadRewardVideoAd() {

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(Const.jili) //广告代码位ID 必填
                .setOrientation(1) //设置广告视频方向
                .build();
        TTAdNative mTTAdNative = TTAdManagerHolder.get().createAdNative(mContext);//初始化广告加载器
        //创建广告回调监听器，TTRewardVideoAd加载后返回
        initListeners();
        mTTAdNative.loadRewardVideoAd(adSlot, mRewardVideoListener);

    }

    /**
     * Attaches the interaction listener before showing, so reward callbacks reach the page.
     * Without a loaded ad it logs and returns.
     */
    public void showRewardVideoAd() {
        if (mTTRewardVideoAd == null) {
            Log.i(Const.TAG,"请先加载广告或等待广告加载完毕后再调用show方法");
            return;
        }
        mTTRewardVideoAd.setRewardAdInteractionListener(mRewardVideoAdInteractionListener);
        mTTRewardVideoAd.showRewardVideoAd(mactivity);

    }
    /**
     * 创建RewardVideoAd的回调监听
     */
    private void initListeners() {
        mRewardVideoListener = new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                Log.i(Const.TAG,"reward load fail: errCode: " + code + ", errMsg: " + msg);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                Log.i(Const.TAG,"reward load success");
                mTTRewardVideoAd = ad;

                // Shows the ad straight from the load callback, so the page's single call both
                // loads and shows it.
                showRewardVideoAd();
            }

            @Override
            public void onRewardVideoCached() {
                Log.i(Const.TAG,"reward cached success");
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
                Log.i(Const.TAG,"reward cached success 2");
                // The cache callback only refreshes the stored ad and does not show it again.
                mTTRewardVideoAd = ad;
            }
        };
        /**
         * 创建激励视频广告的交互回调监听
         */
        mRewardVideoAdInteractionListener = new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            //广告展示
            public void onAdShow() {
                Log.i(Const.TAG,"11reward show");
            }

            //广告条点击
            @Override
            public void onAdVideoBarClick() {
                Log.i(Const.TAG,"11reward click");
            }

            @Override
            //广告关闭
            public void onAdClose() {
                Log.i(Const.TAG,"reward close");
            }

            @Override
            public void onVideoComplete() {
                Log.i(Const.TAG,"11reward onVideoComplete");
            }

            @Override
            public void onVideoError() {
                Log.i(Const.TAG,"11reward onVideoError");
            }
            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                Log.i(Const.TAG,"11reward onRewardVerify");
            }

            @Override
            public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                Log.i(Const.TAG,"11reward onRewardArrived");
                // Sends the success object whatever isRewardValid and rewardType report.
                mWebView.evaluateJavascript("javascript:resultRewardArrived("+ "{\n" +
                        "    code:1,\n" +
                        "    msg:\"success\"\n" +
                        "}" + ")", null);
            }

            @Override
            public void onSkippedVideo() {
                Log.i(Const.TAG,"11reward onSkippedVideo");
            }

        };

    }

    @JavascriptInterface
    public void initAndroidToJs() {
        // Called on the bridge thread; the WebView takes scripts only on its own thread.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.evaluateJavascript("javascript:resultRewardArrived("+ "{\n" +
                        "    code:1,\n" +
                        "    msg:\"success\"\n" +
                        "}" + ")", null);
            }
        });
    }
    /**
     * 摧毁激励视频广告，释放资源
     */
    public void onAdDestroy() {
        // Destroys through the mediation manager only when both the ad and its manager exist, so
        // calling it before any load does nothing.
        if (mTTRewardVideoAd != null && mTTRewardVideoAd.getMediationManager() != null) {
            mTTRewardVideoAd.getMediationManager().destroy();
        }

    }
}
