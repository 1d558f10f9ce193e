/*
 * Drives a login screen with two routes to a signed-in user: WeChat authorization and an SMS code.
 * On start, initData fetches the system config, which supplies the WeChat app id and shows or
 * hides the WeChat login row. Tapping that row sends a WeChat auth request; the returned code
 * comes back as a WeiXin EventBus event, which triggers getAccessToken. getAccessToken reads an
 * invite code from a bundled asset, posts both to the server, fills MySelfInfo and local storage
 * on success, and finishes with result 1. The SMS route needs the agreement box ticked, opens
 * InputCodeActivity, and relays its result 1 the same way.
 */
package com.galraro.xinke.newactivity

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.galraro.xinke.R
import com.galraro.xinke.bean.ResponseDataBaseBean
import com.galraro.xinke.model.MySelfInfo
import com.galraro.xinke.netword.RetrofitManager
import com.galraro.xinke.newactivity.bean.AppConfigBean
import com.galraro.xinke.newactivity.bean.NewLoginBean
import com.galraro.xinke.newactivity.bean.SendMessageBean
import com.galraro.xinke.newactivity.bean.SendMessageReserveEntity
import com.galraro.xinke.newactivity.bean.SysConfigBean
import com.galraro.xinke.newactivity.bean.WeiXin
import com.galraro.xinke.util.ToastUtils
import com.galraro.xinke.util.UtilBox
import com.galraro.xinke.utils.LocalDataConfigImpl
import com.google.gson.Gson
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class NewLoginActivity : BaseActivity() {

    /**
     * True only after the asset file was opened and parsed in the current getAccessToken call; it
     * decides whether the parsed invite code or an empty string is sent.
     */
    private var isConfig: Boolean = false
    /**
     * Agreement checkbox state, toggled by iv_nl_selected; sendMessage is refused while it is
     * false.
     */
    var isSelect = false
    /**
     * Read by wcLogin and replaced by getAppid on a code-1 response, so a tap before that response
     * arrives uses the initial value.
     */
    private var wxappid = "YOUR_WX_APP_ID"

    /**
     * Replaced by the parsed asset on success; on a read failure the previous instance is kept,
     * but isConfig then stops its invite code being used.
     */
    private var appConfigBean: AppConfigBean = AppConfigBean()

    /**
     * Uses EventBus's default thread mode, so it runs on whichever thread posts the event; only
     * type 1 is handled and its code is passed on to the server login.
     */
    @Subscribe
    fun onEventMainThread(weiXin: WeiXin) {
        Log.i("ansen", "收到eventbus请求 type:" + weiXin.type)
        if (weiXin.type == 1) {
            showLoading()
            getAccessToken(weiXin.code)
        }
    }

    /**
     * Despite its name, this reads the bundled config for an invite code and then exchanges the
     * WeChat code for a server login.
     */
    private fun getAccessToken(code: String?) {

        val assetsPath = "appconfigure.json"
        val appCode: String?
        val `is`: InputStream
        try {
            `is` = assets.open(assetsPath)
            val br = BufferedReader(InputStreamReader(`is`))
            val stringBuilder = StringBuilder()
            // Lines are joined without separators, which leaves JSON intact because line breaks
            // there are only whitespace.
            while (true) {
                val line = br.readLine() ?: break
                stringBuilder.append(line)
            }
            br.close()
            val data = stringBuilder.toString()
            Log.d("测试assets", data + "")
            appConfigBean = Gson().fromJson(data, AppConfigBean::class.java)
            isConfig = true
        } catch (e: IOException) {
            Log.d("测试assets", e.message + "")
            e.printStackTrace()
            isConfig = false
        }

        // Example: if the asset parses with invite_code "X", "X" is sent; if reading failed, "" is
        // sent.
        appCode = if (isConfig) {
            appConfigBean.invite_code
        } else {
            ""
        }

        //登陆
        RetrofitManager.getInstance().apiService.getWxLogin(code, appCode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseDataBaseBean<NewLoginBean>> {
                // The subscription is not kept, so it is not cancelled when the activity closes.
                override fun onSubscribe(d: Disposable) {

                }

                // Runs on the main thread because of observeOn, which is what lets it show toasts,
                // set the result and finish.
                override fun onNext(responseDataBaseBean: ResponseDataBaseBean<NewLoginBean>) {
                    dismissLoading()
                    // A code of 1 is treated as success here, as in the other two requests in this
                    // class.
                    if (responseDataBaseBean.code == 1) {
                        Toast.makeText(this@NewLoginActivity, "登录成功", Toast.LENGTH_LONG).show()
                        // The token is stored on its own, and the whole response is kept as JSON
                        // under "login_bean".
                        LocalDataConfigImpl.getLocalDataConfigImpl().setString("token", responseDataBaseBean.data.userinfo.token)
                        LocalDataConfigImpl.getLocalDataConfigImpl().setString("login_bean", Gson().toJson(responseDataBaseBean))
                        // Fills the in-memory MySelfInfo singleton from the same userinfo and
                        // marks it logged in.
                        val mySelfInfo = MySelfInfo.getInstance()
                        mySelfInfo.uid = responseDataBaseBean.data.userinfo.user_id!!
                        mySelfInfo.avatar = responseDataBaseBean.data.userinfo.avatar
                        mySelfInfo.id = responseDataBaseBean.data.userinfo.id!!
                        mySelfInfo.setIs_vip( responseDataBaseBean.data.userinfo.is_vip()!!)
                        mySelfInfo.mobile = responseDataBaseBean.data.userinfo.mobile
                        mySelfInfo.money = responseDataBaseBean.data.userinfo.money
                        mySelfInfo.nickname = responseDataBaseBean.data.userinfo.nickname
                        mySelfInfo.username = responseDataBaseBean.data.userinfo.username
                        mySelfInfo.setIsLogin(true)
                        mySelfInfo.bind_ali_account =responseDataBaseBean.data.userinfo.bind_ali_account
                        mySelfInfo.bind_ali_name = responseDataBaseBean.data.userinfo.bind_ali_name
                        LocalDataConfigImpl.getLocalDataConfigImpl().setString("vi", responseDataBaseBean.data.userinfo.vi)
                        val data1 = Intent()

                        // Result 1 signals a completed login to the caller; onActivityResult uses
                        // the same code for the SMS route.
                        setResult(1, data1)
                        finish()
                    } else {
                        // On a non-1 code the loading indicator is already gone and the screen
                        // stays open; the message is only logged.
                        Log.e("", responseDataBaseBean.msg)
                    }
                }

                // Loading is dismissed here too, so a network failure does not leave the indicator
                // showing.
                override fun onError(e: Throwable) {
                    dismissLoading()
                    UtilBox.postRecordError(this@NewLoginActivity, e.message.toString())
                }

                override fun onComplete() {}
            })
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Draws content under a transparent status bar and requests dark status bar icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val decorView = this.window.decorView
            decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
            this.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            this.window.statusBarColor = Color.TRANSPARENT
        }
        setContentView(R.layout.activity_newlogin)

        val textView = findViewById<TextView>(R.id.tvTitle)
        textView.text = "登录"
        // Registered here and unregistered in onDestroy, so a WeChat result is only received while
        // this screen exists.
        EventBus.getDefault().register(this)
    }

    //获取appid
    private fun getAppid() {

        // The response decides whether WeChat login is offered at all.
        RetrofitManager.getInstance().apiService.getsysConfig()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseDataBaseBean<SysConfigBean>> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(responseDataBaseBean: ResponseDataBaseBean<SysConfigBean>) {

                    if (responseDataBaseBean.code == 1) {
                        wxappid = responseDataBaseBean.data.wxappid
                        // An empty app id hides both the label row and the WeChat button; any
                        // other value shows them.
                        if (wxappid.equals("")) {
                            findViewById<LinearLayout>(R.id.ll_qtdltext).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.rl_wxdl).visibility = View.GONE
                        } else {
                            findViewById<LinearLayout>(R.id.ll_qtdltext).visibility = View.VISIBLE
                            findViewById<RelativeLayout>(R.id.rl_wxdl).visibility = View.VISIBLE
                        }
                        Log.e("appid", "onNext: $wxappid")
                    } else {
                        // Server-side failures are shown to the user and reported, but the WeChat
                        // rows keep their layout visibility.
                        ToastUtils.showToastLong(this@NewLoginActivity, responseDataBaseBean.msg)
                        UtilBox.postRecordError(this@NewLoginActivity, responseDataBaseBean.msg)
                    }


                }

                // A transport failure is only reported, leaving wxappid at its previous value.
                override fun onError(e: Throwable) {
                    UtilBox.postRecordError(this@NewLoginActivity, e.message.toString())
                }

                override fun onComplete() {

                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun initData() {
        getAppid()
    }

    override fun setListener() {
        // WeChat login is triggered from the same row that getAppid may hide.
        findViewById<RelativeLayout>(R.id.rl_wxdl).setOnClickListener {
            wcLogin()
        }
        // The privacy page opens in WebActivity2 with type 1; the user agreement below uses type
        // 0.
        findViewById<TextView>(R.id.btn_nl_yszc).setOnClickListener {
            val data = Intent(this@NewLoginActivity, WebActivity2::class.java)
            data.putExtra("data", "https://app.example/article/%E9%9A%90%E7%A7%81%E6%94%BF%E7%AD%96.html")
            data.putExtra("type", 1)
            startActivity(data)
        }
        findViewById<TextView>(R.id.btn_nl_yhxy).setOnClickListener {
            val data = Intent(this@NewLoginActivity, WebActivity2::class.java)
            data.putExtra("data", "https://app.example/article/用户协议.html")
            data.putExtra("type", 0)
            startActivity(data)
        }

        // Sending a code is blocked until the agreement box is ticked.
        findViewById<TextView>(R.id.btn_sendmessage).setOnClickListener {
            if (!isSelect) {
                ToastUtils.showToastLong(mContext, "请先同意协议")
                return@setOnClickListener
            }
            sendMessage()
        }

        // Each tap flips isSelect and swaps the icon so the two always match.
        findViewById<ImageView>(R.id.iv_nl_selected).setOnClickListener {
            if (!isSelect) {
                isSelect = true
                findViewById<ImageView>(R.id.iv_nl_selected).setBackgroundResource(R.mipmap.selected)
            } else {
                isSelect = false
                findViewById<ImageView>(R.id.iv_nl_selected).setBackgroundResource(R.mipmap.unselected)
            }
        }

        findViewById<LinearLayout>(R.id.allBack).setOnClickListener {
            finish()
        }
    }

    private fun wcLogin() {
        // 第一步：检查是否有微信客户端
        val api: IWXAPI = WXAPIFactory.createWXAPI(this, wxappid,true)
        api.registerApp(wxappid)
        val wxApi = WXAPIFactory.createWXAPI(this, null)
        wxApi.registerApp(wxappid)
        val isWXAppInstalled = api.isWXAppInstalled
        // Without the WeChat client, only a toast is shown and no request is made.
        if (!isWXAppInstalled) {
            ToastUtils.showToastLong(this, "您还未安装微信")

        } else {
            // 第三步：授权，获取code
            val req = SendAuth.Req()
            // Requests user-info scope; the state string is returned with WeChat's response.
            req.scope = "snsapi_userinfo"//获取用户信息权限，固定字段
            req.state = "wechat_sdk_demo_test"
            // The auth code arrives asynchronously and is handled only when a WeiXin event of type
            // 1 is posted.
            api.sendReq(req)
        }
    }


    /**
     * Asks the server to send a login code to the typed number; the event value "mobilelogin"
     * names the purpose of the code.
     */
    private fun sendMessage() {
        val data = SendMessageReserveEntity()
        data.event = "mobilelogin"
        val textView = findViewById<EditText>(R.id.et_nl_number)
        data.mobile = textView.text.toString()
        RetrofitManager.getInstance().apiService.sendMessage(data)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseDataBaseBean<SendMessageBean>> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(responseDataBaseBean: ResponseDataBaseBean<SendMessageBean>) {
                    if (responseDataBaseBean.code == 1) {
                        Toast.makeText(mContext, "发送成功", Toast.LENGTH_LONG).show()
                        val data1 = Intent(mContext, InputCodeActivity::class.java)
                        // The number is read again at response time, so InputCodeActivity gets the
                        // field's current text.
                        val textView = findViewById<EditText>(R.id.et_nl_number)
                        data1.putExtra("number", textView.text.toString())
                        // Request code 200 is matched in onActivityResult.
                        startActivityForResult(data1, 200)
                    } else {
                        ToastUtils.showToastLong(this@NewLoginActivity, responseDataBaseBean.msg)
                        UtilBox.postRecordError(this@NewLoginActivity, responseDataBaseBean.msg)
                    }
                }

                // Errors are only reported, and the user gets no toast.
                override fun onError(e: Throwable) {
                    UtilBox.postRecordError(this@NewLoginActivity, e.message.toString())
                }

                override fun onComplete() {}


            })
    }

    /**
     * Only request 200 with result 1 closes this screen with success; any other result leaves it
     * open.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 200 && resultCode == 1) {
            setResult(1, Intent())
            finish()
        }
    }

}
