/*
 * Hosts the app's tabbed home screen. onCreate reads stored flags, records the device OAID, may
 * check for an update, refreshes the signed-in user and asks the server for the tab list. From
 * that list, fragment() builds one fragment per known class name and shows the one at position 1.
 * Tab taps and EventBus strings both change index and call replaces(), which hides the current
 * fragment and shows the chosen one. After the tabs load, newReward chooses between a new-user
 * red-pack dialog and getCP, which loads a WindMill interstitial; closing that ad reports its eCPM
 * through logEcpmInfo and postECPM. Every server call runs on the IO scheduler and delivers on the
 * main thread. A 4001 code or a missing userinfo clears the session through MySelfInfo.reset and
 * resetToken.
 */
package com.galraro.xinke

import android.app.Dialog
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galraro.xinke.bean.Const
import com.galraro.xinke.bean.ResponseDataBaseBean
import com.galraro.xinke.main.MyDramaDrawFragment
import com.galraro.xinke.main.MyVideoDrawFragment
import com.galraro.xinke.model.MySelfInfo
import com.galraro.xinke.netword.RetrofitManager
import com.galraro.xinke.newactivity.NewDramaDrawFragment1
import com.galraro.xinke.newactivity.NewFuliFragment
import com.galraro.xinke.newactivity.NewMyFragment
import com.galraro.xinke.newactivity.NewTheaterFragment
import com.galraro.xinke.newactivity.NewTheaterFragment1
import com.galraro.xinke.newactivity.TheaterFragment
import com.galraro.xinke.newactivity.WallPaperFragment
import com.galraro.xinke.newactivity.activity.TeenagersActivity
import com.galraro.xinke.newactivity.adapter.TableAdapter
import com.galraro.xinke.newactivity.bean.ECPMBean
import com.galraro.xinke.newactivity.bean.EcpmInfo
import com.galraro.xinke.newactivity.bean.GuangGaoBean
import com.galraro.xinke.newactivity.bean.NewLoginBean
import com.galraro.xinke.newactivity.bean.SendEcpmBean
import com.galraro.xinke.newactivity.bean.SysConfigBean
import com.galraro.xinke.newactivity.bean.TableBean
import com.galraro.xinke.newactivity.fragment.MyWebFragment
import com.galraro.xinke.newactivity.fragment.StoreFragment
import com.galraro.xinke.newactivity.fragment.ToolFragment
import com.galraro.xinke.newactivity.util.AesUtil
import com.galraro.xinke.newactivity.util.DialogRedPack
import com.galraro.xinke.newactivity.util.NetworkChangeReceiver
import com.galraro.xinke.util.AdUtilBox
import com.galraro.xinke.util.AppUsageHelper
import com.galraro.xinke.util.AppUtils
import com.galraro.xinke.util.CustomProgressDialog
import com.galraro.xinke.util.OaidHelper
import com.galraro.xinke.util.ToastUtils
import com.galraro.xinke.util.UpdateApkHelper
import com.galraro.xinke.util.UtilBox
import com.galraro.xinke.utils.LocalDataConfigImpl
import com.galraro.xinke.view.DialogNewRedPack
import com.galraro.xinke.view.DialogQSNName
import com.google.gson.Gson
import com.ss.ttvideoengine.AppInfo
import com.umeng.commonsdk.UMConfigure
import com.windmill.sdk.WindMillError
import com.windmill.sdk.interstitial.WMInterstitialAd
import com.windmill.sdk.interstitial.WMInterstitialAdListener
import com.windmill.sdk.interstitial.WMInterstitialAdRequest
import com.windmill.sdk.models.AdInfo
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date
import java.util.UUID
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Keeps the requested and shown tab, the fragment list, the loading dialog and the latest
 * interstitial as fields. The network callbacks share these fields, and all of those callbacks run
 * on the main thread.
 */
class MainActivity : FragmentActivity() {


    /**
     * Replaced on every getCP call. The listener reads this field rather than a local, so the ad
     * that is checked with isReady and shown is the one created most recently.
     */
    var windInterstitialAd: WMInterstitialAd? = null

    /**
     * Mirrors the stored "isqsn" flag. It is read again in onResume, so a change made on another
     * screen takes effect when the user returns here.
     */
    private var isqsn = false

    /**
     * Registered at the end of onCreate and unregistered in onDestroy. The two calls must stay
     * paired, because unregisterReceiver throws IllegalArgumentException for a receiver that is
     * not registered.
     */
    private val networkChangeReceiver = NetworkChangeReceiver()


    /**
     * Parsed from the raw resource on first access only. Later reads return the same
     * X509Certificate object.
     */
    val myCrt: X509Certificate by lazy {
        getCrt(
            R.raw.keep
        )
    }

    /**
     * Reads one X.509 certificate from a raw resource. use closes the stream whether
     * generateCertificate returns or throws. Content that is not a certificate makes the call
     * throw CertificateException.
     */
    private fun getCrt(raw: Int): X509Certificate {
        val certificateFactory = CertificateFactory.getInstance("X.509")
        resources.openRawResource(raw).use { it ->
            return certificateFactory.generateCertificate(it) as X509Certificate
        }
    }

