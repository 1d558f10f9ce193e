/*
 * Starts the app's services when the process is created: it records the application and activity
 * references other code reads statically, then starts the ad, crash, analytics and HTTP setup in
 * initValue. On a first launch that setup is skipped in onCreate and runs only when a
 * FirstCloseBeen event with the matching message arrives over EventBus. initValue runs two
 * asynchronous chains side by side. One starts the CSJ ad SDK, then DJXHolder and DPHolder. The
 * other fetches the system config, then the ad switch, before starting WindMill and Umeng. HTTP
 * and screen-adaptation settings are applied at once.
 */
package com.galraro.xinke

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.multidex.MultiDexApplication
import com.ansen.http.entity.HttpConfig
import com.ansen.http.net.HTTPCaller
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.stub.activity.Stub_Activity
import com.bytedance.sdk.openadsdk.stub.activity.Stub_SingleTask_Activity
import com.bytedance.sdk.openadsdk.stub.activity.Stub_SingleTask_Activity_T
import com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Activity
import com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Activity_T
import com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Landscape_Activity
import com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Portrait_Activity
import com.galraro.xinke.bean.ResponseDataBaseBean
import com.galraro.xinke.bus.Bus
import com.galraro.xinke.bus.event.DJXStartEvent
import com.galraro.xinke.model.MySelfInfo
import com.galraro.xinke.netword.RetrofitManager
import com.galraro.xinke.newactivity.bean.FirstCloseBeen
import com.galraro.xinke.newactivity.bean.ShowAdEntity
import com.galraro.xinke.newactivity.bean.SysConfigBean
import com.galraro.xinke.util.SharedPreferencesUtils
import com.galraro.xinke.util.ToastUtils
import com.galraro.xinke.util.UmInitConfig
import com.galraro.xinke.util.UtilBox
import com.galraro.xinke.utils.CsjAdHolder
import com.galraro.xinke.utils.DJXHolder
import com.galraro.xinke.utils.LocalDataConfigImpl
import com.galraro.xinke.video.utils.DPHolder
import com.ss.android.downloadlib.activity.JumpKllkActivity
import com.ss.android.downloadlib.activity.TTDelegateActivity
import com.ss.android.downloadlib.addownload.compliance.AppDetailInfoActivity
import com.ss.android.downloadlib.addownload.compliance.AppPrivacyPolicyActivity
import com.ss.android.socialbase.appdownloader.view.DownloadTaskDeleteActivity
import com.ss.android.socialbase.appdownloader.view.JumpUnknownSourceActivity
import com.tencent.bugly.Bugly
import com.umeng.commonsdk.UMConfigure
import com.windmill.sdk.WindMillAd
import com.windmill.sdk.WindMillConsentStatus
import com.windmill.sdk.WindMillUserAgeStatus
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference
import me.jessyan.autosize.AutoSizeConfig
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Extends MultiDexApplication, so it must be the application class named in the manifest for
 * onCreate and the lifecycle callbacks to run.
 */
class App : MultiDexApplication() {
    /**
     * Created in onCreate before any read; it is null until then.
     */
    var sharedPreferencesUtils: SharedPreferencesUtils? = null

    /**
     * instance and context are assigned first because initValue and its callbacks read them. The
     * lifecycle callbacks are registered before any activity can be created.
     */
    override fun onCreate() {
        super.onCreate()
        instance = this
        context = this
        Log.e("初始化广告", "开始APP")
        registerActivityLifecycleCallbacks(DemoLife())
        sharedPreferencesUtils = SharedPreferencesUtils(this)
        LocalDataConfigImpl.init(this, "local_data_cache")
        MySelfInfo.getInstance().setmContext(this)
        // The default of true means a missing "firstLaunch" value counts as a first launch, so
        // initValue is deferred. Whatever later stores false lets the next cold start run
        // initValue here directly.
        val isFirstLaunch =
            sharedPreferencesUtils!!.getParam("firstLaunch", true) as Boolean
        if (!isFirstLaunch) {
            initValue()
        }
        // Registration makes onGetMessage reachable; without it the deferred initValue never runs
        // on a first launch.
        EventBus.getDefault().register(this)
    }

