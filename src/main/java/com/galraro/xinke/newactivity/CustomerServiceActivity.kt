/*
 * Shows the contact-customer-service screen: initView inflates the layout and sets the title,
 * initData does nothing, and the back row finishes the activity. Other screens open it through the
 * companion startActivity, which needs only a Context.
 */
package com.galraro.xinke.newactivity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import com.galraro.xinke.R

/**
 * 联系客服
 */
class CustomerServiceActivity : BaseActivity() {

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_customerservice)
        findViewById<TextView>(R.id.tvTitle).setText("联系客服")
    }

    override fun initData() {
    }

    override fun setListener() {
        findViewById<LinearLayout>(R.id.allBack).setOnClickListener({
            finish()
        })
    }

    companion object {
        @JvmStatic
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, CustomerServiceActivity::class.java))
        }
    }
}
