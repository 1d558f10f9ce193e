/*
 * A single button toggles teenager mode through three keys in LocalDataConfigImpl: "isqsn" for on
 * or off, "qsnStartTime" for when it was switched on, and "timeout" for whether the limit was
 * reached. showState reads these keys and redraws the status text, the button label and the limit
 * notice, so it runs both on load and after every toggle. Both toggle branches clear "timeout", so
 * switching the mode in either direction hides the notice.
 */
package com.galraro.xinke.newactivity.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.galraro.xinke.R
import com.galraro.xinke.newactivity.BaseActivity
import com.galraro.xinke.util.ToastUtils
import com.galraro.xinke.utils.LocalDataConfigImpl

/**
 * 青少年模式：一个按钮开启或关闭。开启时记下 "isqsn" 和开始时间 "qsnStartTime"（毫秒），
 * MainActivity 据此在当天使用满60分钟后打开本页并记下 "timeout"，本页随即提示已达上限。
 */
class TeenagersActivity : BaseActivity() {

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_teenagers)
        findViewById<TextView>(R.id.tvTitle).setText("青少年模式")
    }

    override fun initData() {
        showState()
    }

    /**
     * Needs the layout set by initView. The notice shows only when both flags are true, so a
     * "timeout" left true while the mode is off stays hidden.
     */
    private fun showState() {
        val config = LocalDataConfigImpl.getLocalDataConfigImpl()
        val isqsn = config.getBoolean("isqsn", false)
        if (isqsn) {
            findViewById<TextView>(R.id.tv_qsn_status).setText("青少年模式已开启")
            findViewById<TextView>(R.id.btn_qsn).setText("关闭青少年模式")
        } else {
            findViewById<TextView>(R.id.tv_qsn_status).setText("青少年模式未开启")
            findViewById<TextView>(R.id.btn_qsn).setText("开启青少年模式")
        }
        findViewById<TextView>(R.id.tv_qsn_timeout).visibility =
                if (isqsn && config.getBoolean("timeout", false)) View.VISIBLE else View.GONE
    }

    override fun setListener() {
        findViewById<TextView>(R.id.btn_qsn).setOnClickListener({
            val config = LocalDataConfigImpl.getLocalDataConfigImpl()
            // Turning off zeroes the start time; turning on stamps the current wall-clock
            // milliseconds, so the time count restarts from the moment of the tap.
            if (config.getBoolean("isqsn", false)) {
                config.setBoolean("isqsn", false)
                config.setBoolean("timeout", false)
                config.setLong("qsnStartTime", 0L)
                ToastUtils.showToastLong(mContext, "青少年模式已关闭")
            } else {
                config.setBoolean("isqsn", true)
                config.setBoolean("timeout", false)
                config.setLong("qsnStartTime", System.currentTimeMillis())
                ToastUtils.showToastLong(mContext, "青少年模式已开启")
            }
            // Redraws from the values just stored rather than flipping the labels by hand, so the
            // screen follows what was written.
            showState()
        })
        findViewById<LinearLayout>(R.id.allBack).setOnClickListener({
            finish()
        })
    }

    companion object {
        @JvmStatic
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, TeenagersActivity::class.java))
        }
    }
}