    /**
     * Delivered on the main thread; only a message equal to this exact text triggers
     * initialization, and any other FirstCloseBeen is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetMessage(message: FirstCloseBeen) {
        if (message.message == "刷新初始化") {
            initValue()
        }
    }

    /**
     * Returns before either asynchronous chain finishes; only the HttpConfig and AutoSize steps
     * are done on return. Calling it again repeats every SDK start.
     */
    fun initValue() {
        //bugly崩溃收集
        Bugly.init(instance, "YOUR_BUGLY_APP_ID", false)
        // 初始化广告
        CsjAdHolder.init(DemoConst.SITE_ID, instance, object : TTAdSdk.Callback {
            // DJXHolder is started only after the CSJ SDK reports success, and DPHolder.init is
            // called right after, without waiting for DJXHolder's callback.
            override fun success() {
                Log.e("初始化广告", "CsjAdHolder init success")
                // Both outcomes send a DJXStartEvent carrying the flag on Bus, while the EventBus
                // string is posted only on success.
                DJXHolder.init(instance) { success: Boolean ->
                    if (success) {
                        EventBus.getDefault().post("初始化成功")
                    } else {
                        Log.e("初始化广告", "初始化失败")
                    }
                    Bus.getInstance()
                        .sendEvent(DJXStartEvent(success))
                }
                DPHolder.init(instance)
            }

            // On failure only a log is written: DJXHolder and DPHolder are not started and no
            // DJXStartEvent is sent.
            override fun fail(code: Int, msg: String?) {
                Log.e("初始化广告", "CsjAdHolder init fail: $code, $msg")
            }
        })
        // Written in the sysConfig onNext before the ad-switch request is made, so the nested
        // observer reads the value that response supplied.
        var sigmobappid: String? = ""
        // The request runs on the IO scheduler and its results are delivered on the main thread,
        // so the toast and SDK calls below run there.
        RetrofitManager.getInstance().apiService.getsysConfig().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseDataBaseBean<SysConfigBean>> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(sysConfig: ResponseDataBaseBean<SysConfigBean>) {
                    // A code of 1 counts as success; any other code shows the server's msg and
                    // records it as an error, and no WindMill or Umeng setup happens.
                    if (sysConfig.code == 1) {
                        sigmobappid = sysConfig.data.sigmob_appid
                        // The ad switch is fetched only after a successful config, because the
                        // WindMill start needs the app id from it.
                        RetrofitManager.getInstance().apiService.getShowAd().subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(object :
                                Observer<ResponseDataBaseBean<ShowAdEntity>> {
                                override fun onSubscribe(d: Disposable) {}
                                override fun onNext(showAd: ResponseDataBaseBean<ShowAdEntity>) {
                                    // WindMill is started only when init_ad is 1; the user and
                                    // consent settings are applied before startWithAppId.
                                    if (showAd.data.init_ad == 1) {
                                        val sdkManager: WindMillAd = WindMillAd.sharedAds()
                                        sdkManager.setUserAge(18)
                                        sdkManager.setAdult(true)
                                        sdkManager.setPersonalizedAdvertisingOn(true)
                                        sdkManager.setIsAgeRestrictedUser(
                                            WindMillUserAgeStatus.WindAgeRestrictedStatusNO
                                        )
                                        sdkManager.setUserGDPRConsentStatus(
                                            WindMillConsentStatus.ACCEPT
                                        )
                                        sdkManager.startWithAppId(context, sigmobappid)
                                    }
                                }

                                // A failed ad-switch request is only logged, so WindMill is never
                                // started in that case.
                                override fun onError(e: Throwable) {
                                    Log.e("报错", e.message.toString())
                                }

                                override fun onComplete() {}
                            })
                        /**
                         * 上传用户平台信息
                         */
                        val map: MutableMap<String, String> =
                            HashMap()
                        // This runs right after the ad-switch request is sent, not after its
                        // reply, so the custom map is set whether or not WindMill is later
                        // started.
                        map["user_source"] = "ziying"
                        WindMillAd.sharedAds().initCustomMap(map)
                        UMConfigure.setLogEnabled(true)
                        // Umeng is pre-initialized with the key from the config response before
                        // UmInitConfig completes its setup.
                        UMConfigure.preInit(
                            applicationContext,
                            sysConfig.data.youmeng_appkey,
                            "ziying"
                        )
                        UmInitConfig().UMinit(applicationContext)
                    } else {
                        ToastUtils.showToastLong(context, sysConfig.msg)
                        UtilBox.postRecordError(context, sysConfig.msg)
                    }
                }

                // A network or parsing failure is recorded without a toast, and none of the SDKs
                // in this chain are started.
                override fun onError(e: Throwable) {
                    UtilBox.postRecordError(context, e.message.toString())
                }

                override fun onComplete() {}
            })
        // Built and set synchronously, so HTTPCaller has this configuration as soon as initValue
        // returns.
        val httpConfig = HttpConfig()
        httpConfig.setAgent(true)
        httpConfig.setDebug(true)
        httpConfig.setTagName("ansen")
        httpConfig.addCommonField("pf", "android")
        httpConfig.addCommonField("version_code", "1")
        HTTPCaller.getInstance().setHttpConfig(httpConfig)

        // 配置外部适配信息，取消 SDK 页面的适配
        AutoSizeConfig.getInstance().externalAdaptManager
            .addCancelAdaptOfActivity(Stub_Activity::class.java)
            .addCancelAdaptOfActivity(Stub_SingleTask_Activity::class.java)
            .addCancelAdaptOfActivity(Stub_SingleTask_Activity_T::class.java)
            .addCancelAdaptOfActivity(Stub_Standard_Activity::class.java)
            .addCancelAdaptOfActivity(Stub_Standard_Activity_T::class.java)
            .addCancelAdaptOfActivity(Stub_Standard_Landscape_Activity::class.java)
            .addCancelAdaptOfActivity(Stub_Standard_Portrait_Activity::class.java)
            .addCancelAdaptOfActivity(AppPrivacyPolicyActivity::class.java)
            .addCancelAdaptOfActivity(AppDetailInfoActivity::class.java)
            .addCancelAdaptOfActivity(TTDelegateActivity::class.java)
            .addCancelAdaptOfActivity(JumpKllkActivity::class.java)
            .addCancelAdaptOfActivity(DownloadTaskDeleteActivity::class.java)
            .addCancelAdaptOfActivity(JumpUnknownSourceActivity::class.java)
    }

    /**
     * Keeps two weak references: the most recently created activity and the most recently resumed
     * one. Weak references let those activities be collected after they are destroyed.
     */
    class DemoLife : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            // This is the last activity created, which may no longer be visible once another one
            // has only been resumed.
            App.weakTopActivity = WeakReference(activity)
        }

        override fun onActivityResumed(activity: Activity) {
            App.weakTopRunningActivity = WeakReference(activity)
        }

        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }

    /**
     * instance and context are assigned in onCreate; the weak activity references are assigned
     * only once the first activity is created or resumed.
     */
    companion object {
        @Volatile
        lateinit var instance: Application

        @Volatile
        lateinit var weakTopActivity: WeakReference<Activity>

        @Volatile
        lateinit var weakTopRunningActivity: WeakReference<Activity>

        @Volatile
        lateinit var context: Context

        /**
         * Returns null once the referenced activity has been garbage-collected.
         */
        val topActivity: Activity?
            get() = weakTopActivity.get()

        // 最近一次 resume 的 Activity，尚未有 Activity resume 时为 null
        val topRunningActivity: Activity?
            get() = if (::weakTopRunningActivity.isInitialized) weakTopRunningActivity.get() else null

        private const val TAG = "App"
    }
}
