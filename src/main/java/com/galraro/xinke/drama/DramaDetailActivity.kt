package com.galraro.xinke.drama

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.IDJXWidget
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXDramaUnlockAdMode
import com.bytedance.sdk.djx.model.DJXDramaUnlockInfo
import com.bytedance.sdk.djx.model.DJXDramaUnlockMethod
import com.bytedance.sdk.djx.params.DJXDramaDetailConfig
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams
import com.galraro.xinke.R
import com.galraro.xinke.bean.Const
import com.galraro.xinke.bean.ResponseDataBaseBean
import com.galraro.xinke.model.MySelfInfo
import com.galraro.xinke.netword.RetrofitManager
import com.galraro.xinke.newactivity.bean.GuangGaoBean
import com.galraro.xinke.newactivity.bean.NewLoginBean
import com.galraro.xinke.newactivity.util.DialogUnlock
import com.galraro.xinke.util.CustomProgressDialog
import com.galraro.xinke.util.ToastUtils
import com.galraro.xinke.util.UtilBox
import com.galraro.xinke.utils.LocalDataConfigImpl
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Plays one drama in the DJX detail widget. The drama and the enter scene come through the
 * companion's setters, set before the activity starts; "id" is the app's own short-play id.
 * The widget is built once the server's ad switch arrives (ShowAdObserver): with init_ad 1 the
 * episodes are unlocked with the app's own rewarded ad, otherwise with the mode the caller passed.
 * A locked episode shows DialogUnlock: the ad path goes getUserInfo -> GuanggaoObserver ->
 * AdUtilBox.goADjili("jiesuo"), the count path asks the server to spend one play count.
 */
class DramaDetailActivity : FragmentActivity() {

    companion object {
        /**
         * Static, so it outlives the activity: each start must set it first, or the previous drama
         * plays again.
         */
        private var outerDrama: DJXDrama? = null
        /**
         * Also kept between starts until set again.
         */
        private var enterFrom = DJXWidgetDramaDetailParams.DJXDramaEnterFrom.DEFAULT

        fun setOuterDrama(drama: DJXDrama?) {
            outerDrama = drama
        }

        fun setEnterFrom(from: DJXWidgetDramaDetailParams.DJXDramaEnterFrom) {
            enterFrom = from
        }
    }

    var drama: DJXDrama? = null
    var customView: FrameLayout? = null
    var playStatus = false
    var index = 0
    var detailConfig: DJXDramaDetailConfig? = null
    var mDialog: Dialog? = null
    var isRewardArrived = false
    var goldnum: String = "0"
    var initad: Int = 0
    var dpWidget: IDJXWidget? = null
    var isInited = false

    /** The rewarded placement (type "4") GuanggaoObserver shows. */
    private var guanggaoweiid: String = ""
    private var unlockDialog: DialogUnlock? = null

