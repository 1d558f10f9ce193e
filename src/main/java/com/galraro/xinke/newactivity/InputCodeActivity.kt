/*
 * Verifies the SMS code sent to the phone number passed in the "number" extra, then logs the user
 * in with it. The screen focuses the split code field, opens the keyboard, starts a 60-second
 * resend countdown and lets the user ask for a new code. When every digit is entered, goLogin
 * reads an optional invite code from the bundled appconfigure.json, sends the login on the io
 * scheduler and handles the reply on the main thread. A successful reply is saved to local storage
 * and to the MySelfInfo singleton, and the activity then finishes with result code 1.
 */
package com.galraro.xinke.newactivity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.galraro.xinke.R
import com.galraro.xinke.bean.ResponseDataBaseBean
import com.galraro.xinke.model.MySelfInfo
import com.galraro.xinke.netword.RetrofitManager
import com.galraro.xinke.newactivity.bean.AppConfigBean
import com.galraro.xinke.newactivity.bean.LoginReserveEntity
import com.galraro.xinke.newactivity.bean.NewLoginBean
import com.galraro.xinke.newactivity.bean.SendMessageBean
import com.galraro.xinke.newactivity.bean.SendMessageReserveEntity
import com.galraro.xinke.util.CountDownTimerUtils
import com.galraro.xinke.util.SplitEditText
import com.galraro.xinke.util.ToastUtils
import com.galraro.xinke.util.UtilBox
import com.galraro.xinke.utils.LocalDataConfigImpl
import com.google.gson.Gson
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

class InputCodeActivity : BaseActivity() {
    /**
     * Each goLogin call sets this to whether the asset config was read that time, and it decides
     * whether appConfigBean's invite code is sent.
     */
    private var isConfig = false
    private var appConfigBean = AppConfigBean()

    override fun initView(savedInstanceState: Bundle?) {
        //----------------------状态栏透明和间距处理-------------------
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val decorView = window.decorView
            // Lets the layout draw under the status bar and asks for dark status-bar icons, so the
            // transparent bar set below stays readable over a light background.
            val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            decorView.systemUiVisibility = option
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        }

        setContentView(R.layout.activity_inputcode);
        val tvTitle: TextView = findViewById(R.id.tvTitle)
        tvTitle.visibility = View.INVISIBLE