    /**
     * Undoes both registrations from onCreate before super.onDestroy. After this, EventBus stops
     * delivering strings to the finished activity and the receiver is no longer held by the
     * system.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        unregisterReceiver(networkChangeReceiver)
        super.onDestroy()

    }

    /**
     * Receives plain String events on the main thread, which the view changes below require. Two
     * strings switch to tab 1 or tab 2, and two others toggle between the content area ll_count
     * and the no-network panel rl_wwl. Any other string is ignored. The tab cases expect adapter
     * to be set, which happens only in getinitTabs after the tab list arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(data: String) {
        if (data == "去看剧") {
            findViewById<LinearLayout>(R.id.ll_count).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_wwl).visibility = View.GONE
            // The adapter gets the new index before replaces runs, so the adapter and the shown
            // fragment (fragments[1] here) stay in step.
            index = 1
            adapter!!.setIndex(index)
            replaces()
        } else if (data == "无网络") {
            // The no-network case hides the whole tab area and shows rl_wwl. The network-back case
            // or either tab case reverses this.
            findViewById<RelativeLayout>(R.id.rl_wwl).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_count).visibility = View.GONE
        } else if (data == "有网络") {
            findViewById<RelativeLayout>(R.id.rl_wwl).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_count).visibility = View.VISIBLE
        } else if (data == "领金币") {
            findViewById<LinearLayout>(R.id.ll_count).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_wwl).visibility = View.GONE
            // Same steps as the first case, but the target is position 2, so fragments must hold
            // at least three entries.
            index = 2
            adapter!!.setIndex(index)
            replaces()
        }
    }

    /**
     * The content view is set before EventBus registration because onMessageEvent looks up views
     * by id. The receiver is registered last, after every view exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets content draw behind a transparent status bar, and asks for dark status-bar icons.
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR only takes effect from API 23 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //获取window的decorview
            val decorView = window.decorView
            //设置status bar
            decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            //根据上面设置是否对状态栏单独设置颜色
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // statusBarColor is only applied while FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set,
                // so the flag comes first.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                //设置状态栏颜色
                window.statusBarColor = Color.TRANSPARENT //设置状态背景色
            }
        }
        setContentView(R.layout.activity_main)
        EventBus.getDefault().register(this)
        // firstTimeBox holds the "yyyy-MM-dd" string that fragment() writes once DialogQSNName is
        // answered. It is empty before the first answer.
        isqsn = LocalDataConfigImpl.getLocalDataConfigImpl().getBoolean("isqsn", false)
        firstTimeBox =
            LocalDataConfigImpl.getLocalDataConfigImpl().getString("firstTimeBox", "").toString()
        val brand = Build.BRAND
        val model = Build.MODEL
        // The OAID step sits inside try, so any exception from OaidHelper or CallFromReflect is
        // only printed and onCreate carries on.
        try {
            //初始化Helper类
            val version =
                LocalDataConfigImpl.getLocalDataConfigImpl().getString("versioncode", "")
                    .toString()

            // This callback can run after onCreate has returned. It acts only on a non-empty oaid,
            // and then stores three values: "oaid", "oaidmd5" and "zid".
            val oids = OaidHelper(object : OaidHelper.AppIdsUpdater {
                override fun OnIdsAvalid(oaid: String?) {
                    if (!TextUtils.isEmpty(oaid)) {
                        oid = oaid.toString()
                        var ncy: String? = ""
                        var md5ncy: String? = ""
                        // "oaidmd5" is made in two steps: StringToMD5 over the oaid and the stored
                        // "versioncode", then MD5 over that result. Each step has its own try; if
                        // the first throws, ncy keeps its initial empty value and the second step
                        // still runs on it.
                        try {
                            ncy = UtilBox.StringToMD5(oid, version)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        try {
                            md5ncy = UtilBox.MD5(ncy, "UTF-8")
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        val zID: String? = UMConfigure.getUmengZID(this@MainActivity)
                        LocalDataConfigImpl.getLocalDataConfigImpl().setString("oaid", oid)
                        LocalDataConfigImpl.getLocalDataConfigImpl().setString("oaidmd5", md5ncy)
                        LocalDataConfigImpl.getLocalDataConfigImpl().setString("zid", zID)
                    }
                }
            }).CallFromReflect(this)
            Log.d("sigmob", "load oaid return value: $oids")

        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Brand and model are written again on every launch, so the stored values always match the
        // current device.
        LocalDataConfigImpl.getLocalDataConfigImpl().setString("brand", brand)
        LocalDataConfigImpl.getLocalDataConfigImpl().setString("model", model)
        // The update check runs only while "is_update" is false or has never been stored.
        if (!LocalDataConfigImpl.getLocalDataConfigImpl()
                .getBoolean("is_update", false)
        ) {
            getVersionCheck()
        }
        // setInfo refreshes the user only when AppUtils.isLogin() is true. initTabs then loads the
        // tab list, and its callback continues the start-up flow with fragment(), the daily dialog
        // and newReward.
        setInfo()
        initTabs()
        val filter = IntentFilter()
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE")

        registerReceiver(networkChangeReceiver, filter)
    }

    /**
     * Decides what the user sees after the tabs appear. When new_reward is "1", a signed-in user
     * whose is_new is "0" gets AdUtilBox.newDia(..., true, ...), any other signed-in user gets
     * getCP, and a signed-out user gets newDia(..., false, ...). When new_reward is anything else,
     * getCP runs directly. A config response with a code other than 1 only shows and records its
     * message.
     */
    private fun newReward() {
        RetrofitManager.getInstance().apiService.getsysConfig()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseDataBaseBean<SysConfigBean>> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(responseDataBaseBean: ResponseDataBaseBean<SysConfigBean>) {
                    // new_reward is compared as a string, so only the exact value "1" counts; a
                    // null value goes to getCP.
                    if (responseDataBaseBean.getCode() == 1) {
                        if (responseDataBaseBean.getData()!!.getNew_reward().equals("1")) {
                            if (AppUtils.isLogin()) {
                                val token = LocalDataConfigImpl.getLocalDataConfigImpl()
                                    .getString("token", "").toString()
                                // The user is fetched again here because is_new comes from that
                                // response, not from the cached MySelfInfo.
                                RetrofitManager.getInstance().apiService.getUserInfo(token)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(object :
                                        Observer<ResponseDataBaseBean<NewLoginBean>> {
                                        override fun onSubscribe(d: Disposable) {}
                                        override fun onNext(responseDataBaseBean: ResponseDataBaseBean<NewLoginBean>) {
                                            if (responseDataBaseBean.getCode() == 1) {

                                                // A success code without userinfo is handled like
                                                // code 4001: the session is cleared, and setInfo
                                                // checks AppUtils.isLogin again before making any
                                                // further request.
                                                if (responseDataBaseBean.getData()!!.getUserinfo() != null) {
                                                    if (responseDataBaseBean.getData()!!
                                                            .getUserinfo()!!.`is_new`()
                                                            .equals("0")
                                                    ) {
                                                        //新用户红包
                                                        AdUtilBox.newDia(this@MainActivity, true, null)
                                                    } else {
                                                        getCP()
                                                    }
                                                } else {
                                                    MySelfInfo.getInstance()
                                                        .reset(this@MainActivity)
                                                    RetrofitManager.getInstance().resetToken()
                                                    Log.e(
                                                        "网络请求",
                                                        responseDataBaseBean.getMsg().toString()
                                                    )
                                                    setInfo()
                                                }
                                            } else if (responseDataBaseBean.getCode() == 4001) {
                                                MySelfInfo.getInstance().reset(this@MainActivity)
                                                RetrofitManager.getInstance().resetToken()
                                                Log.e(
                                                    "网络请求",
                                                    responseDataBaseBean.getMsg().toString()
                                                )
                                                setInfo()
                                            } else {
                                                // Any other code leaves the session untouched, shows
                                                // the server message, records it and logs it.
                                                ToastUtils.showToastLong(
                                                    this@MainActivity,
                                                    responseDataBaseBean.getMsg()
                                                )
                                                UtilBox.postRecordError(
                                                    this@MainActivity,
                                                    responseDataBaseBean.getMsg()
                                                )
                                                Log.e(
                                                    "网络请求",
                                                    responseDataBaseBean.getMsg().toString()
                                                )
                                            }
                                        }

                                        override fun onError(e: Throwable) {
                                            UtilBox.postRecordError(this@MainActivity, e.message.toString())
                                        }

                                        override fun onComplete() {}
                                    })
                            } else {
                                // Signed-out users always get the red-pack dialog, with false as
                                // the second argument.
                                AdUtilBox.newDia(this@MainActivity, false, null)
                            }
                        } else {
                            getCP()
                        }
                    } else {
                        ToastUtils.showToastLong(
                            this@MainActivity,
                            responseDataBaseBean.getMsg()
                        )
                        UtilBox.postRecordError(this@MainActivity, responseDataBaseBean.getMsg())
                    }
                }

                override fun onError(e: Throwable) {
                    UtilBox.postRecordError(this@MainActivity, e.message.toString())
                }

                override fun onComplete() {}
            })
    }

    /**
     * Only sets redpack to null; it shows nothing.
     */
    private fun newDia(islogin: Boolean) {
        redpack = null
    }

    /**
     * Shared loading dialog. Every path that ends a request dismisses it only while it is showing,
     * then nulls it, so a second attempt to close it does nothing.
     */
    var mDialog: Dialog? = null
    /**
     * Shows a loading dialog, fetches an ad slot with the arguments "4" and Const.GuanggaoweiC,
     * and passes the slot's guanggaoweiid to goGuanggao. On success the dialog stays open until
     * goGuanggao's user request returns. On a failure here it is closed at once.
     */
    private fun getJiLiGuanggao() {
        mDialog = null
        mDialog = CustomProgressDialog.createLoadingDialog(this, "")
        mDialog!!.show()
        RetrofitManager.getInstance().apiService.getguanggaowei("4", Const.GuanggaoweiC)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseDataBaseBean<GuangGaoBean>> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(responseDataBaseBean: ResponseDataBaseBean<GuangGaoBean>) {
                    if (responseDataBaseBean.getCode() == 1) {
                        goGuanggao(responseDataBaseBean.getData()!!.getGuanggaoweiid().toString())
                    } else {
                        if (mDialog != null && mDialog!!.isShowing) {
                            mDialog!!.dismiss()
                            mDialog = null
                        }
                        ToastUtils.showToastLong(
                            this@MainActivity,
                            responseDataBaseBean.getMsg()
                        )
                        UtilBox.postRecordError(this@MainActivity, responseDataBaseBean.getMsg())
                    }
                }

                override fun onError(e: Throwable) {
                    if (mDialog != null && mDialog!!.isShowing) {
                        mDialog!!.dismiss()
                        mDialog = null
                    }
                    UtilBox.postRecordError(this@MainActivity, e.message.toString())
                }

                override fun onComplete() {}
            })
    }

    /**
     * Fetches the user again, stores the returned "vi", and starts AdUtilBox.goADjili with the
     * user id, the given slot id and the scene "xinrenfuli". goldnum is shared by all calls to the
     * callback: code 100 stores the amount, and code 5 closes redpack and shows DialogRedPack with
     * that amount unless it is "0". For this to work, 100 has to arrive before 5.
     */
    private fun goGuanggao(guanggaoweiid: String) {
        val token = LocalDataConfigImpl.getLocalDataConfigImpl().getString("token", "").toString()
        RetrofitManager.getInstance().apiService.getUserInfo(token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseDataBaseBean<NewLoginBean>> {
                override fun onSubscribe(d: Disposable) {}

                override fun onNext(responseDataBaseBean: ResponseDataBaseBean<NewLoginBean>) {
                    // Closes the loading dialog left open by getJiLiGuanggao before looking at the
                    // code, so it is closed for success and failure alike.
                    if (mDialog != null && mDialog!!.isShowing) {
                        mDialog!!.dismiss()
                        mDialog = null
                    }
                    if (responseDataBaseBean.getCode() == 1) {
                        LocalDataConfigImpl.getLocalDataConfigImpl().setString(
                            "vi",
                            responseDataBaseBean.getData()!!.getUserinfo()!!.getVi()
                        )
                        // Lives outside the callback object, so the amount stored on code 100 is
                        // still there when code 5 arrives later.
                        var goldnum: String = ""

                        AdUtilBox.goADjili(
                            responseDataBaseBean.getData()!!.getUserinfo()!!.getId(),
                            this@MainActivity,
                            guanggaoweiid,
                            "xinrenfuli",
                            "",
                            object : AdUtilBox.Companion.Callback {
                                override fun success(it: Int, num: String) {
                                    if (it == 100) {
                                        goldnum = num.toString()
                                    }
                                    if (it == 5) {
                                        redpack!!.dismiss()
                                        if (goldnum.equals("0")) {
                                            return
                                        } else {
                                            DialogRedPack(
                                                this@MainActivity,
                                                goldnum,
                                                object : DialogRedPack.setOnDialogClickListener {
                                                })
                                        }
                                    }
                                }
                            })
                    } else {
                        if (mDialog != null && mDialog!!.isShowing) {
                            mDialog!!.dismiss()
                            mDialog = null
                        }
                        ToastUtils.showToastLong(
                            this@MainActivity,
                            responseDataBaseBean.getMsg()
                        )
                        UtilBox.postRecordError(this@MainActivity, responseDataBaseBean.getMsg())
                    }
                }

                override fun onError(e: Throwable) {
                    if (mDialog != null && mDialog!!.isShowing) {
                        mDialog!!.dismiss()
                        mDialog = null
                    }
                    UtilBox.postRecordError(this@MainActivity, e.message.toString())
                }

                override fun onComplete() {}
            })
    }

    /**
     * Shows a loading dialog and calls getXinRen. On success it shows the server message, closes
     * redpack and continues with getCP, so the interstitial follows the claim. On failure the
     * message is shown and recorded, and redpack stays open.
     */
    private fun getPutong() {
        mDialog = null
        mDialog = CustomProgressDialog.createLoadingDialog(this, "")
        mDialog!!.show()
        RetrofitManager.getInstance().apiService.getXinRen()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseDataBaseBean<String>> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(responseDataBaseBean: ResponseDataBaseBean<String>) {
                    if (mDialog != null && mDialog!!.isShowing) {
                        mDialog!!.dismiss()
                        mDialog = null
                    }

                    if (responseDataBaseBean.getCode() == 1) {
                        ToastUtils.showToastLong(
                            this@MainActivity,
                            responseDataBaseBean.getMsg()
                        )
                        redpack!!.dismiss()
                        getCP()
                    } else {
                        ToastUtils.showToastLong(
                            this@MainActivity,
                            responseDataBaseBean.getMsg()
                        )
                        UtilBox.postRecordError(this@MainActivity, responseDataBaseBean.getMsg())
                        Log.e("网络请求", responseDataBaseBean.getMsg().toString())
                    }
                }

                override fun onError(e: Throwable) {
                    if (mDialog != null && mDialog!!.isShowing) {
                        mDialog!!.dismiss()
                        mDialog = null
                    }
                    UtilBox.postRecordError(this@MainActivity, e.message.toString())
                }

                override fun onComplete() {}
            })
    }

    /**
     * Handles only request 200 returning result 1. AdUtilBox.goDismiss runs first. The user is
     * then fetched and routed as in newReward's signed-in branch: is_new "0" opens the new-user
     * dialog, any other value runs getCP, and code 4001 or a missing userinfo clears the session.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 200 && resultCode == 1) {
            AdUtilBox.goDismiss()
            val token = LocalDataConfigImpl.getLocalDataConfigImpl().getString("token", "").toString()
            RetrofitManager.getInstance().apiService.getUserInfo(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseDataBaseBean<NewLoginBean?>> {
                    override fun onSubscribe(d: Disposable) {}
                    // This observer is typed with a nullable NewLoginBean, but getData() is still
                    // dereferenced with !!, so a success code with no data throws here.
                    override fun onNext(responseDataBaseBean: ResponseDataBaseBean<NewLoginBean?>) {
                        if (responseDataBaseBean.getCode() == 1) {
                            if (responseDataBaseBean.getData()!!.getUserinfo() != null) {
                                if (responseDataBaseBean.getData()!!.getUserinfo()!!.`is_new`()
                                        .equals("0")
                                ) {
                                    //新用户红包
                                    AdUtilBox.newDia(this@MainActivity, true, null)
                                } else {
                                    getCP()
                                }
                            } else {
                                MySelfInfo.getInstance().reset(this@MainActivity)
                                RetrofitManager.getInstance().resetToken()
                                Log.e("网络请求", responseDataBaseBean.getMsg().toString())
                                setInfo()
                            }
                        } else if (responseDataBaseBean.getCode() == 4001) {
                            MySelfInfo.getInstance().reset(this@MainActivity)
                            RetrofitManager.getInstance().resetToken()
                            Log.e("网络请求", responseDataBaseBean.getMsg().toString())
                            setInfo()
                        } else {
                            ToastUtils.showToastLong(
                                this@MainActivity,
                                responseDataBaseBean.getMsg()
                            )
                            UtilBox.postRecordError(
                                this@MainActivity,
                                responseDataBaseBean.getMsg()
                            )
                            Log.e("网络请求", responseDataBaseBean.getMsg().toString())
                        }
                    }

                    override fun onError(e: Throwable) {
                        UtilBox.postRecordError(this@MainActivity, e.message.toString())
                    }

                    override fun onComplete() {}
                })
        }
    }

    /**
     * Red-pack dialog that getPutong and goGuanggao dismiss after a claim. newDia sets it back to
     * null.
     */
    var redpack: DialogNewRedPack? = null
    /**
     * Reports whether today's usage since "qsnStartTime" has reached 60. AppUsageHelper's value is
     * divided by 1000 and then by 60 using whole numbers: 3,600,000 gives 60 and returns true,
     * while 3,599,999 gives 59 and returns false. If no start time is stored (0), time stays 0 and
     * the result is false.
     */
    private fun selectTime(): Boolean {
        var time: Long = 0
        val startTime = LocalDataConfigImpl.getLocalDataConfigImpl().getLong("qsnStartTime", 0L)
        if (startTime != 0L) {
            time = AppUsageHelper.getStatsInfoOfToday(this, startTime) / 1000 / 60
            Log.e("AppActiveTime", "开始" + time)
            Log.e("AppActiveTime", "开始" + startTime)
        }
        return time >= 60
    }

    /**
     * Runs on every return to this screen. While isqsn is on and selectTime is true, each resume
     * opens TeenagersActivity again and sets "timeout" to true.
     */
    override fun onResume() {
        super.onResume()

        isqsn = LocalDataConfigImpl.getLocalDataConfigImpl().getBoolean("isqsn", false)

        if (isqsn) {
            if (selectTime()) {
                startActivity(Intent(this, TeenagersActivity::class.java))
                LocalDataConfigImpl.getLocalDataConfigImpl().setBoolean("timeout", true)
            }
        }
    }

    /*
    * 插屏加载 */
    internal fun getCP() {
        // Fetches an ad slot with the arguments "3" and Const.GuanggaoweiC, then builds and loads
        // a WindMill interstitial for it. One random uuid per call links the request option
        // ad_uuid to the later report. On close, the same uuid goes to printShowInfo, both inside
        // the transId "chaping_<uuid>" and as uniqueUUID.
        RetrofitManager.getInstance().apiService.getguanggaowei("3", Const.GuanggaoweiC)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseDataBaseBean<GuangGaoBean>> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(responseDataBaseBean: ResponseDataBaseBean<GuangGaoBean>) {
                    if (responseDataBaseBean.getCode() == 1) {
                        val uuid = java.util.UUID.randomUUID()
                        // The user id is converted with toString, so a null uid reaches the SDK as
                        // the text "null" rather than failing.
                        val options: MutableMap<String, Any  >  = HashMap()
                        options["user_id"] = MySelfInfo.getInstance().getUid().toString() + ""
                        options["ad_uuid"] = uuid.toString()
                        // 1.构造广告请求
                        val request = WMInterstitialAdRequest(
                            responseDataBaseBean.getData().getGuanggaoweiid(),
                            MySelfInfo.getInstance().uid.toString() + "",
                            options
                        )
                        // 2.创建广告对象
                        windInterstitialAd = WMInterstitialAd(this@MainActivity, request)
                        //设置广告监听
                        windInterstitialAd?.setInterstitialAdListener(object :
                            WMInterstitialAdListener {

                            // Shows the ad as soon as it loads, but only when the field is
                            // non-null and isReady. Otherwise the load is only logged and nothing
                            // is shown.
                            override fun onInterstitialAdLoadSuccess(placementId: String) {
                                Log.d(
                                    "lance",
                                    "------onInterstitialAdLoadSuccess------$placementId"
                                )
                                val options = HashMap<String, String>()

                                // 推荐adapter在loadSuccess中做isready过滤
                                if (windInterstitialAd != null && windInterstitialAd!!.isReady) {
                                    windInterstitialAd!!.show(this@MainActivity, options)
                                } else {
                                    Log.d("lance", "------Ad is not Ready------")
                                }
                            }

                            override fun onInterstitialAdPlayStart(adInfo: AdInfo) {
                                Log.d(
                                    "lance",
                                    "------onInterstitialAdPlayStart------" + adInfo.placementId
                                )
                            }

                            override fun onInterstitialAdPlayEnd(adInfo: AdInfo) {
                                Log.d(
                                    "lance",
                                    "------onInterstitialAdPlayEnd------" + adInfo.placementId
                                )
                            }

                            override fun onInterstitialAdClicked(adInfo: AdInfo) {
                                Log.d(
                                    "lance",
                                    "------onInterstitialAdClicked------" + adInfo.placementId
                                )

                            }

                            // Only a signed-in user's close is reported. The report uses an empty
                            // logId and loadEcpm, and passes reward as true.
                            override fun onInterstitialAdClosed(adInfo: AdInfo) {
                                Log.d(
                                    "lance",
                                    "------onInterstitialAdClosed------" + adInfo.placementId
                                )

                                if (AppUtils.isLogin()) {
                                    printShowInfo(
                                        adInfo,
                                        "chaping_" + uuid,
                                        "chaping",
                                        "",
                                        "",
                                        true,
                                        uuid
                                    )
                                }
                            }

                            // Load and play errors are only logged; no retry is made and nothing
                            // is reported.
                            override fun onInterstitialAdLoadError(
                                adError: WindMillError,
                                placementId: String
                            ) {
                                Log.d(
                                    "lance",
                                    "------onInterstitialAdLoadError------$adError:$placementId"
                                )

                            }

                            override fun onInterstitialAdPlayError(
                                windMillError: WindMillError,
                                s: String
                            ) {
                                Log.d(
                                    "lance",
                                    "------onInterstitialAdPlayError------$windMillError:$s"
                                )
                            }
                        })
                        // Starts the load. Everything after this point happens in the listener
                        // above.
                        windInterstitialAd!!.loadAd()
                    } else {
                        ToastUtils.showToastLong(
                            this@MainActivity,
                            responseDataBaseBean.getMsg()
                        )
                        UtilBox.postRecordError(this@MainActivity, responseDataBaseBean.getMsg())
                    }
                }

                override fun onError(e: Throwable) {
                    UtilBox.postRecordError(this@MainActivity, e.message.toString())
                }

                override fun onComplete() {}
            })
    }

    //激励视频统计
    internal fun printShowInfo(
        adInfo: AdInfo,
        transId: String,
        scene: String,
        logId: String,
        loadEcpm: String,
        reward: Boolean,
        uniqueUUID: java.util.UUID
    ) {
        // Only forwards to logEcpmInfo; being internal, it can be called from elsewhere in the
        // module.
        logEcpmInfo(adInfo, transId, scene, logId, loadEcpm, reward, uniqueUUID)
    }

    //激励视频统计
    private fun logEcpmInfo(
        adInfo: AdInfo,
        transId: String,
        scene: String,
        logId: String,
        loadEcpm: String,
        reward: Boolean,
        uniqueUUID: UUID
    ) {
        // Fetches the user before reporting, because the report is encrypted using the "vi" value
        // from this fresh response.
        val token =
            LocalDataConfigImpl.getLocalDataConfigImpl().getString("token", "").toString()
        RetrofitManager.getInstance().apiService.getUserInfo(token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseDataBaseBean<NewLoginBean>> {
                override fun onSubscribe(d: Disposable) {}

                override fun onNext(responseDataBaseBean: ResponseDataBaseBean<NewLoginBean>) {
                    if (responseDataBaseBean.getCode() == 1) {
                        // A success code with no userinfo is treated like an expired token.
                        if (responseDataBaseBean.getData()!!.getUserinfo() == null) {
                            MySelfInfo.getInstance().reset(this@MainActivity)
                            RetrofitManager.getInstance().resetToken()
                            Log.e("网络请求", responseDataBaseBean.getMsg().toString())
                            setInfo()
                            return
                        }
                        // Written first and read back a few lines below as the first argument to
                        // AesUtil.cbcEncode, so the encryption always uses the value just fetched.
                        LocalDataConfigImpl.getLocalDataConfigImpl().setString(
                            "vi",
                            responseDataBaseBean.getData()!!
                                .getUserinfo()!!.getVi()
                        )

                        val bean = ECPMBean()
                        // adInfo内部有广告相关数据，可以传给开发者做自定义数据统计

                        Log.d("lance", "------onVideoAdLoadSuccess------" + adInfo.eCPM)
                        bean.setEcpm(adInfo.eCPM)
                        bean.setPrime_rit(adInfo.placementId)
                        // The time is in whole seconds, with integer division: 12,345 ms becomes
                        // "12". The same string is sent by postECPM as the outer time field.
                        bean.setTime((System.currentTimeMillis() / 1000).toString())
                        bean.setTrans_id(transId)
                        // The uid comes from MySelfInfo, which getUserInfo fills; it is not taken
                        // from this response.
                        bean.setUser_id(MySelfInfo.getInstance().uid.toString() + "");
                        bean.setScene(scene)
                        bean.setAd_id(adInfo.networkPlacementId)
                        bean.setAd_network(adInfo.networkName)
                        bean.setLog_id(logId.toString())
                        bean.setLoadEcpm(loadEcpm)
                        bean.setReward(reward)
                        bean.setAd_uuid(uniqueUUID.toString())
                        val gson = Gson()
                        val json =
                            gson.toJson(bean)
                        // Encoding chain: bean, then Gson JSON, then AesUtil.cbcEncode with the
                        // decoded "vi", then URL-encoding as UTF-8, then Base64 over those UTF-8
                        // bytes. Changing any step or its order changes what postECPM sends as m.
                        val encryptedBytes = AesUtil.cbcEncode(
                            AesUtil.decodeString(
                                LocalDataConfigImpl.getLocalDataConfigImpl()
                                    .getString("vi", "").toString()
                            ), json
                        )
                        val encoded = URLEncoder.encode(
                            encryptedBytes,
                            "UTF-8"
                        )
                        val base64String = Base64.getEncoder().encodeToString(
                            encoded.toByteArray(
                                StandardCharsets.UTF_8
                            )
                        )
                        // The plain time travels next to the encoded payload, so it can be read
                        // without undoing the encoding.
                        postECPM(base64String, bean.getTime())
                    } else {
                        ToastUtils.showToastLong(
                            this@MainActivity,
                            responseDataBaseBean.getMsg()
                        )
                        UtilBox.postRecordError(this@MainActivity, responseDataBaseBean.getMsg())
                    }
                }

                override fun onError(e: Throwable) {
                    UtilBox.postRecordError(this@MainActivity, e.message.toString())
                }

                override fun onComplete() {}
            })

    }

    /**
     * Sends the encoded payload as m together with its time. A code other than 1 is shown and
     * recorded; success produces no visible result.
     */
    private fun postECPM(cbcEncode: String, time: String) {
        val bean = SendEcpmBean()
        bean.setM(cbcEncode)
        bean.setTime(time)
        Log.d("提交奖励", "---------------提交-------------")
        RetrofitManager.getInstance().apiService.postEcpm(bean)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseDataBaseBean<EcpmInfo>> {
                override fun onSubscribe(d: Disposable) {}

                override fun onNext(ecpmInfoResponseDataBaseBean: ResponseDataBaseBean<EcpmInfo>) {
                    if (ecpmInfoResponseDataBaseBean.getCode() != 1) {
                        ToastUtils.showToastLong(
                            this@MainActivity,
                            ecpmInfoResponseDataBaseBean.getMsg()
                        )
                        UtilBox.postRecordError(
                            this@MainActivity,
                            ecpmInfoResponseDataBaseBean.getMsg()
                        )
                    }
                }

                override fun onError(e: Throwable) {
                    UtilBox.postRecordError(this@MainActivity, e.message.toString())
                }

                override fun onComplete() {}
            })
    }


    /**
     * Passes the server's appversioncode and android_download_url to UpdateApkHelper.checkVersion.
     * It is only called from onCreate, and only while "is_update" is false.
     */
    private fun getVersionCheck() {
        RetrofitManager.getInstance().apiService.getsysConfig()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseDataBaseBean<SysConfigBean>> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(responseDataBaseBean: ResponseDataBaseBean<SysConfigBean>) {
                    if (responseDataBaseBean.getCode() == 1) {
                        UpdateApkHelper.getInstance().checkVersion(
                            this@MainActivity,
                            responseDataBaseBean.getData()!!.getAppversioncode().toString(), responseDataBaseBean.getData()!!
                                .getAndroid_download_url().toString()
                        )
                    } else {
                        ToastUtils.showToastLong(
                            this@MainActivity,
                            responseDataBaseBean.getMsg()
                        )
                        UtilBox.postRecordError(this@MainActivity, responseDataBaseBean.getMsg())
                    }
                }

                override fun onError(e: Throwable) {
                    UtilBox.postRecordError(this@MainActivity, e.message.toString())
                }

                override fun onComplete() {}
            })
    }

    /**
     * Entry point for refreshing the user; it does nothing while signed out. The reset paths below
     * call it again after MySelfInfo.reset, so whether another request follows depends on
     * AppUtils.isLogin after that reset.
     */
    internal fun setInfo() {
        if (AppUtils.isLogin()) {
            getUserInfo()
        }
    }

    /**
     * Fetches the user with the stored token. On success it stores the returned token and the
     * whole response as JSON under "login_bean", copies each userinfo field into MySelfInfo, and
     * marks the user logged in.
     */
    private fun getUserInfo() {
        val token =
            LocalDataConfigImpl.getLocalDataConfigImpl().getString("token", "").toString()
        RetrofitManager.getInstance().apiService.getUserInfo(token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseDataBaseBean<NewLoginBean?>> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(responseDataBaseBean: ResponseDataBaseBean<NewLoginBean?>) {
                    if (responseDataBaseBean.getCode() == 1) {
                        if (responseDataBaseBean.getData()!!.getUserinfo() != null) {
                            // 写入内存 ---------
                            LocalDataConfigImpl.getLocalDataConfigImpl().setString(
                                "token",
                                responseDataBaseBean.getData()!!.getUserinfo()!!.getToken()
                            )
                            // The full response is saved, not only userinfo, so "login_bean" keeps
                            // the code and message together with the data.
                            LocalDataConfigImpl.getLocalDataConfigImpl().setString(
                                "login_bean", Gson()
                                    .toJson(responseDataBaseBean)
                            )
//user_id uid头像
                            MySelfInfo.getInstance().setUid(
                                responseDataBaseBean.getData()!!
                                    .getUserinfo()!!.getUser_id()
                            )
                            MySelfInfo.getInstance().setAvatar(
                                responseDataBaseBean.getData()!!
                                    .getUserinfo()!!.getAvatar()
                            )
                            MySelfInfo.getInstance()
                                .setId(responseDataBaseBean.getData()!!.getUserinfo()!!.getId())
                            MySelfInfo.getInstance().setIs_vip(responseDataBaseBean.getData()!!
                                .getUserinfo()!!.`is_vip`())
                            MySelfInfo.getInstance().setMobile(
                                responseDataBaseBean.getData()!!
                                    .getUserinfo()!!.getMobile()
                            )
                            MySelfInfo.getInstance().setMoney(
                                responseDataBaseBean.getData()!!
                                    .getUserinfo()!!.getMoney()
                            )
                            MySelfInfo.getInstance().setNickname(
                                responseDataBaseBean.getData()!!.getUserinfo()!!
                                    .getNickname()
                            )
                            MySelfInfo.getInstance().setUsername(
                                responseDataBaseBean.getData()!!
                                    .getUserinfo()!!.getUsername()
                            )
                            MySelfInfo.getInstance().setBind_ali_account(
                                responseDataBaseBean.getData()!!.getUserinfo()!!
                                    .getBind_ali_account()
                            )
                            MySelfInfo.getInstance().setBind_ali_name(
                                responseDataBaseBean.getData()!!.getUserinfo()!!
                                    .getBind_ali_name()
                            )
                            MySelfInfo.getInstance().setPlaycount(
                                responseDataBaseBean.getData()!!
                                    .getUserinfo()!!.getPlaycount()
                            )
                            // setLogin(true) comes last, after every field has been copied.
                            MySelfInfo.getInstance().setLogin(true)
                        } else {
                            MySelfInfo.getInstance().reset(this@MainActivity)
                            RetrofitManager.getInstance().resetToken()
                            Log.e("网络请求", responseDataBaseBean.getMsg().toString())
                            setInfo()
                        }
                    } else if (responseDataBaseBean.getCode() == 4001) {
                        MySelfInfo.getInstance().reset(this@MainActivity)
                        RetrofitManager.getInstance().resetToken()
                        Log.e("网络请求", responseDataBaseBean.getMsg().toString())
                        setInfo()
                    } else {
                        ToastUtils.showToastLong(
                            this@MainActivity,
                            responseDataBaseBean.getMsg()
                        )
                        UtilBox.postRecordError(this@MainActivity, responseDataBaseBean.getMsg())
                        Log.e("网络请求", responseDataBaseBean.getMsg().toString())
                    }
                }

                override fun onError(e: Throwable) {
                    UtilBox.postRecordError(this@MainActivity, e.message.toString())
                }

                override fun onComplete() {}
            })
    }

    /**
     * Asks the server for the tab list. Only a success hands the list to getinitTabs, so on
     * failure no tabs, fragments, daily dialog or newReward follow.
     */
    private fun initTabs() {
        RetrofitManager.getInstance().apiService.getTable()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseDataBaseBean<ArrayList<TableBean>>> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(responseDataBaseBean: ResponseDataBaseBean<ArrayList<TableBean>>) {
                    if (responseDataBaseBean.getCode() == 1) {
                        getinitTabs(responseDataBaseBean.getData()!!)
                    } else {
                        ToastUtils.showToastLong(
                            this@MainActivity,
                            responseDataBaseBean.getMsg()
                        )
                        UtilBox.postRecordError(this@MainActivity, responseDataBaseBean.getMsg())
                    }
                }

                override fun onError(e: Throwable) {
                    UtilBox.postRecordError(this@MainActivity, e.message.toString())
                }

                override fun onComplete() {}
            })
    }

    private var adapter: TableAdapter? = null
    /**
     * Lays the tabs out in a three-column grid and wires tap handling. A tap moves index to the
     * tapped position and swaps fragments; for a WebFragment tab it then sets "param1" to that
     * tab's h5_url. fragment(data) builds the fragment list afterwards, and a tap only maps to the
     * right fragment while position i in data matches fragments[i].
     */
    private fun getinitTabs(data: ArrayList<TableBean>) {
        val gridLayoutManager = GridLayoutManager(AppInfo.mContext, 3)
        findViewById<RecyclerView>(R.id.rv_table).layoutManager = gridLayoutManager
        // Falls back to this activity as the adapter's context when AppInfo.mContext is unset, and
        // stores it there for later use.
        if (AppInfo.mContext == null) {
            AppInfo.mContext = this
        }
        adapter = TableAdapter(AppInfo.mContext, data, 1)
        findViewById<RecyclerView>(R.id.rv_table).adapter = adapter
        adapter!!.setOnItemClickListener1(object : TableAdapter.OnItemClickListener {
            override fun onItemClick(v: View?, position: Int) {
                index = position;
                adapter!!.setIndex(index);
                replaces()
                if (data.get(position).getClass_name().equals("WebFragment")) {
                    val bundle = Bundle()
                    bundle.putString("param1", data.get(position).getH5_url());
                    fragments[position].setArguments(bundle)
                }
            }
        })
        adapter!!.setNewData(data)
        fragment(data)
    }

    private var wallpaperFragment: WallPaperFragment? = null
    private var webViewFragment: MyWebFragment? = null

    private val mTitles: List<String> = ArrayList()
    private val mRes: List<Pair<Drawable, Drawable>> = ArrayList()

    /**
     * Builds one fragment per entry whose class_name is one of seven recognised names, in data
     * order, so tab i maps to fragments[i]. A WebFragment gets its h5_url as "param1".
     * fragments[1] is added and shown first, to match index and currIndex starting at 1; this
     * needs at least two entries, or fragments[1] throws IndexOutOfBoundsException.
     */
    private fun fragment(data: ArrayList<TableBean>) {
        for (i in data.indices) {
            // Entries are matched by exact class_name. An entry with any other name adds no
            // fragment.
            if (data.get(i).getClass_name().equals("CsjDramaFragment")) {
                newTheaterFragment1 = NewTheaterFragment1()
                fragments.add(newTheaterFragment1)
            }
            if (data.get(i).getClass_name().equals("CsjShortplayFragment")) {
                myDramaDrawFragment = MyDramaDrawFragment()
                fragments.add(myDramaDrawFragment)
            }
            if (data.get(i).getClass_name().equals("CsjDrawVideoFragment")) {
                myVideoDrawFragment = MyVideoDrawFragment()
                fragments.add(myVideoDrawFragment)
            }
            if (data.get(i).getClass_name().equals("WebFragment")) {
                webViewFragment = MyWebFragment()
                val bundle = Bundle()
                bundle.putString("param1", data.get(i).getH5_url());
                webViewFragment!!.setArguments(bundle)
                fragments.add(webViewFragment!!)
            }
            if (data.get(i).getClass_name().equals("NewMyFragment")) {
                myFragment = NewMyFragment()
                fragments.add(myFragment)
            }
            if (data.get(i).getClass_name().equals("NewFuliFragment")) {
                fuliFragment = NewFuliFragment()
                fragments.add(fuliFragment)
            }
            if (data.get(i).getClass_name().equals("StoreFragment")) {
                storeFragment = StoreFragment()
                fragments.add(storeFragment)
            }
        }
        // fragmentManager is only set here, and replaces dereferences it, so no tab switch may run
        // before this line.
        fragmentManager = supportFragmentManager
        supportFragmentManager.beginTransaction().add(R.id.rl_main, fragments[1])
            .show(fragments[1]).commit()
        // Compares today's "yyyy-MM-dd", formatted in the device's default time zone, with
        // firstTimeBox. On the same day it goes straight to newReward. Otherwise it shows
        // DialogQSNName, and either button stores today and calls newReward, so after one answer
        // the dialog stays away for the rest of that day.
        val date = Date(System.currentTimeMillis())
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        val s = sdf.format(date)
        if (s.equals(firstTimeBox)) {
            newReward()
        } else {
            DialogQSNName(this, "", object : DialogQSNName.setOnDialogClickListener {
                override fun onClick(v: View?) {
                    LocalDataConfigImpl.getLocalDataConfigImpl().setString("firstTimeBox", s)
                    newReward()
                }

                // Does the same as onClick and also opens TeenagersActivity.
                override fun goTeenagers(v: View?) {
                    LocalDataConfigImpl.getLocalDataConfigImpl().setString("firstTimeBox", s)
                    newReward()
                    TeenagersActivity.startActivity(this@MainActivity)
                }
            })
        }
    }

    /**
     * index is the requested tab and currIndex the one on screen. Both start at 1 because
     * fragments[1] is the first fragment shown.
     */
    var index = 1
    var currIndex = 1
    /**
     * fragment() replaces the instances it creates. Only fragments added to the fragments list are
     * ever shown.
     */
    private var theaterFragment = TheaterFragment()
    private var newTheaterFragment1 = NewTheaterFragment1()
    private var newTheaterFragment = NewTheaterFragment()
    private var myDramaDrawFragment = MyDramaDrawFragment()
    private var toolFragment = ToolFragment()
    private var storeFragment = StoreFragment()
    private var newDramaDrawFragment = NewDramaDrawFragment1()
    private var myVideoDrawFragment = MyVideoDrawFragment()
    private var newMyFragment = NewMyFragment()
    private var fuliFragment = NewFuliFragment()
    private var myFragment = NewMyFragment()
    private var fragmentManager: FragmentManager? = null
    /**
     * Maps tab position to fragment. fragment() fills it, and replaces looks up index and
     * currIndex in it.
     */
    private val fragments = ArrayList<Fragment>()
    private var oid: String = ""
    private var firstTimeBox: String = ""
    /**
     * Swaps the visible fragment from currIndex to index in one transaction. The target is added
     * the first time it is used; earlier fragments stay added but hidden, so their state survives
     * tab switches. It returns early when index equals currIndex, for example when the current tab
     * is tapped again.
     */
    private fun replaces() {
        if (index == currIndex) {
            return
        }
        val fragmentTransaction = fragmentManager!!.beginTransaction()
        fragmentTransaction.hide(fragments[currIndex])
        // Adding only when not yet added avoids adding the same fragment twice, which
        // FragmentManager rejects with IllegalStateException.
        if (!fragments[index].isAdded) {
            fragmentTransaction.add(R.id.rl_main, fragments[index])
        }
        fragmentTransaction.show(fragments[index])
        // commitAllowingStateLoss lets a switch started by an EventBus event after
        // onSaveInstanceState commit without throwing IllegalStateException. Such a transaction
        // can be lost if the activity is recreated.
        fragmentTransaction.commitAllowingStateLoss()
        // currIndex is updated only after the commit, so the next call hides the fragment that is
        // now shown.
        currIndex = index
    }

    /**
     * Clears the bundle after super has filled it, so a recreated activity gets no saved fragment
     * or view state and onCreate builds the tabs again from the server.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.clear()
    }
}