    /** The app's short-play id; the stand-in catalogue shares its ids with the server's plays. */
    private val playId: String
        get() = intent.getStringExtra("id") ?: drama?.id.toString()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_drama_detail)
        // Read once; a later setOuterDrama does not change the drama of an open activity.
        drama = outerDrama
        // Finishes before any request is sent, so nothing runs for a missing drama.
        if (drama == null) {
            ToastUtils.showToastLong(this, "该剧已下架")
            finish()
            return
        }
        val apiService = RetrofitManager.getInstance().apiService
        // No player is built until this answer arrives; initWidget is called from ShowAdObserver.
        apiService.getShowAd().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ShowAdObserver(this))
        // Records the view in the user's history; only callers that know the play pass "id".
        val id = intent.getStringExtra("id")
        // isEmpty covers both a missing extra and an empty one.
        if (!TextUtils.isEmpty(id)) {
            apiService.getDetail(id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(DetailObserver())
        }
    }

    /** Builds the widget; ShowAdObserver puts its fragment in fl_container. */
    fun initWidget() {
        val drama = drama ?: return
        // Defaults to true: without the extra the overlay is used and the widget's bottom bar is
        // hidden.
        val insertCustomView = intent.getBooleanExtra("key_drama_insert_custom_view", true)
        // The app's overlay shows title, synopsis and the episode picker, so the widget's own
        // bottom bar is hidden when it is inserted.
        detailConfig = DJXDramaDetailConfig.obtain()
            .hideBottomInfo(insertCustomView)
            .hideBack(intent.getBooleanExtra("key_drama_hide_back", false))
        // initad is read here, so it must be set before initWidget. With its default 0, the
        // caller's mode applies.
        val adMode = if (initad == 1) {
            DJXDramaUnlockAdMode.MODE_SPECIFIC
        } else {
            // The safe cast makes a missing or wrongly typed extra fall back to MODE_COMMON.
            intent.getSerializableExtra("key_drama_ad_mode") as? DJXDramaUnlockAdMode
                ?: DJXDramaUnlockAdMode.MODE_COMMON
        }
        val params = DJXWidgetDramaDetailParams.obtain()
            .drama(drama)
            .from(enterFrom)
            .adMode(adMode)
            .listener(DramaDetailListenerLambda(this).invoke())
            .unlockListener(unlockListener)
            .detailConfig(detailConfig)
        // dpWidget stays null until this point, which is why callers reach it through ?.
        dpWidget = DJXSdk.factory().createDramaDetail(params)
    }

    /** Fetches the rewarded placement that unlocking by ad shows. */
    fun getGuangGao() {
        // Until this answers, guanggaoweiid is "", and an ad unlock started before then passes "".
        RetrofitManager.getInstance().apiService.getguanggaowei("4", Const.GuanggaoweiC)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseDataBaseBean<GuangGaoBean>> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: ResponseDataBaseBean<GuangGaoBean>) {
                    if (t.code == 1) {
                        // A success without data leaves the id as "".
                        guanggaoweiid = t.data?.guanggaoweiid ?: ""
                    } else {
                        // Failures are only reported to the server, with no retry; the id keeps
                        // its earlier value.
                        UtilBox.postRecordError(this@DramaDetailActivity, t.msg)
                    }
                }

                override fun onError(e: Throwable) {
                    UtilBox.postRecordError(this@DramaDetailActivity, e.message.toString())
                }

                override fun onComplete() {
                }
            })
    }

    private val unlockListener = object : IDJXDramaUnlockListener {
        override fun unlockFlowStart(
            drama: DJXDrama,
            callback: IDJXDramaUnlockListener.UnlockCallback,
            map: MutableMap<String, Any>?
        ) {
            // Without an "index" entry, the episode the activity last recorded is used.
            val episode = map?.get("index")?.toString()?.toInt() ?: index
            showUnlockDialog(drama, episode, callback)
        }

        override fun showCustomAd(drama: DJXDrama, callback: IDJXDramaUnlockListener.CustomAdCallback) {
            showRewardAd(callback)
        }
    }

    private fun showUnlockDialog(drama: DJXDrama, episode: Int, callback: IDJXDramaUnlockListener.UnlockCallback) {
        // Cancelling lets the widget stop waiting for a dialog that can no longer be shown.
        if (isFinishing) {
            callback.onCancel()
            return
        }
        // Only one unlock dialog exists at a time; an earlier one is closed first.
        unlockDialog?.dismiss()
        unlockDialog = DialogUnlock(this, "", object : DialogUnlock.setOnDialogClickListener {
            override fun onGGClick(v: View?) {
                callback.onConfirm(DJXDramaUnlockInfo(drama.id, episode, DJXDramaUnlockMethod.METHOD_AD))
            }

            override fun onCiShuClick(v: View?) {
                // The dialog stays open until the server agrees, so after a refusal the user can
                // still pick the ad.
                unlockByCount(drama, episode, callback)
            }

            override fun onfinishClick(v: View?) {
                callback.onCancel()
            }
        })
    }

    /** The app's rewarded ad; GuanggaoObserver reports the verified reward to the widget. */
    private fun showRewardAd(callback: IDJXDramaUnlockListener.CustomAdCallback) {
        mDialog = CustomProgressDialog.createLoadingDialog(this, "")
        mDialog!!.show()
        // Read at call time; empty while nobody is logged in.
        val token = LocalDataConfigImpl.getLocalDataConfigImpl().getString("token", "")
        RetrofitManager.getInstance().apiService.getUserInfo(token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(GuanggaoObserver(this, guanggaoweiid, callback, unlockDialog))
    }

    /** Spends one of the user's play counts on the server; its refusal is shown as it is. */
    private fun unlockByCount(drama: DJXDrama, episode: Int, callback: IDJXDramaUnlockListener.UnlockCallback) {
        mDialog = CustomProgressDialog.createLoadingDialog(this, "")
        mDialog!!.show()
        RetrofitManager.getInstance().apiService.shortplayUnlock(playId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseDataBaseBean<String>> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: ResponseDataBaseBean<String>) {
                    // The loading dialog closes on every answer before anything else happens.
                    dismissLoading()
                    if (t.code == 1) {
                        // Closed only on success; after a refusal it stays open for another
                        // choice.
                        unlockDialog?.dismiss()
                        // An unlock by play count is reported to the widget as METHOD_PAID.
                        callback.onConfirm(DJXDramaUnlockInfo(drama.id, episode, DJXDramaUnlockMethod.METHOD_PAID))
                        // Refreshed after the confirm, so playback does not wait for this second
                        // request.
                        refreshPlaycount()
                    } else {
                        ToastUtils.showToastLong(this@DramaDetailActivity, t.msg)
                    }
                }

                override fun onError(e: Throwable) {
                    // On a network failure the loading dialog closes and the unlock dialog stays
                    // open for another try.
                    dismissLoading()
                    UtilBox.postRecordError(this@DramaDetailActivity, e.message.toString())
                }

                override fun onComplete() {
                }
            })
    }

    /** The server has lowered the count; the next unlock popup shows the new one. */
    private fun refreshPlaycount() {
        val token = LocalDataConfigImpl.getLocalDataConfigImpl().getString("token", "")
        RetrofitManager.getInstance().apiService.getUserInfo(token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseDataBaseBean<NewLoginBean>> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: ResponseDataBaseBean<NewLoginBean>) {
                    val user = t.data?.userinfo
                    if (t.code == 1 && user != null) {
                        // Only a successful answer with a user updates the count; otherwise the
                        // old one is kept.
                        MySelfInfo.getInstance().playcount = user.playcount
                    }
                }

                override fun onError(e: Throwable) {
                    UtilBox.postRecordError(this@DramaDetailActivity, e.message.toString())
                }

                override fun onComplete() {
                }
            })
    }

    private fun dismissLoading() {
        // Works when there is no dialog or it is already closed; clearing the field makes later
        // calls do nothing.
        if (mDialog != null && mDialog!!.isShowing) {
            mDialog!!.dismiss()
        }
        mDialog = null
    }

    override fun onDestroy() {
        // A dialog still showing when the activity goes would leak its window, so both are closed
        // before super.
        dismissLoading()
        unlockDialog?.dismiss()
        unlockDialog = null
        super.onDestroy()
    }
}
