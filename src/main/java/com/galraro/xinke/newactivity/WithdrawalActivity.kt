/*
 * Lets the user pick a withdrawal amount, bind a payout account if none is bound, and submit the
 * withdrawal. initData shows the cached coin balance and account from MySelfInfo, then
 * getWithdrawConfig builds one RadioButton for each amount the server returns. Tapping a button
 * stores its amount in money. bindAli sends the typed account and name to the server and, on
 * success, saves them in MySelfInfo. withdraw needs both a bound account and a chosen amount
 * before it calls the server, and it closes the screen on success. Each request shows the loading
 * indicator and dismisses it in onNext or onError.
 */
package com.galraro.xinke.newactivity

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.galraro.xinke.R
import com.galraro.xinke.bean.ResponseDataBaseBean
import com.galraro.xinke.model.MySelfInfo
import com.galraro.xinke.netword.RetrofitManager
import com.galraro.xinke.newactivity.bean.WithdrawConfigBean
import com.galraro.xinke.util.ToastUtils
import com.galraro.xinke.util.UtilBox
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * 提现：金额档位来自 money/withdraw_config；没有绑定支付宝时先填账号和姓名绑定（user/profile），
 * 再提交 money/withdraw。服务器拒绝的原因原样提示。
 */
class WithdrawalActivity : BaseActivity() {

    /**
     * The amount of the checked RadioButton, "" until one is picked.
     */
    private var money = ""

    override fun initView(savedInstanceState: Bundle?) {
        // On API 21 and up, content is laid out under a transparent status bar with dark status
        // icons.
        if (Build.VERSION.SDK_INT >= 21) {
            val decorView = window.decorView
            val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            decorView.systemUiVisibility = option
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        }
        setContentView(R.layout.activity_withdrawal)
        findViewById<TextView>(R.id.tvTitle).setText("提现")
    }

    override fun initData() {
        // The balance comes from cached MySelfInfo, not from the server, and a null balance is
        // shown as "0".
        findViewById<TextView>(R.id.tv_wd_money).setText("我的金币：" + (MySelfInfo.getInstance().money ?: "0"))
        showAli()
        getWithdrawConfig()
    }

