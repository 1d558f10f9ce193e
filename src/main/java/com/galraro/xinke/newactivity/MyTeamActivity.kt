/*
 * Fetches the user's promo code and link with getPromo when the screen starts, shows both, and
 * keeps the result in promo. The QR button reads promo and opens TuiGuangActivity with "url" and
 * "code" extras. Until a successful response arrives, promo stays null and the button only shows a
 * please-wait toast. The companion startActivity opens this screen from any Context.
 */
package com.galraro.xinke.newactivity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import com.galraro.xinke.R
import com.galraro.xinke.bean.ResponseDataBaseBean
import com.galraro.xinke.netword.RetrofitManager
import com.galraro.xinke.newactivity.bean.PromoBean
import com.galraro.xinke.util.ToastUtils
import com.galraro.xinke.util.UtilBox
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * 我的推广：推广码和推广链接来自 user/getpromo，按钮打开推广二维码页 TuiGuangActivity。
 */
class MyTeamActivity : BaseActivity() {

    /**
     * Null until a successful getPromo response. It is the state shared between the request and
     * the QR button.
     */
    private var promo: PromoBean? = null

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_myteam)
        findViewById<TextView>(R.id.tvTitle).setText("我的推广")
    }

    override fun initData() {
        getPromo()
    }

    private fun getPromo() {
        showLoading()
        RetrofitManager.getInstance().apiService.getPromo().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseDataBaseBean<PromoBean>> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(value: ResponseDataBaseBean<PromoBean>) {
                        dismissLoading()
                        // On code 1 the two texts show the returned code and url after their
                        // labels. Any other code leaves promo null and shows the server's msg.
                        if (value.code == 1) {
                            promo = value.data
                            findViewById<TextView>(R.id.tv_team_code).setText("我的推广码：" + value.data.code)
                            findViewById<TextView>(R.id.tv_team_url).setText("推广链接：" + value.data.url)
                        } else {
                            ToastUtils.showToastLong(this@MyTeamActivity, value.msg)
                            UtilBox.postRecordError(this@MyTeamActivity, value.msg)
                        }
                    }

                    // A network error also leaves promo null, so the QR button keeps asking the
                    // user to wait.
                    override fun onError(e: Throwable) {
                        dismissLoading()
                        UtilBox.postRecordError(this@MyTeamActivity, e.message.toString())
                    }

                    override fun onComplete() {

                    }
                })
    }

    override fun setListener() {
        findViewById<TextView>(R.id.btn_team_qr).setOnClickListener({
            // Copied into a local val, so the null check and the reads after it see the same
            // value.
            val bean = promo
            if (bean == null) {
                ToastUtils.showToastLong(mContext, "推广信息获取中，请稍候")
            } else {
                val intent = Intent(mContext, TuiGuangActivity::class.java)
                // A null url or code is sent as an empty string, so no extra from here is null.
                intent.putExtra("url", bean.url ?: "")
                intent.putExtra("code", bean.code ?: "")
                startActivity(intent)
            }
        })
        findViewById<LinearLayout>(R.id.allBack).setOnClickListener({
            finish()
        })
    }

    companion object {
        @JvmStatic
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, MyTeamActivity::class.java))
        }
    }
}
