/*
 * Handles the server response that comes before a reward ad unlocks an episode, and connects it to
 * the DJX unlock callback. Each outcome first dismisses the activity's loading dialog. On success
 * it stores the user's vi value and starts the reward ad for the given slot id. The ad's result
 * codes then report the reward to the SDK, close the optional unlock dialog and can show a
 * red-pack dialog. A failed response shows a toast and records the error, and a stream error also
 * reports onError to the SDK.
 */
package com.galraro.xinke.drama

import com.bytedance.sdk.djx.DJXRewardAdResult
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener
import com.galraro.xinke.bean.ResponseDataBaseBean
import com.galraro.xinke.newactivity.bean.NewLoginBean
import com.galraro.xinke.newactivity.util.DialogRedPack
import com.galraro.xinke.newactivity.util.DialogUnlock
import com.galraro.xinke.util.AdUtilBox
import com.galraro.xinke.util.ToastUtils
import com.galraro.xinke.util.UtilBox
import com.galraro.xinke.utils.LocalDataConfigImpl
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class GuanggaoObserver(
    private val activity: DramaDetailActivity,
    private val guanggaoweiid: String,
    private val callback: IDJXDramaUnlockListener.CustomAdCallback,
    private val dia: DialogUnlock?
) :Observer<ResponseDataBaseBean<NewLoginBean>> {
    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(t: ResponseDataBaseBean<NewLoginBean>) {
        // Dismissing and nulling mDialog here means the dialog is closed whatever branch follows.
        if (activity.mDialog != null && activity.mDialog!!.isShowing) {
            activity.mDialog!!.dismiss()
            activity.mDialog = null
        }
        if (t.code == 1) {
            // closed belongs to this response's ad session; goldnum is reset so that gold from an
            // earlier ad does not count.
            var closed = false
            activity.goldnum = ""
            LocalDataConfigImpl.getLocalDataConfigImpl().setString("vi" ,t.data!!.userinfo.vi)
            AdUtilBox.goADjili(t.data!!.userinfo.id,activity,guanggaoweiid,"jiesuo","",object:AdUtilBox.Companion.Callback{
                override fun success(code: Int, num: String) {
                    when (code) {
                        // Code 0 reports the ad as shown and the reward as verified, marks
                        // isRewardArrived on the activity and closes the unlock dialog if one was
                        // passed in.
                        0 -> {
                            callback.onShow("")
                            val result = DJXRewardAdResult(true)
                            activity.isRewardArrived = true
                            callback.onRewardVerify(result)
                            dia?.dismiss()
                        }
                        1 -> {
                        }
                        // The red-pack dialog shows once both the close (code 4) and this ad's
                        // gold (code 100) have arrived, in either order, unless the gold is "0".
                        4 -> {
                            closed = true
                            // Example: if gold "20" came first, the dialog shows now. If gold is
                            // still "" or "0", this return only leaves success(), and a later code
                            // 100 with a non-"0" amount shows the dialog instead.
                            if (activity.goldnum.equals("0") || activity.goldnum.equals("")) return
                            DialogRedPack(activity, activity.goldnum, object : DialogRedPack.setOnDialogClickListener {})
                        }
                        100 -> {
                            activity.goldnum =num
                            if (closed && !num.equals("0")) DialogRedPack(activity, num, object : DialogRedPack.setOnDialogClickListener {})
                        }
                    }
                }
            })
        } else {
            if (activity.mDialog != null && activity.mDialog!!.isShowing) {
                activity.mDialog!!.dismiss()
                activity.mDialog = null
            }
            // The server's msg is both shown to the user and sent to the error record.
            ToastUtils.showToastLong(activity, t.msg)
            UtilBox.postRecordError(activity, t.msg)
        }
    }


    override fun onError(e: Throwable) {
        if (activity.mDialog != null && activity.mDialog!!.isShowing) {
            activity.mDialog!!.dismiss()
            activity.mDialog = null
        }
        // Network failures are recorded and the SDK is told the ad failed.
        UtilBox.postRecordError(activity, e.message.toString())
        callback.onError()
    }

    override fun onComplete() {
    }
}