    /**
     * The bind form shows while no Alipay account is bound, the account once it is.
     */
    private fun showAli() {
        val account = MySelfInfo.getInstance().bind_ali_account
        if (account.isNullOrEmpty()) {
            findViewById<LinearLayout>(R.id.ll_wd_bind).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_wd_ali).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.ll_wd_bind).visibility = View.GONE
            findViewById<TextView>(R.id.tv_wd_ali).visibility = View.VISIBLE
            // For example, account A and name N show as 支付宝：A（N）. A null name leaves the brackets
            // empty.
            findViewById<TextView>(R.id.tv_wd_ali).setText("支付宝：" + account + "（" + (MySelfInfo.getInstance().bind_ali_name ?: "") + "）")
        }
    }

    /**
     * 获取提现档位
     */
    private fun getWithdrawConfig() {
        showLoading()
        RetrofitManager.getInstance().apiService.getWithdrawConfig().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseDataBaseBean<WithdrawConfigBean>> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(value: ResponseDataBaseBean<WithdrawConfigBean>) {
                        dismissLoading()
                        if (value.code == 1) {
                            val group = findViewById<RadioGroup>(R.id.rg_wd_amount)
                            // Old buttons are removed first, so calling this again doesn't
                            // duplicate the amounts.
                            group.removeAllViews()
                            // A null data or a null list leaves the group empty. Each amount is
                            // shown with 元 appended: "10" appears as "10元", and tapping it stores
                            // the bare "10" in money.
                            value.data?.list?.forEach {
                                val button = RadioButton(mContext)
                                button.text = it + "元"
                                button.textSize = 16f
                                // setPadding takes pixels, not dp.
                                button.setPadding(16, 24, 16, 24)
                                // The choice is recorded by each button's click listener. The
                                // RadioGroup keeps only one of its direct RadioButton children
                                // checked at a time.
                                button.setOnClickListener { _ -> money = it }
                                group.addView(button)
                            }
                        } else {
                            ToastUtils.showToastLong(this@WithdrawalActivity, value.msg)
                            UtilBox.postRecordError(this@WithdrawalActivity, value.msg)
                        }
                    }

                    override fun onError(e: Throwable) {
                        dismissLoading()
                        UtilBox.postRecordError(this@WithdrawalActivity, e.message.toString())
                    }

                    override fun onComplete() {

                    }
                })
    }

    /**
     * 绑定支付宝
     */
    private fun bindAli() {
        // Both fields are trimmed and must be non-empty before any request is sent.
        val account = findViewById<EditText>(R.id.et_wd_account).text.toString().trim()
        val name = findViewById<EditText>(R.id.et_wd_name).text.toString().trim()
        if (account.isEmpty() || name.isEmpty()) {
            ToastUtils.showToastLong(mContext, "请填写支付宝账号和真实姓名")
            return
        }
        showLoading()
        RetrofitManager.getInstance().apiService.bindAli(account, name).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseDataBaseBean<String>> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(value: ResponseDataBaseBean<String>) {
                        dismissLoading()
                        // The msg toast shows on both outcomes, and only a failure is recorded.
                        ToastUtils.showToastLong(this@WithdrawalActivity, value.msg)
                        if (value.code == 1) {
                            // Caching the values in MySelfInfo lets withdraw's bound-account check
                            // pass without fetching the profile again, and showAli swaps the form
                            // for the account text.
                            MySelfInfo.getInstance().bind_ali_account = account
                            MySelfInfo.getInstance().bind_ali_name = name
                            showAli()
                        } else {
                            UtilBox.postRecordError(this@WithdrawalActivity, value.msg)
                        }
                    }

                    override fun onError(e: Throwable) {
                        dismissLoading()
                        UtilBox.postRecordError(this@WithdrawalActivity, e.message.toString())
                    }

                    override fun onComplete() {

                    }
                })
    }

    /**
     * 提现
     */
    private fun withdraw() {
        // Checks the bound account first, then a chosen amount. Failing either check only shows a
        // toast and sends nothing.
        if (MySelfInfo.getInstance().bind_ali_account.isNullOrEmpty()) {
            ToastUtils.showToastLong(mContext, "请先绑定支付宝账号")
            return
        }
        if (money.isEmpty()) {
            ToastUtils.showToastLong(mContext, "请选择提现金额")
            return
        }
        showLoading()
        // money is the amount exactly as the config returned it, without the 元 suffix.
        RetrofitManager.getInstance().apiService.withdraw(money).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseDataBaseBean<String>> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(value: ResponseDataBaseBean<String>) {
                        dismissLoading()
                        // The server's answer is shown as it comes, whether accepted or refused.
                        ToastUtils.showToastLong(this@WithdrawalActivity, value.msg)
                        // Success closes the screen. A refusal keeps the screen open with the
                        // server's reason shown.
                        if (value.code == 1) {
                            finish()
                        } else {
                            UtilBox.postRecordError(this@WithdrawalActivity, value.msg)
                        }
                    }

                    // A network error only dismisses loading and records the message, without any
                    // toast.
                    override fun onError(e: Throwable) {
                        dismissLoading()
                        UtilBox.postRecordError(this@WithdrawalActivity, e.message.toString())
                    }

                    override fun onComplete() {

                    }
                })
    }

    override fun setListener() {
        findViewById<TextView>(R.id.btn_wd_bind).setOnClickListener({
            bindAli()
        })
        findViewById<TextView>(R.id.btn_wd_submit).setOnClickListener({
            withdraw()
        })
        findViewById<LinearLayout>(R.id.allBack).setOnClickListener({
            finish()
        })
    }
}
