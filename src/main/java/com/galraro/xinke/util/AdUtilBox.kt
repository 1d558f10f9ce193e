/*
 * Runs the app's ad and reward flows from a red-pack dialog: the user can log in, claim an
 * ordinary reward, or watch a rewarded video for a larger one, and interstitials are shown after
 * most of these paths. The rewarded path goes newDia → getJiLiGuanggao (placement type "4") →
 * goGuanggao (refreshes the stored "vi") → goADjili (loads and shows the video) → printShowInfo →
 * logEcpmInfo → postECPM, which returns the earned gold through the callback as code 100. Every
 * flow shares one loading dialog in mDialog, and any ad callback that fires may dismiss and null
 * it. The red-pack dialog and the current ad objects also live in companion fields, so newDia must
 * run before anything that dismisses redpack.
 */
package com.galraro.xinke.util

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.PopupWindow
import com.galraro.xinke.bean.Const
import com.galraro.xinke.bean.ResponseDataBaseBean
import com.galraro.xinke.model.MySelfInfo
import com.galraro.xinke.netword.RetrofitManager
import com.galraro.xinke.newactivity.NewLoginActivity
import com.galraro.xinke.newactivity.bean.ECPMBean
import com.galraro.xinke.newactivity.bean.EcpmInfo
import com.galraro.xinke.newactivity.bean.GuangGaoBean
import com.galraro.xinke.newactivity.bean.NewLoginBean
import com.galraro.xinke.newactivity.bean.SendEcpmBean
import com.galraro.xinke.newactivity.util.AesUtil
import com.galraro.xinke.newactivity.util.DialogRedPack
import com.galraro.xinke.utils.LocalDataConfigImpl
import com.galraro.xinke.view.DialogNewRedPack
import com.google.gson.Gson
import com.windmill.sdk.WMAdSourceStatusListener
import com.windmill.sdk.WindMillError
import com.windmill.sdk.base.WMAdapterError
import com.windmill.sdk.interstitial.WMInterstitialAd
import com.windmill.sdk.interstitial.WMInterstitialAdListener
import com.windmill.sdk.interstitial.WMInterstitialAdRequest
import com.windmill.sdk.models.AdInfo
import com.windmill.sdk.reward.WMRewardAd
import com.windmill.sdk.reward.WMRewardAdListener
import com.windmill.sdk.reward.WMRewardAdRequest
import com.windmill.sdk.reward.WMRewardInfo
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.util.Base64
import java.util.HashMap
import java.util.UUID

/**
 * Holds no instance state; every member lives in the companion object and is called statically.
 */
