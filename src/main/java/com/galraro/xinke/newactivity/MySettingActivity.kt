/*
 * Settings screen whose only action is logging out, and that action is shown only to a logged-in
 * user. Logging out resets the MySelfInfo user state, clears the RetrofitManager token, shows a
 * toast and closes the screen.
 */
package com.galraro.xinke.newactivity

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.galraro.xinke.R
import com.galraro.xinke.model.MySelfInfo
import com.galraro.xinke.netword.RetrofitManager
import com.galraro.xinke.util.AppUtils
import com.galraro.xinke.util.ToastUtils

/**
 * 设置：退出登录。
 */
class MySettingActivity : BaseActivity() {

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_mysetting)
        findViewById<TextView>(R.id.tvTitle).setText("设置")
    }

    override fun initData() {
        // A guest has nothing to log out of.
        findViewById<TextView>(R.id.btn_logout).visibility = if (AppUtils.isLogin()) View.VISIBLE else View.GONE
    }

    override fun setListener() {
        findViewById<TextView>(R.id.btn_logout).setOnClickListener({
            // Both the user state and the token are cleared before finish is called.
            MySelfInfo.getInstance().reset(this)
            RetrofitManager.getInstance().resetToken()
            ToastUtils.showToastLong(mContext, "已退出登录")
            finish()
        })
        findViewById<LinearLayout>(R.id.allBack).setOnClickListener({
            finish()
        })
    }
}
