/*
 * Drives the daily reward list and the sign-in flow that starts from its first row. Every tap
 * first checks login and sends a logged-out user to NewLoginActivity. Row 0 builds a DialogSignIn
 * with this adapter as its listener, which makes onClick, onSignClick and onGoguanggao the
 * dialog's callbacks; every other row goes straight to a rewarded ad. Ads share one placement id
 * kept in info, fetched from the server only while it is empty, and the sign-in answer stored in
 * signId rides along with the ad shown after signing.
 */
package com.galraro.xinke.newactivity.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.galraro.xinke.R
import com.galraro.xinke.bean.Const
import com.galraro.xinke.bean.ResponseDataBaseBean
import com.galraro.xinke.model.MySelfInfo
import com.galraro.xinke.netword.RetrofitManager
import com.galraro.xinke.newactivity.NewLoginActivity
import com.galraro.xinke.newactivity.bean.FuLiListBean
import com.galraro.xinke.newactivity.bean.GuangGaoBean
import com.galraro.xinke.newactivity.util.DialogSignIn
import com.galraro.xinke.util.AdUtilBox
import com.galraro.xinke.util.AppUtils
import com.galraro.xinke.util.ToastUtils
import com.galraro.xinke.util.UtilBox
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

/**
 * 日常福利列表。第0行是本地的“签到领金币”，打开签到弹窗 DialogSignIn，本类就是它的监听：
 * 签到 sign/sign，补签 sign/patch_sign，签到后看激励视频再领金币。其余行是服务器的活动，
 * 看一个激励视频领金币。签到、补签或广告金币到账后发 EventBus "签到成功"，福利页据此刷新。
 */
class RiChangFuLiAdapter(var list: ArrayList<FuLiListBean>, val context: Context, var info: GuangGaoBean) : RecyclerView.Adapter<RiChangFuLiAdapter.ViewHolder>(), DialogSignIn.setOnDialogClickListener {

    /**
     * Kept so onGoguanggao can dismiss the dialog that row 0 opened; a new dialog replaces it on
     * each tap of that row.
     */
    private var dialog: DialogSignIn? = null

    /**
     * The data of today's sign-in answer, sent with the after-sign-in ad as its log id.
     */
    private var signId = ""

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_richangfuli, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tv_rc_name.text = list[position].ad_name
        holder.tv_rc_jianjie.text = list[position].jianjie
        // Row 0 is treated as sign-in whatever its list entry holds, so the list must keep the
        // sign-in entry first.
        holder.btn_rc_go.text = if (position == 0) "去签到" else "去观看"
        // The row and its button run the same goFuLi, with the position read at tap time.
        holder.itemView.setOnClickListener { goFuLi(holder.adapterPosition) }
        holder.btn_rc_go.setOnClickListener { goFuLi(holder.adapterPosition) }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    fun setNewData1(list: ArrayList<FuLiListBean>) {
        this.list = list
        notifyDataSetChanged()
    }

    private fun goFuLi(position: Int) {
        if (!AppUtils.isLogin()) {
            context.startActivity(Intent(context, NewLoginActivity::class.java))
            return
        }
        // The empty string passed here and to getGuangGao means no sign-in answer is attached.
        if (position == 0) {
            dialog = DialogSignIn(context, "", this)
        } else {
            getGuangGao("")
        }
    }

    /**
     * 签到
     */
    override fun onClick(v: View?) {
        // On code 1 the answer's data is kept for the follow-up ad, with null turned into an empty
        // string; the server message is toasted on success and failure alike.
        RetrofitManager.getInstance().apiService.sign()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseDataBaseBean<String>> {
                override fun onSubscribe(d: Disposable) {}

                override fun onNext(value: ResponseDataBaseBean<String>) {
                    ToastUtils.showToastLong(context, value.msg)
                    if (value.code == 1) {
                        signId = value.data ?: ""
                        EventBus.getDefault().post("签到成功")
                    } else {
                        UtilBox.postRecordError(context, value.msg)
                    }
                }

                override fun onError(e: Throwable) {
                    UtilBox.postRecordError(context, e.message.toString())
                }

                override fun onComplete() {}
            })
    }

    /**
     * 签到后看视频再领金币
     */
    override fun onGoguanggao(v: View?) {
        // If no sign-in has succeeded in this adapter yet, signId is still empty and the ad goes
        // out without a log id.
        dialog?.dismiss()
        getGuangGao(signId)
    }

    /**
     * 补签
     */
    override fun onSignClick(v: View?, day: String?) {
        // day is passed through from the dialog unchanged. A successful patch posts the same
        // "签到成功" event as a normal sign-in but leaves signId untouched.
        RetrofitManager.getInstance().apiService.patchSign(day)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseDataBaseBean<String>> {
                override fun onSubscribe(d: Disposable) {}

                override fun onNext(value: ResponseDataBaseBean<String>) {
                    ToastUtils.showToastLong(context, value.msg)
                    if (value.code == 1) {
                        EventBus.getDefault().post("签到成功")
                    } else {
                        UtilBox.postRecordError(context, value.msg)
                    }
                }

                override fun onError(e: Throwable) {
                    UtilBox.postRecordError(context, e.message.toString())
                }

                override fun onComplete() {}
            })
    }

    /**
     * The fragment hands over an empty GuangGaoBean, so the rewarded placement (type 4) is fetched
     * once and kept.
     */
    private fun getGuangGao(sid: String) {
        // isNullOrEmpty treats both a missing and an empty id as not yet fetched.
        if (!info.guanggaoweiid.isNullOrEmpty()) {
            goADjili(info.guanggaoweiid, sid)
            return
        }
        RetrofitManager.getInstance().apiService.getguanggaowei("4", Const.GuanggaoweiC)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseDataBaseBean<GuangGaoBean>> {
                override fun onSubscribe(d: Disposable) {}

                override fun onNext(value: ResponseDataBaseBean<GuangGaoBean>) {
                    if (value.code == 1) {
                        // Storing the fetched bean lets later taps reuse its id without another
                        // request.
                        info = value.data
                        goADjili(info.guanggaoweiid, sid)
                    } else {
                        // On failure no ad is shown, and the user sees the server message.
                        ToastUtils.showToastLong(context, value.msg)
                        UtilBox.postRecordError(context, value.msg)
                    }
                }

                override fun onError(e: Throwable) {
                    UtilBox.postRecordError(context, e.message.toString())
                }

                override fun onComplete() {}
            })
    }

    /**
     * Code 100 carries the gold the server granted for the ad.
     */
    private fun goADjili(guanggaoweiid: String, sid: String) {
        // context is cast to Activity, so the adapter must be built with an Activity context. Only
        // code 100 produces the toast and the refresh event; any other code returns without a
        // message.
        AdUtilBox.goADjili(MySelfInfo.getInstance().id, context as Activity, guanggaoweiid, "fuli", sid, AdUtilBox.Companion.Callback { code, num ->
            if (code == 100) {
                ToastUtils.showToastLong(context, "恭喜获得" + num + "金币")
                EventBus.getDefault().post("签到成功")
            }
        })
    }

    /**
     * Holds the name, description and action label of one reward row.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tv_rc_name: TextView = view.findViewById(R.id.tv_rc_name)
        val tv_rc_jianjie: TextView = view.findViewById(R.id.tv_rc_jianjie)
        val btn_rc_go: TextView = view.findViewById(R.id.btn_rc_go)
    }
}