class AdUtilBox{
    companion object{
        /**
         * Loading dialog shared by all flows. Each flow assigns a new one, and the first callback
         * that finds it showing dismisses it and sets it to null, so later callbacks see null and
         * skip.
         */
        protected var mDialog: Dialog? = null
       /**
        * Set only by newDia. goDismiss, getPutong and the goGuanggao callback dismiss it, and the
        * last two use !!, so they rely on newDia having run first.
        */
       var redpack: DialogNewRedPack? = null
                /**
                 * Replaced on each goADjili call. The reward listener reads it back to check
                 * isReady before showing.
                 */
                var windRewardedVideoAd: WMRewardAd? = null
                /**
                 * Replaced on each getCP call. The interstitial listener reads it back to check
                 * isReady before showing.
                 */
                var windInterstitialAd: WMInterstitialAd? = null

        /**
         * Does nothing until newDia has created the red-pack dialog.
         */
        fun goDismiss(){
                if (redpack!=null){
                    redpack!!.dismiss()
                }
        }
        /**
         * Builds the red-pack dialog and wires its three actions. If the dialog is dismissed
         * without any action, an interstitial is loaded through getCP. The login action opens
         * NewLoginActivity with request code 200, so the calling activity gets the result in
         * onActivityResult.
         */
        fun newDia(context: Activity, islogin :Boolean, callback: Callback?){
            // Captured by both listeners. Each action sets it before doing anything, so a later
            // dismiss of the red-pack (as getPutong does) does not start a second interstitial
            // from the dismiss listener.
            var isCP=false
            redpack= DialogNewRedPack(context, "", islogin, object : DialogNewRedPack.setOnDialogClickListener {
                override fun goLogin(v: View) {
                    isCP = true
                    context.startActivityForResult(Intent(context, NewLoginActivity::class.java), 200)
                }
                override fun goPuTong(v: View) { isCP = true; getPutong(context, callback) }
                override fun goDouble(v: View) { isCP = true; getJiLiGuanggao(context, callback) }
                override fun onfinishClick(v: View) {}
            })



            // redpack was assigned just above, so this check always passes here.
            if (redpack!=null)
                redpack!!.setOnDismissListener(object : PopupWindow.OnDismissListener {
                    override fun onDismiss() {
                        if(!isCP)
                            getCP(context)
                    }
                })




        }
        /**
         * Besides the codes in the note below, this file also sends 100 (num holds the gold string
         * from postECPM), 20002 (ordinary claim succeeded) and 20003 (the xinrenfuli reward video
         * closed after a reward).
         */
        @Deprecated("")
        interface InitCallback {
            //加载广告回调 it 1 关闭 0成功 3福利激励 4解锁成功回调 5 新人福利
            fun success(it :Int,num : String)
        }
        /**
         * Being a fun interface, Callback can be passed as a lambda, and it keeps the single
         * success(Int, String) method inherited from InitCallback.
         */
        fun interface Callback :InitCallback

        /**
         * First step of the doubled-reward path. It shows the loading dialog and asks the server
         * for the type "4" placement. On success it leaves the dialog showing for goGuanggao to
         * dismiss. On any failure it dismisses the dialog and records the error.
         */
        private fun getJiLiGuanggao(context: Activity, callback: Callback?){
            mDialog = null
            mDialog = CustomProgressDialog.createLoadingDialog(context, "")
            mDialog!!.show()
           val apiService = RetrofitManager.getInstance().getApiService()
            apiService.getguanggaowei("4", Const.GuanggaoweiC).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object :
                    Observer<ResponseDataBaseBean<GuangGaoBean>> {
                    // Network failures are only recorded; the user sees no toast and the callback
                    // gets no code.
                    override fun onError(e: Throwable) {
                        if (mDialog != null) {
                            if (mDialog!!.isShowing) {
                                mDialog!!.dismiss()
                                mDialog = null
                            }
                        }
                        UtilBox.postRecordError(context, e.message.toString())
                    }

                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(it: ResponseDataBaseBean<GuangGaoBean>) {
                        // Code 1 is the success value in every server response handled here; on
                        // success, data is expected to be present.
                        if (it.code == 1) {
                            goGuanggao(it.data!!.guanggaoweiid,context,callback)
                        } else {
                            if (mDialog != null) {
                                if (mDialog!!.isShowing) {
                                    mDialog!!.dismiss()
                                    mDialog = null
                                }
                            }
                            ToastUtils.showToastLong(context, it.msg)
                            UtilBox.postRecordError(context, it.msg)
                        }

                    }
                })

        }
        /**
         * Fetches the user's info with the stored token and saves the server's "vi" before
         * starting the video. goADjili signs its request with the user id plus that stored vi, so
         * the order of these two calls matters. The scene passed is "xinrenfuli" with an empty
         * sid.
         */
        private fun goGuanggao(guanggaoweiid: String, context: Activity, callback: Callback?){
            val apiService = RetrofitManager.getInstance().getApiService()
            val token = LocalDataConfigImpl.getLocalDataConfigImpl().getString("token", "")
            apiService.getUserInfo(
               token
            ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseDataBaseBean<NewLoginBean>> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onError(e: Throwable) {
                        if (mDialog != null) {
                            if (mDialog!!.isShowing) {
                                mDialog!!.dismiss()
                                mDialog = null
                            }
                        }
                        UtilBox.postRecordError(context, e.message.toString())

                    }

                    override fun onComplete() {
                    }

                    // Whatever the result, the loading dialog from getJiLiGuanggao is closed here.
                    override fun onNext(it: ResponseDataBaseBean<NewLoginBean>) {
                        if (mDialog != null) {
                            if (mDialog!!.isShowing) {
                                mDialog!!.dismiss()
                                mDialog = null
                            }
                        }
                        if (it.code == 1) {
                            // Locals shared across calls of the inner callback. They pair the
                            // close event (code 5) with the gold amount (code 100), which come
                            // from separate asynchronous paths.
                            var goldnum=""
                            var closed=false
                            LocalDataConfigImpl.getLocalDataConfigImpl().setString("vi",it.data!!.userinfo.vi)
                            goADjili(it.data!!.userinfo.id,context,guanggaoweiid,"xinrenfuli","",object :
                                Callback {
                                override fun success(it: Int,num : String) {
                                    if (it == 100){
                                        goldnum=num
                                    }
                                    // Code 5 arrives on close of the xinrenfuli scene, and only
                                    // when rewarded.
                                    if(it == 5 ){
                                        redpack!!.dismiss()
                                        callback?.success(20003,"")
                                        closed=true
                                    }
                                    // The red-pack dialog waits for both the close and the gold,
                                    // whichever of codes 5 and 100 arrives last.
                                    if(closed && goldnum!=""){
                                        // Example: code 100 with "30" arrives first, so goldnum is
                                        // "30" and closed is false, and nothing is shown yet. Code
                                        // 5 then dismisses the red-pack, sends 20003, sets closed,
                                        // and the dialog opens with "30". If the gold is "0", no
                                        // dialog is shown.
                                        if (goldnum=="0")
                                            return
                                        DialogRedPack(context,goldnum,object :DialogRedPack.setOnDialogClickListener{

                                        } )

                                    }
                                }
                            })


                        } else {
                            if (mDialog != null) {
                                if (mDialog!!.isShowing) {
                                    mDialog!!.dismiss()
                                    mDialog = null
                                }
                            }
                            ToastUtils.showToastLong(context, it.msg)
                            UtilBox.postRecordError(context, it.msg)
                        }

                    }
                })
        }
        /**
         * Ordinary claim. It shows the loading dialog and calls getXinRen. On code 1 it shows the
         * server message, closes the red-pack, sends 20002 and then starts an interstitial. On any
         * other code it only toasts, records and logs, and no interstitial follows.
         */
        private fun getPutong(context: Activity, callback: Callback?){
            mDialog = null
            mDialog = CustomProgressDialog.createLoadingDialog(context, "")
            mDialog!!.show()
            val apiService = RetrofitManager.getInstance().getApiService()
            apiService.getXinRen().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object :
                    Observer<ResponseDataBaseBean<String>> {
                    override fun onError(e: Throwable) {
                        if (mDialog != null) {
                            if (mDialog!!.isShowing) {
                                mDialog!!.dismiss()
                                mDialog = null
                            }
                        }
                        UtilBox.postRecordError(context, e.message.toString())

                    }

                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(it: ResponseDataBaseBean<String>) {
                        if (mDialog != null) {
                            if (mDialog!!.isShowing) {
                                mDialog!!.dismiss()
                                mDialog = null
                            }
                        }
                        // redpack!! relies on newDia having created the dialog before this button
                        // could be pressed.
                        if (it.code == 1) {
                            ToastUtils.showToastLong(context, it.msg)
                                redpack!!.dismiss()
                                callback?.success(20002,"")



                            //普通抽插
                            getCP(context)
                        }
                        else{
                            ToastUtils.showToastLong(context,it.msg)
                            UtilBox.postRecordError(context,it.msg)
                            Log.e("网络请求",it.msg)
                        }

                    }
                })
        }

            /**
             * Interstitial flow. It shows the loading dialog and fetches the type "3" placement.
             * It then builds a request with the user id and a fresh ad UUID, shows the ad as soon
             * as it is ready, and reports the close to the server for logged-in users. It is also
             * called after each rewarded video closes or fails to load, and after the red-pack is
             * dismissed without any action.
             */
            fun getCP(context : Activity){
                mDialog = null
                mDialog = CustomProgressDialog.createLoadingDialog(context, "")
                mDialog!!.show()
                val apiService = RetrofitManager.getInstance().getApiService()
                apiService.getguanggaowei("3",Const.GuanggaoweiC).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(object :
                        Observer<ResponseDataBaseBean<GuangGaoBean>> {
                        override fun onError(e: Throwable) {
                            if (mDialog != null) {
                                if (mDialog!!.isShowing) {
                                    mDialog!!.dismiss()
                                    mDialog = null
                                }
                            }
                            UtilBox.postRecordError(context, e.message.toString())

                        }

                        override fun onComplete() {
                        }

                        override fun onSubscribe(d: Disposable) {
                        }

                        override fun onNext(it: ResponseDataBaseBean<GuangGaoBean>) {
                            if (it.code == 1) {
                                // Sent as ad_uuid in the request and reused in the close report,
                                // so both carry the same value; the report's trans id becomes
                                // "chaping_" followed by it.
                                val uniqueUUID = UUID.randomUUID()
                                val options: MutableMap<String, Any> = HashMap()
                                options["user_id"] = MySelfInfo.getInstance().uid.toString()
                                options["ad_uuid"] = uniqueUUID.toString()
                                val request: WMInterstitialAdRequest = WMInterstitialAdRequest(it.data!!.guanggaoweiid,MySelfInfo.getInstance().uid.toString(),options)
                                windInterstitialAd = WMInterstitialAd(context, request)
                                // Every listener method dismisses the loading dialog, because any
                                // one of them may be the first to fire for a given ad.
                                windInterstitialAd!!.setInterstitialAdListener(object : WMInterstitialAdListener{
                                    override fun onInterstitialAdLoadSuccess(placementId: String?) {
                                        if (mDialog != null) {
                                            if (mDialog!!.isShowing) {
                                                mDialog!!.dismiss()
                                                mDialog = null
                                            }
                                        }
                                        Log.d("lance", "------onInterstitialAdLoadSuccess------" + placementId)
                                        val playOptions = HashMap<String, String>()
                                        // The ad is shown straight after loading, with no extra
                                        // options; if it is not ready, the event is only logged.
                                        if (windInterstitialAd != null && windInterstitialAd!!.isReady()) {
                                            windInterstitialAd!!.show(context, playOptions)
                                        } else {
                                            Log.d("lance", "------Ad is not Ready------")
                                        }
                                    }

                                    override fun onInterstitialAdPlayStart(adInfo: AdInfo?) {
                                        if (mDialog != null) {
                                            if (mDialog!!.isShowing) {
                                                mDialog!!.dismiss()
                                                mDialog = null
                                            }
                                        }
                                        Log.d("lance", "------onInterstitialAdPlayStart------" + adInfo!!.placementId)
                                    }

                                    override fun onInterstitialAdPlayEnd(adInfo: AdInfo?) {
                                        if (mDialog != null) {
                                            if (mDialog!!.isShowing) {
                                                mDialog!!.dismiss()
                                                mDialog = null
                                            }
                                        }
                                        Log.d("lance", "------onInterstitialAdPlayEnd------" + adInfo!!.placementId)
                                    }

                                    override fun onInterstitialAdClicked(adInfo: AdInfo?) {
                                        if (mDialog != null) {
                                            if (mDialog!!.isShowing) {
                                                mDialog!!.dismiss()
                                                mDialog = null
                                            }
                                        }
                                        Log.d("lance", "------onInterstitialAdClicked------" + adInfo!!.placementId)
                                    }

                                    override fun onInterstitialAdClosed(adInfo: AdInfo?) {
                                        if (mDialog != null) {
                                            if (mDialog!!.isShowing) {
                                                mDialog!!.dismiss()
                                                mDialog = null
                                            }
                                        }
                                        // Only logged-in users are reported. The report passes
                                        // scene "chaping", an empty sid and load eCPM, reward true
                                        // and a null callback, so this path never delivers code
                                        // 100.
                                        if (AppUtils.isLogin()) {
                                            printShowInfo(adInfo!!,"chaping_"+uniqueUUID.toString(),"chaping","","",true,uniqueUUID,context,null)
                                        }
                                        Log.d("lance", "------onInterstitialAdClosed------" + adInfo!!.placementId)
                                    }

                                    override fun onInterstitialAdLoadError(error: WindMillError?, placementId: String?) {
                                        if (mDialog != null) {
                                            if (mDialog!!.isShowing) {
                                                mDialog!!.dismiss()
                                                mDialog = null
                                            }
                                        }
                                        Log.d("lance", "------onInterstitialAdLoadError------" + error.toString() + ":" + placementId)
                                    }

                                    override fun onInterstitialAdPlayError(error: WindMillError?, placementId: String?) {
                                        if (mDialog != null) {
                                            if (mDialog!!.isShowing) {
                                                mDialog!!.dismiss()
                                                mDialog = null
                                            }
                                        }
                                    }
                                })
                                // Both listeners are set before loading starts, so every load and
                                // play event reaches them.
                                windInterstitialAd!!.loadAd()

                            } else {
                                if (mDialog != null) {
                                    if (mDialog!!.isShowing) {
                                        mDialog!!.dismiss()
                                        mDialog = null
                                    }
                                }
                                ToastUtils.showToastLong(context, it.msg)
                                UtilBox.postRecordError(context, it.msg)
                            }

                        }
                    })
            }

        /**
         * changjing fuli 福利激励 jiesuo 视频解锁 putong 普通激励
         */
        fun goADjili(id: Int?, context: Activity, guanggaoId: String, changjing: String, sid: String, callback: Callback){
            // Set in onVideoRewarded and read in onVideoAdClosed. The fuli, jiesuo and xinrenfuli
            // scenes get their close code only if the reward callback came first with isReward
            // true. Any other scene gets code 1 on close regardless.
            var rewarded = false
            mDialog = null
            mDialog = CustomProgressDialog.createLoadingDialog(context, "")
            mDialog!!.show()
            //广告随机id
            val uuid = UUID.randomUUID()
            // Filled by the ad-source listener when a source loads. It stays empty if no source
            // reported before the reward, and is then sent as an empty loadEcpm.
            var loadEcpm = ""
            // Drops the previous reward ad before a new one is built for this request.
            windRewardedVideoAd = null
            val options: MutableMap<String, Any> = HashMap()
            // Example: with id 42 and a stored vi of "abc", the sign is the MD5 of "42abc". If id
            // is null, Kotlin's toString gives "null", which is hashed instead.
            var sign = UtilBox.MD5(id.toString()+LocalDataConfigImpl.getLocalDataConfigImpl().getString("vi",""),"UTF-8")
            options["sign"] = sign
            options["channelid"] = "ziying"
            options["ad_uuid"] = uuid.toString()

            // The placement id comes from the server response, the user id from MySelfInfo, and
            // sign, channelid and ad_uuid travel as request options.
            val request: WMRewardAdRequest = WMRewardAdRequest(guanggaoId,MySelfInfo.getInstance().uid.toString(),options)
            windRewardedVideoAd = WMRewardAd(context, request)
            // Only onAdSourceLoadSuccess does anything here: it records the eCPM, and each later
            // success overwrites the earlier value.
            windRewardedVideoAd!!.setAdSourceStatusListener(object : WMAdSourceStatusListener{
                override fun onAdSourceBiddingStart(adInfo: AdInfo?) {
                }

                override fun onAdSourceBiddingSuccess(adInfo: AdInfo?) {
                }

                override fun onAdSourceBiddingFailed(adInfo: AdInfo?, errorMessage: WMAdapterError?) {
                }

                override fun onAdSourceLoadStart(adInfo: AdInfo?) {
                }

                override fun onAdSourceLoadSuccess(adInfo: AdInfo?) {
                    loadEcpm = adInfo!!.geteCPM()
                }

                override fun onAdSourceLoadFailed(adInfo: AdInfo?, errorMessage: WMAdapterError?) {
                }
            })
            windRewardedVideoAd!!.setRewardedAdListener(object :WMRewardAdListener{
                // Shows the video as soon as it has loaded, with an empty scene id and
                // description; the loading dialog is closed first.
                override fun onVideoAdLoadSuccess(placementId: String) {
                    if (mDialog != null) {
                        if (mDialog!!.isShowing) {
                            mDialog!!.dismiss()
                            mDialog = null
                        }
                    }
                    Log.d("lance", "------onVideoAdLoadSuccess------" + placementId)
                    val options = java.util.HashMap<String, Any>()
                    options["scene_id"] = ""
                    options["scene_desc"] = ""
                    if (windRewardedVideoAd != null && windRewardedVideoAd!!.isReady()) {
                        windRewardedVideoAd!!.show(context, options)
                    } else {
                        Log.d("lance", "------Ad is not Ready------")
                    }
                }

                override fun onVideoAdPlayStart(adInfo: AdInfo) {
                    Log.d("lance", "------onVideoAdPlayStart------" + adInfo.placementId)
                    if (mDialog != null) {
                        if (mDialog!!.isShowing) {
                            mDialog!!.dismiss()
                            mDialog = null
                        }
                    }
                }

                override fun onVideoAdPlayEnd(adInfo: AdInfo) {
                    Log.d("lance", "------onVideoAdPlayEnd------" + adInfo.placementId)
                    if (mDialog != null) {
                        if (mDialog!!.isShowing) {
                            mDialog!!.dismiss()
                            mDialog = null
                        }
                    }
                }

                override fun onVideoAdClicked(adInfo: AdInfo) {
                    Log.d("lance", "------onVideoAdClicked------" + adInfo.placementId)

                    if (mDialog != null) {
                        if (mDialog!!.isShowing) {
                            mDialog!!.dismiss()
                            mDialog = null
                        }
                    }

                }

                // On close it always starts an interstitial, then maps the scene to a code.
                // Example: scene "jiesuo" after a reward gives 4, but without a reward nothing is
                // sent. Any scene not listed, such as "putong", gives 1 even without a reward.
                override fun onVideoAdClosed(adInfo: AdInfo) {
                    Log.d("lance", "------onVideoAdClosed------" + adInfo.placementId)
                    if (mDialog != null) {
                        if (mDialog!!.isShowing) {
                            mDialog!!.dismiss()
                            mDialog = null
                        }
                    }
                    // getCP replaces mDialog with its own loading dialog and starts its requests
                    // before the caller's callback runs.
                    getCP(context)
                    if (changjing == "fuli"){
                        if (rewarded){
                            callback!!.success(3,"")
                        }
                    }else if (changjing == "jiesuo"){
                        if (rewarded){
                            callback!!.success(4,"")
                        }
                    }
                    else if (changjing == "xinrenfuli"){
                        if (rewarded){
                            callback!!.success(5,"")
                        }
                    }
                    else {
                        callback!!.success(1,"")
                    }
                }

                // Stores the reward flag for the later close event, sends code 0, then starts the
                // server report. The report carries the callback, so code 100 with the gold
                // arrives later, after postECPM succeeds.
                override fun onVideoRewarded(adInfo: AdInfo, rewardInfo: WMRewardInfo) {
                    if (mDialog != null) {
                        if (mDialog!!.isShowing) {
                            mDialog!!.dismiss()
                            mDialog = null
                        }
                    }
                    Log.d("lance", "------onVideoRewarded------" + rewardInfo.toString() + ":" + adInfo.placementId)
                    rewarded = rewardInfo.isReward()
                    // Code 0 is sent whether or not isReward is true.
                    callback!!.success(0,"")

                    //发起网络请求 记录点点

                    printShowInfo(adInfo,rewardInfo.trans_id,changjing,sid,loadEcpm,rewardInfo.isReward(),uuid,context,callback)

                }

                // A load failure falls back to an interstitial, records the SDK message and shows
                // a fixed load-failure toast. The caller's callback gets no code on this path.
                override fun onVideoAdLoadError(error: WindMillError, placementId: String) {
                    Log.d("lance", "------onVideoAdLoadError------" + error.toString() + ":" + placementId)

                    if (mDialog != null) {
                        if (mDialog!!.isShowing) {
                            mDialog!!.dismiss()
                            mDialog = null
                        }
                    }
                    getCP(context)
                    UtilBox.postRecordError(context, error.getMessage())
                    ToastUtils.showToastLong(context,"广告加载失败");

                }

                // A play failure only closes the loading dialog: there is no callback, no
                // interstitial and no error record.
                override fun onVideoAdPlayError(error: WindMillError, placementId: String) {
                    Log.d("lance", "------onVideoAdPlayError------" + error.toString() + ":" + placementId)

                    if (mDialog != null) {
                        if (mDialog!!.isShowing) {
                            mDialog!!.dismiss()
                            mDialog = null
                        }
                    }

                }
            })
            // Loading starts only after both listeners are attached.
            windRewardedVideoAd!!.loadAd()

        }
             /**
              * Passes every argument unchanged to logEcpmInfo; the interstitial close and the
              * rewarded video both report through here.
              */
             fun printShowInfo(adInfo: AdInfo,transId: String,scene: String, sid: String, loadEcpm: String, reward: Boolean, uniqueUUID: UUID,context: Activity,callback: Callback?) {
                 logEcpmInfo(adInfo,transId,scene,sid,loadEcpm,reward,uniqueUUID,context,callback)
           }
                /**
                 * Refreshes the user's info to get the current vi, builds an ECPMBean from the ad
                 * info and arguments, and serialises it to JSON. It then encrypts the JSON with
                 * AES-CBC, using a key decoded from vi, URL-encodes the result as UTF-8,
                 * Base64-encodes that string, and hands it to postECPM. Failures are recorded and
                 * toasted, and nothing is posted.
                 */
                fun logEcpmInfo(adInfo: AdInfo,transId: String,scene: String,sid: String, loadEcpm: String, reward: Boolean, uniqueUUID: UUID,context: Activity,callback: Callback?) {
                    val apiService = RetrofitManager.getInstance().getApiService()
                    val token = LocalDataConfigImpl.getLocalDataConfigImpl().getString("token", "")
                    apiService.getUserInfo(
                        token
                    ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : Observer<ResponseDataBaseBean<NewLoginBean>> {
                            override fun onSubscribe(d: Disposable) {
                            }

                            override fun onError(e: Throwable) {
                                UtilBox.postRecordError(context, e.message.toString())
                            }

                            override fun onComplete() {
                            }

                            override fun onNext(it: ResponseDataBaseBean<NewLoginBean>) {
                                if (it.code == 1) {
                                    // A success code with no userinfo is treated like an expired
                                    // token: the user is logged out locally.
                                    if (it.data!!.userinfo == null) {
                                        MySelfInfo.getInstance().reset(context)
                                        return
                                    }
                                    // The fresh vi is saved before the encryption step below reads
                                    // it back, so the payload uses the key the server just sent.
                                    LocalDataConfigImpl.getLocalDataConfigImpl()
                                        .setString("vi", it.data!!.userinfo.vi)
                                    var info = ECPMBean()

                                    Log.d("lance", "------onVideoAdLoadSuccess------" + adInfo.geteCPM())
                                    // This is the eCPM reported by the shown ad at reward or close
                                    // time. loadEcpm, captured by the ad-source listener at load
                                    // time, is sent alongside it.
                                    info.ecpm = adInfo.geteCPM()
                                    info.prime_rit = adInfo.placementId
                                    // Whole seconds since the epoch as a string. Example: 12345678
                                    // ms becomes "12345".
                                    info.time = (System.currentTimeMillis() / 1000).toString()
                                    info.trans_id = transId

                                    info.user_id = MySelfInfo.getInstance().uid.toString()


                                    info.scene = scene
                                    info.ad_id = adInfo.networkPlacementId
                                    info.ad_network = adInfo.networkName
                                    // The sid given by the caller; goADjili paths from this file
                                    // pass an empty string.
                                    info.log_id = sid.toString()

                                    info.loadEcpm = loadEcpm
                                    info.reward = reward
                                    info.ad_uuid = uniqueUUID.toString()

                                    var gson: Gson = Gson()
                                    var json = gson.toJson(info)
                                    // The layers are, in order: Gson JSON, AES-CBC with the key
                                    // decoded from the stored vi, URL encoding in UTF-8, and then
                                    // Base64 of those UTF-8 bytes below.
                                    var m =
                                        URLEncoder.encode(
                                            AesUtil.cbcEncode(
                                                AesUtil.decodeString(
                                                    LocalDataConfigImpl.getLocalDataConfigImpl()
                                                        .getString("vi", "")
                                                ), json
                                            ), "UTF-8"
                                        )
                                    var base64 = Base64.getEncoder()
                                        .encodeToString(m.toByteArray(StandardCharsets.UTF_8))

                                    // The same time string goes both inside the encrypted payload
                                    // and in plain form in the posted bean.
                                    postECPM(base64, info.time, context,callback)

                                } else {
                                    ToastUtils.showToastLong(context, it.msg)
                                    UtilBox.postRecordError(context, it.msg)
                                }

                            }
                        })

                }

      /**
       * Posts the encoded payload with its time. On code 1 it passes the returned gold to the
       * callback as code 100. A null callback, as in interstitial reports, means the gold is not
       * delivered to anyone. Other codes are toasted and recorded.
       */
      private fun postECPM(cbcEncode: String?, time: String,context: Activity,callback: Callback?) {
         var bean = SendEcpmBean()
          // logEcpmInfo always passes the non-null Base64 string here.
          bean.m = cbcEncode!!
          bean.time = time
          Log.d("提交奖励","---------------提交-------------")

                RetrofitManager.getInstance().getApiService()
                    .postEcpm(bean).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(object :
                        Observer<ResponseDataBaseBean<EcpmInfo>> {
                        override fun onError(e: Throwable) {
                            UtilBox.postRecordError(context, e.message.toString())

                        }

                        override fun onComplete() {
                        }

                        override fun onSubscribe(d: Disposable) {
                        }

                        override fun onNext(it: ResponseDataBaseBean<EcpmInfo>) {
                            if (it.code == 1) {
                                if (callback != null) {
                                    callback!!.success(100,it.data!!.gold)
                                }
                            } else {
                                ToastUtils.showToastLong(context, it.msg)
                                UtilBox.postRecordError(context, it.msg)
                            }

                        }
                    })
            }
    }
}