        // Focus is taken here so the delayed showSoftInput in onResume has a field to open the
        // keyboard for.
        findViewById<SplitEditText>(R.id.et_ic_code).requestFocus()
    }

    override fun initData() {
        //倒计时
        val mCountDownTimerUtils = CountDownTimerUtils(findViewById<TextView>(R.id.tv_ic_cxhq), 60000, 1000)
        mCountDownTimerUtils.start()
        //设置手机号码
        val phoneNUm = intent.getStringExtra("number").toString()
        // Masks the fourth to seventh characters, so 13812345678 becomes 138****5678; the string
        // must hold at least 7 characters or replaceRange throws.
        val hidePhone = phoneNUm.replaceRange(3, 7, "****")
        if (hidePhone != ""){
            val tvPhonenumber : TextView = findViewById(R.id.tv_ic_phonenumber)
            tvPhonenumber.text = "已发送验证码到"+hidePhone
        }
    }

    override fun onResume() {
        super.onResume()
        // The keyboard request is posted 100 ms later on the main-thread Handler, so it runs after
        // onResume has returned rather than inside it.
        Handler().postDelayed({
            val imm: InputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(findViewById(R.id.et_ic_code), 0)
        }, 100)
    }

    override fun setListener() {
        //监听输入
        findViewById<SplitEditText>(R.id.et_ic_code).setOnTextInputListener(object : SplitEditText.OnSimpleTextInputListener() {
            // Fires once the split field holds a full code; the login request starts before the
            // keyboard is hidden.
            override fun onTextInputCompleted(text: String) {
                goLogin(text)
                val imm: InputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(findViewById<SplitEditText>(R.id.et_ic_code).windowToken,InputMethodManager.HIDE_NOT_ALWAYS)
            }
        })
        //重新发送验证码
        findViewById<TextView>(R.id.tv_ic_cxhq).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val sendMessageReserveEntity = SendMessageReserveEntity()
                // The "mobilelogin" event is sent with the same number this screen was opened
                // with, so the new code is for the same login.
                sendMessageReserveEntity.event = "mobilelogin"
                sendMessageReserveEntity.mobile = intent.getStringExtra("number").toString()
                RetrofitManager.getInstance().getApiService().sendMessage(sendMessageReserveEntity)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<ResponseDataBaseBean<SendMessageBean>> {
                        override fun onSubscribe(d: Disposable) {}
                        override fun onNext(bean: ResponseDataBaseBean<SendMessageBean>) {
                            // Only code 1 counts as success, and it starts a fresh 60-second
                            // countdown on the same TextView; any other code shows and records the
                            // server message.
                            if (bean.code==1){
                                Toast.makeText(mContext, "发送成功", Toast.LENGTH_LONG).show()
                                //倒计时
                                val mCountDownTimerUtils = CountDownTimerUtils(findViewById<TextView>(R.id.tv_ic_cxhq), 60000, 1000)
                                mCountDownTimerUtils.start()
                            } else{
                                ToastUtils.showToastLong(this@InputCodeActivity,bean.msg)
                                UtilBox.postRecordError(this@InputCodeActivity, bean.msg)
                            }
                        }
                        // Network failures are only recorded, and the user sees no message.
                        override fun onError(e: Throwable) {
                            UtilBox.postRecordError(this@InputCodeActivity, e.message.toString())
                        }
                        override fun onComplete() { }
                    })
            }
        })
        //返回
        findViewById<LinearLayout>(R.id.allBack).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
    }


    /**
     * Runs each time a full code is entered. It reloads appconfigure.json from assets, then sends
     * the mobile number, the captcha and, when the asset was read, its invite_code, and applies
     * the reply on the main thread.
     */
    private fun goLogin(code:String) {
        val assetManager = assets
        try {
            val inputStream = assetManager.open("appconfigure.json")
            val bufferedReader = BufferedReader(InputStreamReader(inputStream))
            val stringBuilder = StringBuilder()
            var data: String?
            while (bufferedReader.readLine().also { data = it } != null) {
                stringBuilder.append(data)
            }
            bufferedReader.close()
            val load= stringBuilder.toString()
            Log.d("测试assets",""+load)
            val gson= Gson()
            appConfigBean = gson.fromJson(load, AppConfigBean::class.java)
            isConfig = true
        } catch (e: IOException) {
            Log.d("测试assets",""+e.message)
            e.printStackTrace()
            isConfig = false
        }
        var loginReserveEntity = LoginReserveEntity()
        loginReserveEntity.mobile = intent.getStringExtra("number").toString()
        loginReserveEntity.captcha = code
        if (isConfig){
            loginReserveEntity.invite_code = appConfigBean.invite_code
        }
        RetrofitManager.getInstance().getApiService().login(loginReserveEntity)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseDataBaseBean<NewLoginBean>> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(bean: ResponseDataBaseBean<NewLoginBean>) {
                    if (bean.code==1){
                        Toast.makeText(mContext, "登录成功", Toast.LENGTH_LONG).show()
                        // The token and the whole response, serialized back to JSON under
                        // "login_bean", go to local storage before the singleton is filled; the !!
                        // calls need data, user_id, id and is_vip to be non-null or this handler
                        // throws.
                        LocalDataConfigImpl.getLocalDataConfigImpl().setString("token", bean.data!!.userinfo.token)
                        LocalDataConfigImpl.getLocalDataConfigImpl().setString("login_bean", Gson().toJson(bean))
                        val s = MySelfInfo.getInstance()
                        s.uid = bean.data!!.userinfo.user_id!!
                        s.avatar = bean.data!!.userinfo.avatar
                        s.id = bean.data!!.userinfo.id!!
                        s.is_vip = bean.data!!.userinfo.is_vip!!
                        s.mobile = bean.data!!.userinfo.mobile
                        s.money = bean.data!!.userinfo.money
                        s.nickname = bean.data!!.userinfo.nickname
                        s.username = bean.data!!.userinfo.username
                        s.setLogin(true)
                        s.bind_ali_account = bean.data!!.userinfo.bind_ali_account
                        s.bind_ali_name = bean.data!!.userinfo.bind_ali_name
                        s.agent_switch = bean.data!!.userinfo.agent_switch
                        s.playcount = bean.data!!.userinfo.playcount
                        s.is_new = bean.data!!.userinfo.is_new
                        // The "vi" value goes only to local storage, not to MySelfInfo.
                        LocalDataConfigImpl.getLocalDataConfigImpl().setString("vi", bean.data!!.userinfo.vi)
                        val intent = Intent()
                        // Result code 1 with an empty intent reports a successful login to the
                        // calling activity, and this screen then closes.
                        setResult(1, intent)
                        finish()
                    }else{
                        ToastUtils.showToastLong(this@InputCodeActivity,bean.msg)
                        UtilBox.postRecordError(this@InputCodeActivity, bean.msg)
                    }
                }
                // As with resend, the error is recorded, nothing is shown and the screen stays
                // open.
                override fun onError(e: Throwable) {
                    UtilBox.postRecordError(this@InputCodeActivity, e.message.toString())
                }
                override fun onComplete() { }
            })
    }

}
