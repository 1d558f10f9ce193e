/*
 * Exposes methods to page JavaScript in a WebView. They open login, clear or read the stored
 * token, open a drama detail screen, and run a rewarded video ad. A showAd call refetches user
 * info with the stored token and saves the returned vi. goADjili then builds a signed ad request,
 * loads the ad and shows it once it loads. On reward, the page's callback gets the bean's extend
 * value. When isecpm is "1", logEcpmInfo refetches user info, encrypts an ECPMBean and hands it to
 * postECPM. The fields guanggaoId, loadEcpm and windRewardedVideoAd carry state between these
 * steps, and each showAd call overwrites them.
 */
package com.galraro.xinke.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.bytedance.sdk.djx.DJXSdk;
import com.bytedance.sdk.djx.IDJXService;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXDramaUnlockAdMode;
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams;
import com.galraro.xinke.bean.ResponseDataBaseBean;
import com.galraro.xinke.drama.DramaDetailActivity;
import com.galraro.xinke.model.MySelfInfo;
import com.galraro.xinke.netword.RetrofitManager;
import com.galraro.xinke.newactivity.NewLoginActivity;
import com.galraro.xinke.newactivity.bean.ECPMBean;
import com.galraro.xinke.newactivity.bean.EcpmInfo;
import com.galraro.xinke.newactivity.bean.JSAdBean;
import com.galraro.xinke.newactivity.bean.JSShortplayBean;
import com.galraro.xinke.newactivity.bean.NewLoginBean;
import com.galraro.xinke.newactivity.bean.SendEcpmBean;
import com.galraro.xinke.newactivity.util.AesUtil;
import com.galraro.xinke.util.ToastUtils;
import com.galraro.xinke.util.UtilBox;
import com.google.gson.Gson;
import com.windmill.sdk.WMAdSourceStatusListener;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.base.WMAdapterError;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.reward.WMRewardAd;
import com.windmill.sdk.reward.WMRewardAdListener;
import com.windmill.sdk.reward.WMRewardAdRequest;
import com.windmill.sdk.reward.WMRewardInfo;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class NewWebAppInterface {


    /**
     * Context used to start the login screen and to show toasts and record errors.
     */
    Context mContext;


    /**
     * Target of the scripts that pass ad results back to the page, through callback(...) and
     * resultRewardArrived(...).
     */
    WebView mWebView;
    /**
     * Activity that hosts the reward ad and starts the drama detail screen.
     */
    public Activity mactivity;
    public String mMediaId;
    /**
     * Ad placement id from the JSAdBean of the latest showAd call, read later when goADjili builds
     * its request.
     */
    private String guanggaoId = "";
    /**
     * eCPM of the last ad source that loaded successfully. It stays null until one loads and is
     * not cleared between ads.
     */
    private String loadEcpm;

    /**
     * Instantiate the interface and set the context
     */
    public NewWebAppInterface(WebView help_web,Activity activity, Context c) {

        mContext = c;
        mactivity = activity;
        mWebView = help_web;

    }
    /**
     * Opens NewLoginActivity and returns nothing to the page.
     */
    @JavascriptInterface
    public void toLogin() {
        Intent intent = new Intent(mContext, NewLoginActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * Clears the user through MySelfInfo.reset and RetrofitManager.resetToken, then reads back the
     * stored "token". It returns 1 when that token is now empty and 0 when a token is still
     * stored.
     */
    @JavascriptInterface
    public int delUser() {

        MySelfInfo.getInstance().reset(mactivity);

        RetrofitManager.getInstance().resetToken();

        if (TextUtils.isEmpty(LocalDataConfigImpl.getLocalDataConfigImpl().getString("token", ""))) {

            return 1;
        } else {
            return 0;
        }
    }
    /**
     * Returns the stored "token", or an empty string when none has been saved.
     */
    @JavascriptInterface
    public String getUser() {
        return LocalDataConfigImpl.getLocalDataConfigImpl().getString("token", "");
    }

    /**
     * Maps the page's JSON onto JSShortplayBean. thirdid must be the text of a long, or parseLong
     * throws NumberFormatException; for example, "123" becomes drama id 123L. playid goes through
     * unchanged as the detail screen's "id" extra.
     */
    @JavascriptInterface
    public void playShortplay(String data) {
        Gson gson = new Gson();
        JSShortplayBean bean = gson.fromJson(data, JSShortplayBean.class);
        goDetails(Long.parseLong(bean.getThirdid()), bean.getPlayid());
    }

    /**
     * Asks the drama SDK service for a list that holds just this one id. The matching drama is
     * reached only inside the async callback, so the detail screen starts later, on the SDK's
     * reply.
     */
    private void goDetails(long dramaId, String playid) {
        List<Long> dramaIdList = new ArrayList<>();
        if (dramaIdList.size() > 0) {
            dramaIdList.clear();
        }
        dramaIdList.add(dramaId);
        DJXSdk.service().requestDrama(dramaIdList, new IDJXService.IDJXDramaCallback() {
            @Override
            public void onSuccess(List<? extends DJXDrama> list, Map<String, Object> map) {
                // A null or empty list means the id matched no drama, and the user gets a toast
                // saying it is no longer available.
                if (list != null && list.size() != 0) {
                    Intent intent = new Intent(mactivity, DramaDetailActivity.class);
                    // The drama goes to the detail screen through its companion setters, not the
                    // intent. They must run before startActivity so the new screen finds the drama
                    // when it is created.
                    DramaDetailActivity.Companion.setOuterDrama(list.get(0));
                    DramaDetailActivity.Companion.setEnterFrom(DJXWidgetDramaDetailParams.DJXDramaEnterFrom.DEFAULT);
                    intent.putExtra("key_drama_ad_mode", DJXDramaUnlockAdMode.MODE_COMMON);
                    intent.putExtra("key_drama_hide_like_button", true);
                    intent.putExtra("key_drama_hide_favor_button", true);
                    intent.putExtra("key_drama_hide_reward_dialog", false);
                    intent.putExtra("id", playid);
                    intent.putExtra("key_drama_hide_back", false);
                    mactivity.startActivity(intent);
                } else {
                    ToastUtils.showToastLong(mactivity, "该剧已下架");
                }
            }

            @Override
            public void onError(int i, String s) {

            }
        });

    }

    /**
     * Starts the reward-ad flow. It parses the page's JSON, keeps adid in guanggaoId, then fetches
     * user info on an io thread and handles the reply on the main thread.
     */
    @JavascriptInterface
    public void showAd(String data) {
// 获取 Gson 对象
        Gson gson = new Gson();
        JSAdBean bean = gson.fromJson(data, JSAdBean.class);
        guanggaoId = bean.getAdid();
        String token = LocalDataConfigImpl.getLocalDataConfigImpl().getString("token", "");
        RetrofitManager.getInstance().getApiService().getUserInfo(token).subscribeOn(
                        Schedulers.io()
                ).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseDataBaseBean<NewLoginBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseDataBaseBean<NewLoginBean> responseDataBaseBean) {
                        // Only code 1 goes on to the ad. Any other code shows the server's message
                        // and records it, and a network failure is only recorded in onError.
                        if (responseDataBaseBean.getCode() == 1) {
                            // Saved before goADjili because that method reads "vi" back from
                            // storage to build its sign.
                            LocalDataConfigImpl.getLocalDataConfigImpl().setString("vi", responseDataBaseBean.getData().getUserinfo().getVi());
                            goADjili(responseDataBaseBean.getData().getUserinfo().getId(), bean);
                        } else {
                            ToastUtils.showToastLong(mContext, responseDataBaseBean.getMsg());
                            UtilBox.postRecordError(mContext, responseDataBaseBean.getMsg());
                        }

                    }


                    @Override
                    public void onError(Throwable e) {
                        UtilBox.postRecordError(mContext, String.valueOf(e.getMessage()));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The ad currently being loaded or shown. Each goADjili call replaces it, and the load
     * listener checks it before calling show.
     */
    private WMRewardAd windRewardedVideoAd = null;

    /**
     * Builds the reward request from guanggaoId, the page bean's userid and an options map. The
     * map carries an MD5 sign, a fixed channelid and a fresh ad_uuid. The same UUID goes to
     * logEcpmInfo on reward, so the report carries the same ad_uuid as the request.
     */
    private void goADjili(Integer id, JSAdBean jsbean) {
        UUID uniqueUUID = UUID.randomUUID();
        windRewardedVideoAd = null;
        HashMap<String, Object> options = new HashMap<>();
        // The sign input is the user id's decimal text followed by the stored vi; for example, id
        // 42 and vi "abc" give "42abc" before the MD5.
        String sign = id.toString() + LocalDataConfigImpl.getLocalDataConfigImpl().getString("vi", "");
        // If MD5 throws, the exception stops the block before any put runs, so none of the three
        // options are added and the request is still built.
        try {
            String md5Sign = UtilBox.MD5(sign, "UTF-8");
            options.put("sign", md5Sign);
            options.put("channelid", "ziying");
            options.put("ad_uuid",uniqueUUID.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The placement id and user id are fixed into the request here; guanggaoId must already
        // hold this call's adid.
        windRewardedVideoAd = new WMRewardAd(mactivity, new WMRewardAdRequest(guanggaoId, jsbean.getUserid(), options));
        //监听竞价结果
        windRewardedVideoAd.setAdSourceStatusListener(new WMAdSourceStatusListener() {
            @Override
            public void onAdSourceLoadStart(AdInfo item) {

            }

            @Override
            public void onAdSourceLoadSuccess(AdInfo item) {
                // Overwritten on each source load success, so when several sources load, the last
                // callback's eCPM is the one later reported as the load eCPM.
                loadEcpm = item.geteCPM();
            }

            @Override
            public void onAdSourceLoadFailed(AdInfo item, WMAdapterError error) {

            }

            @Override
            public void onAdSourceBiddingStart(AdInfo item) {

            }

            @Override
            public void onAdSourceBiddingFailed(AdInfo item, WMAdapterError error) {

            }

            @Override
            public void onAdSourceBiddingSuccess(AdInfo item) {

            }
        });
        windRewardedVideoAd.setRewardedAdListener(new WMRewardAdListener() {
            @Override
            public void onVideoAdLoadSuccess(String placementId) {
                Log.d("lance", "------onVideoAdLoadSuccess------$placementId");
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("scene_id", "");
                hashMap.put("scene_desc", "");
                if (windRewardedVideoAd != null && windRewardedVideoAd.isReady()) {
                    windRewardedVideoAd.show(mactivity, hashMap);
                } else {
                    Log.d("lance", "------Ad is not Ready------");
                }
            }

            @Override
            public void onVideoAdLoadError(WindMillError error, String placementId) {
                Log.d("lance", "------onVideoAdLoadError------" + error + "---------" + placementId);
            }

            @Override
            public void onVideoAdPlayStart(AdInfo item) {
                Log.d("lance", "------onVideoAdPlayStart------" + item.getPlacementId());
            }

            @Override
            public void onVideoAdPlayError(WindMillError error, String placementId) {
                Log.d("lance", "------onVideoAdPlayError------" + error + "---------" + placementId);
            }

            @Override
            public void onVideoAdPlayEnd(AdInfo item) {
                Log.d("lance", "------onVideoAdPlayEnd------" + item.getPlacementId());
            }

            @Override
            public void onVideoAdClicked(AdInfo item) {
                Log.d("lance", "------onVideoAdClicked------" + item.getPlacementId());
            }

            @Override
            public void onVideoAdClosed(AdInfo item) {
                Log.d("lance", "------onVideoAdClosed------" + item.getPlacementId());
            }

            @Override
            public void onVideoRewarded(AdInfo item, WMRewardInfo reward) {
                // Calls reward.toString() and item.getPlacementId() directly, so both callback
                // arguments must be non-null here.
                Log.d("lance", "------onVideoRewarded------" + reward.toString() + ":" + item.getPlacementId());

                // Only an isecpm of exactly "1" sends the eCPM report. A null isecpm makes equals
                // throw before the page callback below runs.
                if (jsbean.getIsecpm().equals("1")) {
                    printShowInfo(item, reward.getTrans_id(), jsbean, loadEcpm, reward.isReward(),uniqueUUID);
                }
                // extend is turned into text and then JSON-encoded, so JavaScript gets a quoted,
                // escaped string literal. For example, extend 7 becomes callback("7"), and a null
                // extend becomes callback("null").
                String extendArg = new Gson().toJson(String.valueOf(jsbean.getExtend()));
                mWebView.evaluateJavascript("callback(" + extendArg + ")", null);
            }
        });
        windRewardedVideoAd.loadAd();
    }

    /**
     * Passes its arguments unchanged to logEcpmInfo.
     */
    private void printShowInfo(
            AdInfo item,
            String trans_id,
            JSAdBean jsbean, String mLoadEcpm, boolean reward,UUID uuid
    ) {

        logEcpmInfo(item, trans_id, jsbean, mLoadEcpm, reward,uuid);

    }

    /**
     * Refetches user info to get the current vi, then builds an ECPMBean for the shown ad. It
     * serializes the bean with Gson and encrypts it with AesUtil.cbcEncode. The result is
     * URL-encoded, then Base64-encoded, and sent through postECPM.
     */
    private void logEcpmInfo(
            AdInfo item,
            String trans_id,
            JSAdBean jsbean, String mLoadEcpm, boolean reward,UUID uuid
    ) {

        String token = LocalDataConfigImpl.getLocalDataConfigImpl().getString("token", "");
        RetrofitManager.getInstance().getApiService().getUserInfo(token).subscribeOn(
                        Schedulers.io()
                ).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseDataBaseBean<NewLoginBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseDataBaseBean<NewLoginBean> responseDataBaseBean) {

                        if (responseDataBaseBean.getCode() == 1) {
                            LocalDataConfigImpl.getLocalDataConfigImpl().setString("vi", responseDataBaseBean.getData().getUserinfo().getVi());
                            ECPMBean ECPMinfo = new ECPMBean();
                            // The ${...} text is a literal in Java and is logged as written, not
                            // filled in.
                            Log.d("lance", "------onVideoAdLoadSuccess------${item.geteCPM()}");
                            ECPMinfo.setEcpm(item.geteCPM());
                            ECPMinfo.setPrime_rit(item.getPlacementId());
                            // Whole Unix seconds as text; for example, 5123 ms becomes "5".
                            // postECPM sends this same string outside the encrypted body.
                            ECPMinfo.setTime(System.currentTimeMillis() / 1000 + "");
                            ECPMinfo.setTrans_id(trans_id);
                            ECPMinfo.setUser_id(jsbean.getUserid());
                            // The eCPM captured when the ad source loaded, kept apart from the
                            // eCPM of the ad that was shown, set above.
                            ECPMinfo.setLoadEcpm(mLoadEcpm);
                            ECPMinfo.setReward(reward);
                            ECPMinfo.setAd_uuid(uuid.toString());
                            Gson gson = new Gson();
                            String json = gson.toJson(ECPMinfo);
                            // Reads the vi saved just above from this same response, so the value
                            // from AesUtil.decodeString matches the server's current vi.
                            String sign = AesUtil.decodeString(LocalDataConfigImpl.getLocalDataConfigImpl().getString("vi", ""));
                            String str = null;
                            try {
                                // If encryption or URL-encoding throws, the method returns and
                                // nothing is posted.
                                str = URLEncoder.encode(AesUtil.cbcEncode(sign, json), "UTF-8");
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            }
                            // Base64 is applied on top of the URL-encoded ciphertext, so decoding
                            // must undo Base64, then URL encoding, then AES, in that order.
                            str = Base64.getEncoder().encodeToString(str.getBytes(StandardCharsets.UTF_8));
                            postECPM(str, ECPMinfo.getTime(), jsbean.getExtend());
                        } else {
                            ToastUtils.showToastLong(mContext, responseDataBaseBean.getMsg());
                            UtilBox.postRecordError(mContext, responseDataBaseBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        UtilBox.postRecordError(mContext, String.valueOf(e.getMessage()));
                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }

    /**
     * Wraps the encoded payload and its time into SendEcpmBean and posts it. A code 1 reply needs
     * nothing more; other codes show the message and record it, and failures are recorded through
     * mactivity.
     */
    private void postECPM(String m, String time, String extend) {
        SendEcpmBean sendEcpmBean = new SendEcpmBean();
        sendEcpmBean.setM(m);
        sendEcpmBean.setTime(time);
        Log.d("提交奖励", "---------------提交-------------");
        RetrofitManager.getInstance().getApiService().postEcpm(sendEcpmBean).subscribeOn(
                        Schedulers.io()
                ).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseDataBaseBean<EcpmInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseDataBaseBean<EcpmInfo> responseDataBaseBean) {
                        if (responseDataBaseBean.getCode() == 1) {


                        } else {
                            ToastUtils.showToastLong(mContext, responseDataBaseBean.getMsg());
                            UtilBox.postRecordError(mContext, responseDataBaseBean.getMsg());
                        }
                    }


                    @Override
                    public void onError(Throwable e) {
                        UtilBox.postRecordError(mactivity, String.valueOf(e.getMessage()));
                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }


    /**
     * Answers the page with resultRewardArrived({code:1,msg:"success"}) without showing any ad.
     * The page must define that global function.
     */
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


}
