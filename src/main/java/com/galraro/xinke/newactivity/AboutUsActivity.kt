/*
 * Shows an about screen with a title, the installed app's version name and a record number fetched
 * from the server's system config. It also has tappable rows that start a version check, open an
 * external registry page and open six document pages in WebActivity2. initView sets the layout, so
 * it has to run before initData and setListener, which look up views in it. Both network calls
 * fetch the same config on an IO thread and handle the reply on the main thread. A code of 1 means
 * success; any other code is shown as a long toast and reported through UtilBox.postRecordError.
 */
package com.galraro.xinke.newactivity

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import com.galraro.xinke.R
import com.galraro.xinke.bean.ResponseDataBaseBean
import com.galraro.xinke.netword.RetrofitManager
import com.galraro.xinke.newactivity.bean.SysConfigBean
import com.galraro.xinke.util.ToastUtils
import com.galraro.xinke.util.UpdateApkHelper
import com.galraro.xinke.util.UtilBox
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class AboutUsActivity : BaseActivity() {
    /**
     * Holds the subscription of the record-number request from geiBeiAn. It stays null until that
     * request subscribes and is disposed in onDestroy.
     */
    private var disposable: Disposable? = null

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_aboutus)
        (findViewById(R.id.tvTitle) as TextView).text = "关于我们"
    }

    override fun initData() {
        // Starts empty so the label is still set if the package lookup throws; in that case it
        // shows only the prefix.
        var versionName = ""
        try {
            // Flags 0 asks for no extra package details, because only versionName is read.
            val packageInfo = packageManager.getPackageInfo(packageName, 0)
            versionName = packageInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        (findViewById(R.id.tv_version) as TextView).text = "版本$versionName"
        // Runs after the version label is set; the record number appears later, once the reply
        // arrives on the main thread.
        geiBeiAn()
    }

    private fun geiBeiAn() {
        RetrofitManager.getInstance().apiService.getsysConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseDataBaseBean<SysConfigBean>> {
                    // The Disposable is kept so that onDestroy cancels the request.
                    override fun onSubscribe(d: Disposable) {
                        disposable = d
                    }

                    override fun onNext(value: ResponseDataBaseBean<SysConfigBean>) {
                        // Only code 1 counts as success, and value.data is read only in this
                        // branch.
                        if (value.code == 1) {
                            (findViewById(R.id.tv_beiannum) as TextView).text = "APP备案编号：" + value.data.getApp_beianhao()
                        } else {
                            ToastUtils.showToastLong(this@AboutUsActivity, value.msg)
                            UtilBox.postRecordError(this@AboutUsActivity, value.msg)
                        }
                    }

                    // Network or parsing failures are reported but show no toast, unlike a reply
                    // with a code other than 1.
                    override fun onError(e: Throwable) {
                        UtilBox.postRecordError(this@AboutUsActivity, e.message.toString())
                    }

                    override fun onComplete() {

                    }
                })
    }

    override fun setListener() {
        // Each row is found and wired once here. The casts throw if a view in the layout has a
        // different type.
        val ll_bbgx = findViewById(R.id.ll_bbgx) as LinearLayout
        ll_bbgx.setOnClickListener {
            getVersionCheck()
        }
        val tv_cxlj = findViewById(R.id.tv_cxlj) as TextView
        tv_cxlj.setOnClickListener {
            // Uses an implicit VIEW intent, so whichever installed app handles the link opens it.
            val intent = Intent("android.intent.action.VIEW", Uri.parse("https://beian.miit.gov.cn/"))
            startActivity(intent)
        }
        val allBack =findViewById(R.id.allBack) as LinearLayout
        allBack.setOnClickListener {
            finish()
        }
        val ll_yhxy =findViewById(R.id.ll_yhxy) as LinearLayout
        ll_yhxy.setOnClickListener {
            // The six document rows below differ only in the "data" URL and the "type" extra,
            // which runs 0 to 5 in row order.
            val intent = Intent(this, WebActivity2::class.java)
            intent.putExtra("data","https://app.example/article/用户协议.html")
            intent.putExtra("type",0)
            startActivity(intent)
        }
        val ll_yszc =findViewById(R.id.ll_yszc) as LinearLayout
        ll_yszc.setOnClickListener {
            val intent = Intent(this, WebActivity2::class.java)
            intent.putExtra("data","https://app.example/article/%E9%9A%90%E7%A7%81%E6%94%BF%E7%AD%96.html")
            intent.putExtra("type",1)
            startActivity(intent)
        }
        val ll_grxxsjqd =findViewById(R.id.ll_grxxsjqd) as LinearLayout
        ll_grxxsjqd.setOnClickListener {
            val intent = Intent(this, WebActivity2::class.java)
            intent.putExtra("data","https://app.example/article/个人信息搜集清单.html")
            intent.putExtra("type",2)
            startActivity(intent)
        }
        val ll_grxxsfgx =findViewById(R.id.ll_grxxsfgx) as LinearLayout
        ll_grxxsfgx.setOnClickListener {
            val intent = Intent(this, WebActivity2::class.java)
            intent.putExtra("data","https://app.example/article/与第三方共享个人信息清单.html")
            intent.putExtra("type",3)
            startActivity(intent)
        }
        val ll_xtqx =findViewById(R.id.ll_xtqx) as LinearLayout
        ll_xtqx.setOnClickListener {
            val intent = Intent(this, WebActivity2::class.java)
            intent.putExtra("data","https://app.example/article/应用申请权限及使用说明.html")
            intent.putExtra("type",4)
            startActivity(intent)
        }
        val ll_etxxbh =findViewById(R.id.ll_etxxbh) as LinearLayout
        ll_etxxbh.setOnClickListener {
            val intent = Intent(this, WebActivity2::class.java)
            intent.putExtra("data","https://app.example/article/青少年隐私政策.html")
            intent.putExtra("type",5)
            startActivity(intent)
        }
    }

    /**
     * Fetches the config again on each tap of the version row. On success it passes the server's
     * appversioncode and android_download_url to UpdateApkHelper.checkVersion, with this activity
     * as context.
     */
    private fun getVersionCheck() {
        RetrofitManager.getInstance().apiService.getsysConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseDataBaseBean<SysConfigBean>> {
                    // The Disposable is not stored, so the field disposed in onDestroy refers only
                    // to the geiBeiAn request.
                    override fun onSubscribe(d: Disposable) {}

                    override fun onNext(value: ResponseDataBaseBean<SysConfigBean>) {
                        if (value.code == 1) {
                            UpdateApkHelper.getInstance().checkVersion(this@AboutUsActivity, value.data.appversioncode, value.data.android_download_url)
                        } else {
                            ToastUtils.showToastLong(this@AboutUsActivity, value.msg)
                            UtilBox.postRecordError(this@AboutUsActivity, value.msg)
                        }
                    }

                    override fun onError(e: Throwable) {
                        UtilBox.postRecordError(this@AboutUsActivity, e.message.toString())
                    }

                    override fun onComplete() {

                    }
                })
    }

    override fun onDestroy() {
        super.onDestroy()
        // The safe call skips disposal when the record-number request never subscribed.
        disposable?.dispose()
    }

    companion object {

        @JvmStatic
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, AboutUsActivity::class.java))
        }
    }
}
